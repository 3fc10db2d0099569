/*
 * Runs Downloader against a 100000-byte random file on the local server and collects the messages
 * it sends to a main-looper handler. It covers a fresh multi-thread run, a run resumed from saved
 * ranges, and a server that is down.
 */
package org.cocos2dx.happygame.jorgame.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.cocos2dx.happygame.jorgame.Phone;
import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.util.Version;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private static final String URL = Phone.PLATFORM + "big.bin";
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Copies each message, since the looper recycles the original once handleMessage
			// returns.
			messages.add(Message.obtain(msg));
		}
	};
	private byte[] served = new byte[100000];
	private File local;

	@Before
	public void setUp() throws Exception {
		Phone.setUp(android.net.ConnectivityManager.TYPE_WIFI);
		// A fixed seed gives the same bytes on every run.
		new Random(7).nextBytes(served);
		Files.write(new File(Phone.FOLDER, "big.bin").toPath(), served);
		local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.bin");
		// Downloader takes its version from the entry whose URL matches, so its saved rows use
		// 2.0.
		Util.versionMap.put(Util.libversion, new Version(0, "2.0", URL));
	}

	private Downloader download(int threads) throws InterruptedException {
		Downloader downloader = new Downloader(URL, local.getPath(), threads, RuntimeEnvironment.getApplication(), handler);
		downloader.download();
		// Waits up to 200 × 50 ms for finish, or stops once the latest message is 3. The final
		// idle delivers any messages still queued.
		for (int i = 0; i < 200 && !downloader.isFinish(); i++) {
			Phone.idle(50);
			if (!messages.isEmpty() && messages.get(messages.size() - 1).what == 3) break;
		}
		Phone.idle(100);
		return downloader;
	}

	@Test
	public void severalThreadsFetchTheWholeFileWithProgress() throws Exception {
		assertTrue(download(3).isFinish());
		assertArrayEquals(served, Files.readAllBytes(local.toPath()));
		Bundle last = messages.get(messages.size() - 1).getData();
		assertEquals(1, messages.get(0).what);
		assertEquals(served.length, last.getLong(Downloader.FILESIZE));
		assertEquals(served.length, last.getLong(Downloader.COMPELETESIZE));
		assertTrue("ranges are dropped once whole", new Dao(RuntimeEnvironment.getApplication()).hasNoInfos(URL, "2.0"));
	}

	@Test
	public void aBrokenDownloadGoesOnWhereEachThreadStopped() throws Exception {
		// Saved state: thread 0 has its whole first half, thread 1 the first 100 bytes of its half.
		// The local file holds 'x' there, so bytes fetched again would show.
		int half = served.length / 2;
		// Thread 0's count equals its range length, so it starts past its end and fetches nothing.
		// Thread 1 resumes at half + 100, which is byte 50100.
		new Dao(RuntimeEnvironment.getApplication()).saveInfos(Arrays.asList(
				new DownloadInfo(0, 0, half - 1, half, URL, "2.0"),
				new DownloadInfo(1, half, served.length - 1, 100, URL, "2.0")));
		byte[] kept = new byte[half + 100];
		Arrays.fill(kept, (byte) 'x');
		try (RandomAccessFile file = new RandomAccessFile(local, "rw")) {
			file.write(kept);
		}
		assertTrue(download(2).isFinish());
		byte[] result = Files.readAllBytes(local.toPath());
		// The 'x' bytes survive, which proves no saved byte was fetched again.
		assertArrayEquals(kept, Arrays.copyOf(result, kept.length));
		assertArrayEquals(Arrays.copyOfRange(served, kept.length, served.length),
				Arrays.copyOfRange(result, kept.length, served.length));
		// The first progress message already includes the 50100 saved bytes.
		assertTrue(messages.get(0).getData().getLong(Downloader.COMPELETESIZE) > kept.length);
	}

	@Test
	public void aServerThatIsDownGivesMessage3() throws Exception {
		// With no server the size request fails, so no thread starts and message 3 comes last.
		Phone.serve(null);
		assertTrue(!download(2).isFinish());
		assertEquals(3, messages.get(messages.size() - 1).what);
	}
}
