package org.cocos2dx.happygame.jorgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.cocos2dx.happygame.jorgame.util.Util;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** What a phone has, the platform stand-in, and the host's part of starting activities. */
public class Phone {
	public static final String PLATFORM = "http://localhost:18431/";
	public static final File FOLDER = new File(System.getProperty("platform.dir", "target/platform"));
	private static HttpServer server;
	private static File served;

	/** Connected Wi-Fi (or the given network type), mounted storage with room, the platform stand-in up. */
	public static void setUp(int networkType) throws IOException {
		if (served != FOLDER) serve(FOLDER);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(networkType < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		Util.versionMap.clear();
		Util.ptmap.clear();
	}

	/** Lets the platform stand-in serve another folder, or stops it (null). */
	public static void serve(File folder) throws IOException {
		if (server != null) server.stop(0);
		server = folder == null ? null : platform.PlatformServer.start(folder);
		served = folder;
	}

	/** Fills Util's version info from the platform stand-in's reply, as the start screen does. */
	public static void versionInfo() throws Exception {
		Util.getVersionInfo(new JSONObject(new String(Files.readAllBytes(new File(FOLDER, "pt.json").toPath()), "UTF-8")));
	}

	/** Idles the main looper until a log line with this tag holds the text, for up to 10 seconds. */
	public static boolean logged(String tag, String text) throws InterruptedException {
		for (int i = 0; i < 200; i++, idle(50)) {
			for (ShadowLog.LogItem item : ShadowLog.getLogs().toArray(new ShadowLog.LogItem[0])) {
				if (item.tag.equals(tag) && item.msg.contains(text)) return true;
			}
		}
		return false;
	}

	/** Runs the main looper for a while, as the phone's UI thread would. */
	public static void idle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The host's part: starts {@code first}, then each activity that the app asks for in turn, idling
	 * the main looper, until an activity of class {@code until} is up or a dialog waits for the player.
	 */
	public static Activity host(Intent first, Class<?> until) throws Exception {
		Activity current = null;
		Intent next = first != null ? first : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end; ) {
			if (next != null && next.getComponent() != null) {
				Log.i("host", "screen " + next.getComponent().getShortClassName());
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				if (until.isInstance(current)) return current;
			} else if (next != null) {
				Log.i("host", "intent " + next);
			}
			idle(50);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				Log.i("host", "dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
				return current;
			}
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		throw new AssertionError("no " + until.getSimpleName() + " in time");
	}
}
