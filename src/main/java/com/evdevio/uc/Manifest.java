package com.evdevio.uc;

public final class Manifest {
	public static final class permission {
		/**
		 * Fully qualified with com.evdevio.uc, this app's package name.
		 */
		public static final String JPUSH_MESSAGE = "com.evdevio.uc.permission.JPUSH_MESSAGE";
	}
}
