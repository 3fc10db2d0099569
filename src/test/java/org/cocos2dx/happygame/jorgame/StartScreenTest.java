/*
 * Checks the start screen's network step and how Util.getVersionInfo turns a platform reply into
 * Util.versionMap and Util.ptmap. The first test runs the real screens against the local server;
 * the others feed hand-built replies straight to getVersionInfo.
 */
package org.cocos2dx.happygame.jorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.evdevio.uc.R;

import org.cocos2dx.happygame.jorgame.util.DeviceUuidFactory;
import org.cocos2dx.happygame.jorgame.util.Util;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void startScreenFetchesVersionInfoAndOpensDownloadScreen() throws Exception {
		Phone.setUp(ConnectivityManager.TYPE_MOBILE);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AssertionNet.class);
		// On mobile data the host stops at the start screen because a dialog is showing.
		Activity current = Phone.host(start, DownFileActivity.class);
		assertTrue(current instanceof AssertionNet);
		assertEquals("正在获取网络资源...", ((TextView) current.findViewById(R.id.utext)).getText().toString());
		AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
		// The message mentions 3G, the net type later stored for TYPE_MOBILE.
		assertTrue(shadowOf(mobileData).getMessage().toString().contains("3G"));
		mobileData.dismiss();
		// With no first intent, host picks up the app's next started screen and runs on to the
		// download screen.
		assertTrue(Phone.host(null, DownFileActivity.class) instanceof DownFileActivity);
		assertEquals("1.0.1", Util.versionMap.get("libversion").getVerName());
		assertEquals(Phone.PLATFORM + "lib.zip", Util.versionMap.get("libversion").getURL());
		// The installed apk version and the client version joined by a bar.
		assertEquals("1.0.0|1", Util.ptmap.get("conf_cocos2d_version"));
		assertEquals("3G", Util.ptmap.get("netType"));
		assertTrue(Util.ANDROID_VERSION_MES_JSON.contains("\"local_apk_version\":\"1.0.0\""));
	}

	@Test
	public void theChannelOverridesAndOnlyTheInstalledVersionMatches() throws Exception {
		Phone.setUp(ConnectivityManager.TYPE_WIFI);
		// Common settings, as JSON nested inside a string under android_info.
		JSONObject common = new JSONObject().put("apkversion_name", "1.0.0").put("android_spversion", "9")
				.put("client_version", new JSONArray("[{apk_version:'0.9',version:'7'}]"))
				.put("chunkres_url_array", new JSONArray("[{version:'0.9',url:'old'},{version:'1.0.0',url:'mine'}]"));
		// Channel settings, nested as a string under android_channel_info inside the key 1001,
		// which is what ContextUtil.getSPID returns in these tests.
		JSONObject channel = new JSONObject().put("apkversion_name", "1.0.1").put("libversion_name", "2")
				.put("lib_apk_version_name", "1.0.0").put("android_spversion", "1.0.0")
				.put("client_version", new JSONArray("[{apk_version:'1.0.0',version:'5'}]"))
				.put("chunkres_url_array", new JSONArray("[{version:'2.0',url:'other'}]"));
		JSONObject conf = new JSONObject().put("android_info", common.toString())
				.put("1001", new JSONObject().put("android_channel_info", channel.toString()));
		Util.getVersionInfo(new JSONObject().put("status", 1).put("data", new JSONObject().put("conf", conf)));
		// The channel wins: apk 1.0.1 over 1.0.0, sp version 1.0.0 over 9, and client version 5
		// from the only entry for apk 1.0.0.
		assertEquals("1.0.1", Util.versionMap.get("apkversion").getVerName());
		assertEquals("1.0.0", Util.versionMap.get("libversion").getApk_version_name());
		assertEquals("1.0.0", Util.ptmap.get("android_spversion"));
		assertEquals("1.0.0|5", Util.ptmap.get("conf_cocos2d_version"));
		// Taken from the entry for the installed 1.0.0, found in the common list because the
		// channel lists only 2.0.
		assertEquals("mine", Util.ptmap.get("chunkres_url"));
		assertEquals("tel", Util.ptmap.get("data_main_line"));
		// simSerialNumber carries the stored device UUID.
		assertEquals(new DeviceUuidFactory(RuntimeEnvironment.getApplication()).getDeviceUuid().toString(),
				Util.ptmap.get("simSerialNumber"));
	}

	@Test
	public void aReplyWhoseStatusIsNotOneLeavesNoVersion() throws Exception {
		Phone.setUp(ConnectivityManager.TYPE_WIFI);
		// The same shape of reply but with status 0, so nothing is read.
		Util.getVersionInfo(new JSONObject("{status:0,data:{conf:{android_info:'{apkversion_name:\"2\"}'}}}"));
		assertTrue(Util.versionMap.isEmpty());
	}
}
