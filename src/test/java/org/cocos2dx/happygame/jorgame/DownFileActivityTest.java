/*
 * Drives DownFileActivity through Phone.host until the game screen VspkLegend opens or a dialog
 * waits, then checks what the update step left in the app's files folder. Each test starts on
 * Wi-Fi with version info loaded from pt.json.
 */
package org.cocos2dx.happygame.jorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.util.Version;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DownFileActivityTest {
	/**
	 * A folder the broken-lib test serves instead of Phone.FOLDER; JUnit deletes it after each
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File files;

	@Before
	public void setUp() throws Exception {
		// Phone.setUp also clears Util.versionMap and ptmap, so no entries carry over from an
		// earlier test.
		Phone.setUp(ConnectivityManager.TYPE_WIFI);
		Phone.versionInfo();
		files = RuntimeEnvironment.getApplication().getFilesDir();
	}

	private Activity downFile() throws Exception {
		return Phone.host(new Intent(RuntimeEnvironment.getApplication(), DownFileActivity.class), VspkLegend.class);
	}

	@Test
	public void aNewerLibIsFetchedUnzippedAndLoadedByTheGameScreen() throws Exception {
		// The archive is fetched, unpacked into lib/ and deleted. version.txt records the lib
		// version and the apk version it was set up for.
		assertTrue(downFile() instanceof VspkLegend);
		assertTrue(new File(files, "lib/libgame.so").isFile());
		assertFalse(new File(files, "lib.zip").exists());
		JSONObject version = new JSONObject(new String(Files.readAllBytes(new File(files, "version.txt").toPath()), "UTF-8"));
		assertEquals("1.0.1", version.getString("libversion_name"));
		assertEquals("1.0.0", version.getString("local_apk_version"));
	}

	@Test
	public void anAppUpdateDropsTheStaleLibAndChunks() throws Exception {
		// version.txt says the lib was set up under apk 0.9, older than the installed 1.0.0, so
		// the stored lib and chunk_001 must go.
		Files.write(new File(files, "version.txt").toPath(), "{\"local_apk_version\":\"0.9\",\"libversion_name\":\"1.0.1\"}".getBytes());
		new File(files, "lib").mkdirs();
		new File(files, "chunk_001").mkdirs();
		Files.write(new File(files, "lib/libgame.so").toPath(), new byte[1]);
		Files.write(new File(files, "chunk_001/res").toPath(), new byte[1]);
		assertTrue(downFile() instanceof VspkLegend);
		assertFalse(new File(files, "lib/libgame.so").exists());
		assertFalse(new File(files, "chunk_001").exists());
	}

	@Test
	public void aLibOfTheBundledVersionIsDroppedAfterItsUpdate() throws Exception {
		// A lib of version 1.0.0 aimed at the installed apk 1.0.0: the game opens with version.txt
		// written but no lib/libgame.so.
		Version lib = new Version(0, "1.0.0", Phone.PLATFORM + "lib.zip");
		lib.setApk_version_name("1.0.0");
		Util.versionMap.put(Util.libversion, lib);
		assertTrue(downFile() instanceof VspkLegend);
		assertTrue(new File(files, "version.txt").isFile());
		assertFalse(new File(files, "lib/libgame.so").exists());
	}

	@Test
	public void aBrokenLibZipStopsAtTheErrorDialogAndNoLibEntryKeepsTheBundledLib() throws Exception {
		// Phone.setUp serves Phone.FOLDER again before the next test.
		Phone.serve(folder.getRoot());
		Files.write(new File(folder.getRoot(), "lib.zip").toPath(), "not a zip".getBytes());
		// Unpacking fails, so the flow stays on the download screen with the network error dialog
		// and writes no version.txt.
		assertTrue(downFile() instanceof DownFileActivity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前网络异常，请检查网络", shadowOf(dialog).getMessage().toString());
		assertFalse(new File(files, "version.txt").exists());
		dialog.dismiss();
		// With no lib entry the game opens without anything under lib/.
		Util.versionMap.remove(Util.libversion);
		assertTrue(downFile() instanceof VspkLegend);
		assertFalse(new File(files, "lib/libgame.so").exists());
	}

	@Test
	public void offlineTheScreenOffersRetry() throws Exception {
		// A negative type sets no active network.
		Phone.setUp(-1);
		Phone.versionInfo();
		Robolectric.buildActivity(DownFileActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("重试", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}

	@Test
	public void versionStringsCompareByEachNumber() {
		// The pairs are installed version first, then offered version. An extra number makes a
		// version newer. An empty or null installed version counts as older than 1.0, and an empty
		// or null offered one as not newer.
		assertTrue(DownFileActivity.checkVersionString("1.0.9", "1.0.10"));
		assertTrue(DownFileActivity.checkVersionString("1.2", "2.0"));
		assertFalse(DownFileActivity.checkVersionString("1.0.10", "1.0.9"));
		assertFalse(DownFileActivity.checkVersionString("1.0.0", "1.0.0"));
		assertTrue(DownFileActivity.checkVersionString("1.0", "1.0.1"));
		assertFalse(DownFileActivity.checkVersionString("1.0.1", "1.0"));
		assertTrue(DownFileActivity.checkVersionString("", "1.0"));
		assertFalse(DownFileActivity.checkVersionString("1.0", ""));
		assertTrue(DownFileActivity.checkVersionString(null, "1.0"));
		assertFalse(DownFileActivity.checkVersionString("1.0", null));
	}
}
