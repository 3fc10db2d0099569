/*
 * Each test starts the game activity on Wi-Fi with version info loaded, calls into VspkInterfaces
 * or ContextUtil, then waits with Phone.logged, which idles the main looper, for the expected log
 * line. Results for the game appear as callJni lines of a code and a map, such as 2 for a
 * signed-in user or 0 for an error.
 */
package org.cocos2dx.happygame.jorgame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.HashMap;

import org.cocos2dx.happygame.jorgame.ContextUtil;
import org.cocos2dx.happygame.jorgame.Phone;
import org.cocos2dx.happygame.jorgame.VspkLegend;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The calls that the native game makes into Java, seen through what reaches callJni and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VspkInterfacesTest {
	/**
	 * Served in place of Phone.FOLDER by the failing-server test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ActivityController<VspkLegend> game;

	@Before
	public void setUp() throws Exception {
		Phone.setUp(ConnectivityManager.TYPE_WIFI);
		Phone.versionInfo();
		game = Robolectric.buildActivity(VspkLegend.class).setup();
	}

	@After
	public void closeGame() {
		// Tears the activity down after each test so none is left for the next one.
		game.pause().stop().destroy();
	}

	private static HashMap<String, String> map(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Takes keys and values in turn; an odd count throws on the last key.
		for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
		return map;
	}

	@Test
	public void ptRunsOnTheCallingThreadAndReloadsWhenEmpty() throws Exception {
		VspkInterfaces.call("pt");
		// The first callJni line is logged without any idling, so pt answers on the calling
		// thread.
		assertTrue(ShadowLog.getLogsForTag("callJni").get(0).msg.startsWith("1 {"));
		assertTrue(Phone.logged("callJni", "conf_cocos2d_version=1.0.0|1"));
		// With ptmap empty, pt reports a data error, reloads the version info (logged as jsonStr)
		// and fills ptmap again.
		Util.ptmap.clear();
		VspkInterfaces.pt();
		assertTrue(Phone.logged("callJni", "0 {2=数据错误}"));
		assertTrue(Phone.logged("jsonStr", "status"));
		assertEquals("tel", Util.ptmap.get("data_main_line"));
	}

	@Test
	public void loginAndReloginSignInThroughTheSdkToDoAuth() throws Exception {
		// With legend.user set, sign-in yields hero; once it is cleared, it yields guest.
		System.setProperty("legend.user", "hero");
		// The SDK becomes ready only after 2 seconds, on another thread.
		VspkInterfaces.isSdkInit = false;
		new Thread(() -> {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			VspkInterfaces.isSdkInit = true;
		}).start();
		long start = System.currentTimeMillis();
		VspkInterfaces.call("login");
		Phone.idle(100);
		// login returns long before the SDK is ready, so it does not hold the calling thread while
		// waiting.
		assertTrue("the UI thread is free while the SDK starts", System.currentTimeMillis() - start < 1500);
		assertTrue(Phone.logged("callJni", "2 {data_main_gameuser=hero}"));
		System.clearProperty("legend.user");
		VspkInterfaces.call("relogin");
		assertTrue(Phone.logged("callJni", "2 {data_main_gameuser=guest}"));
		// _time is a timestamp in seconds that is not in the future.
		assertTrue(Long.parseLong(VspkInterfaces._time) * 1000 <= System.currentTimeMillis());
	}

	@Test
	public void serverListComesFromTheSpListForTheInstalledVersionElseFromTheServer() throws Exception {
		// An sp version equal to the installed 1.0.0 selects the sp list; an empty one makes
		// server ask the platform.
		Util.ptmap.put("android_spversion", "1.0.0");
		VspkInterfaces.server(null);
		assertTrue(Phone.logged("callJni", "3 {server_list_data=[{\"id\":1,\"name\":\"sp\""));
		Util.ptmap.put("android_spversion", "");
		VspkInterfaces.call("server", map("time", "1"));
		assertTrue(Phone.logged("callJni", "3 {server_list_data=[{\"id\":1,\"name\":\"local\""));
	}

	@Test
	public void serverRepliesThatFailReachTheGame() throws Exception {
		// server.json is rewritten for each case. Phone.setUp serves Phone.FOLDER again in the
		// next test.
		Phone.serve(folder.getRoot());
		Files.write(new File(folder.getRoot(), "server.json").toPath(), "{\"status\":0,\"msg\":\"timeout\"}".getBytes());
		VspkInterfaces.server();
		// Status 0 leads to a new sign-in, reported as guest.
		assertTrue("status 0 logs in again", Phone.logged("callJni", "2 {data_main_gameuser=guest}"));
		Files.write(new File(folder.getRoot(), "server.json").toPath(), "{\"data\":[]}".getBytes());
		VspkInterfaces.server();
		// A reply without status is reported as error 6, and no server at all as error 5.
		assertTrue(Phone.logged("callJni", "0 {6=解析json对象失败}"));
		Phone.serve(null);
		VspkInterfaces.server();
		assertTrue(Phone.logged("callJni", "0 {5=连接网络失败}"));
	}

	@Test
	public void checkupdateSendsTheCocos2dVersion() throws Exception {
		VspkInterfaces.call("checkupdate");
		assertTrue(Phone.logged("callJni", "11 {"));
		assertTrue(Phone.logged("callJni", "conf_cocos2d_version=1.0.0|1"));
	}

	@Test
	public void analyticsGetTheAccountAndTheCharge() throws Exception {
		// Signs in as hero first, so the analytics lines carry that account.
		VspkInterfaces.doAuth("hero");
		VspkInterfaces.call("entergame", map("gameuser", "hero", "servername", "s1"));
		assertTrue(Phone.logged("TalkingData", "setGameServer hero s1"));
		VspkInterfaces.call("paymoney", map("money", "105"));
		assertTrue(Phone.logged("TalkingData", "_hero 烈火战神105元宝 10.0 CNY 100.0"));
	}

	@Test
	public void channelSdkCallsAndUnknownNames() throws Exception {
		// Calls passed to the channel SDK are logged with their maps. pay fails with a toast, exit
		// reports code 6, and an unknown name is only logged as failed.
		VspkInterfaces.call("createrole", map("role", "r1"));
		VspkInterfaces.call("role_entergame", map("role", "r1"));
		VspkInterfaces.call("pay", map("money", "6"));
		VspkInterfaces.call("center");
		VspkInterfaces.call("exit");
		VspkInterfaces.call("nosuch");
		assertTrue(Phone.logged("SDKInterfaces", "createrole {role=r1}"));
		assertTrue(Phone.logged("SDKInterfaces", "role_entergame {role=r1}"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(Phone.logged("SDKInterfaces", "doSDKcenter"));
		assertTrue(Phone.logged("callJni", "6 {}"));
		assertTrue(Phone.logged("call", "method nosuch fail"));
	}

	@Test
	public void getMensFreeRunsOnTheUiThread() throws Exception {
		Thread gameThread = new Thread(() -> VspkInterfaces.call("getMensFree"));
		gameThread.start();
		gameThread.join();
		// Nothing reaches callJni until the main looper runs, so the call was posted to the UI
		// thread.
		assertTrue(ShadowLog.getLogsForTag("callJni").isEmpty());
		assertTrue(Phone.logged("callJni", "99 {freeMems="));
	}

	@Test
	public void deviceHelpersAnswerTheGame() throws Exception {
		// The phone info ends in semicolon-separated fields: a cpu count, three MHz figures, two M
		// sizes and an sd pair.
		assertTrue(ContextUtil.getAndroidPhoneInfo().matches(".*;cpu\\*\\d+;\\d+/\\d+/\\d+MHz;\\d+M/\\d+M;\\d+/\\d+M\\(sd\\)"));
		assertEquals(ContextUtil.CON_WIFI, ContextUtil.phoneNetType());
		assertEquals("1001", ContextUtil.getSPID());
		assertEquals("1.0.0", ContextUtil.GetVersion());
		ContextUtil.SendMsgByBox("hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		ContextUtil.copyStr2Clipboard("code-7");
		ClipboardManager clipboard = (ClipboardManager) game.get().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The path of the .amr file is returned when recording starts.
		String recording = ContextUtil.startRecording();
		ContextUtil.stopRecording();
		assertTrue(recording.endsWith(".amr") && new File(recording).isFile());
	}

	@Test
	public void exitFinishesEveryActivity() {
		// Allows everything but turns System.exit into an exception, so the test JVM keeps running
		// and the test can see that exit was called.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ContextUtil.exit();
			fail();
		} catch (SecurityException expected) {
		} finally {
			// Removed again so later tests run without it.
			System.setSecurityManager(null);
		}
		// exit also finished the game activity.
		assertTrue(game.get().isFinishing());
	}
}
