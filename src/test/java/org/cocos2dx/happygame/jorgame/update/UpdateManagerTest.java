/*
 * Checks the apk update path: the offer dialog, the Downloader fetch, the installer intent, and
 * the early stop when storage is short. The apk entry 2.0.0 is newer than the installed 1.0.0 and
 * points at lib.zip on the local server, so those bytes are what lands on storage.
 */
package org.cocos2dx.happygame.jorgame.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.happygame.jorgame.DownFileActivity;
import org.cocos2dx.happygame.jorgame.Phone;
import org.cocos2dx.happygame.jorgame.UpdateApk;
import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.util.Version;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private final File served = new File(Phone.FOLDER, "lib.zip");
	private File apk;

	@Before
	public void setUp() throws Exception {
		Phone.setUp(ConnectivityManager.TYPE_WIFI);
		Phone.versionInfo();
		// Replaces the apk entry from pt.json so that checkUpdateApk sees a newer version.
		Util.versionMap.put(Util.apkversion, new Version(0, "2.0.0", Phone.PLATFORM + "lib.zip"));
		// The same path UpdateManager.update builds: the name after the last slash, under Legend
		// on external storage.
		apk = new File(Util.getSDPath() + "/Legend/lib.zip");
	}

	@Test
	public void aNewerApkIsOfferedThenFetchedForTheInstaller() throws Exception {
		assertTrue(Phone.host(new Intent(RuntimeEnvironment.getApplication(), DownFileActivity.class), UpdateApk.class) instanceof UpdateApk);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(offer).getTitle());
		assertTrue(shadowOf(offer).getMessage().toString().contains("最新版本号：2.0.0"));
		// Accepting starts the download. The installer intent comes only after it finishes, so the
		// loop idles for up to 10 seconds.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent installer = null;
		for (int i = 0; i < 200 && installer == null; i++) {
			Phone.idle(50);
			installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getPath(), installer.getData().getPath());
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void tooLittleStorageSendsMessage2AndFetchesNothing() throws Exception {
		// With no free blocks, any nonzero size exceeds the available space.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
		final List<Message> messages = new ArrayList<Message>();
		new UpdateManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		}).update();
		Phone.idle(100);
		assertEquals(2, messages.get(0).what);
		// The message object is the boxed size of the file that update would fetch; update returns
		// before any download starts.
		assertEquals(served.length(), messages.get(0).obj);
		assertFalse(apk.exists());
	}
}
