package org.cocos2dx.happygame.jorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.cocos2dx.happygame.jorgame.util.Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void startScreenFetchesVersionInfoAndOpensDownloadScreen() throws Exception {
		Phone.setUp(ConnectivityManager.TYPE_WIFI);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AssertionNet.class);
		assertTrue(Phone.host(start, DownFileActivity.class) instanceof DownFileActivity);
		assertEquals("1.0.1", Util.versionMap.get("libversion").getVerName());
		assertEquals(Phone.PLATFORM + "lib.zip", Util.versionMap.get("libversion").getURL());
		assertEquals("1.0.0|1", Util.ptmap.get("conf_cocos2d_version"));
		assertEquals("wifi", Util.ptmap.get("netType"));
	}
}
