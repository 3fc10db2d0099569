package org.cocos2dx.happygame.jorgame;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -B -Pstart test, not a test): runs the app as a phone would under Robolectric,
 * against the platform stand-in, from the launcher activity until the game screen is up or a
 * dialog waits for the player, printing each screen, each dialog and the log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Phone.setUp(ConnectivityManager.TYPE_WIFI);
		Phone.host(new Intent(RuntimeEnvironment.getApplication(), AssertionNet.class), VspkLegend.class);
		Phone.idle(1000);
	}
}
