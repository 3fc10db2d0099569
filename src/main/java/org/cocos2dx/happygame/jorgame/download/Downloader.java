/*
 * Splits one URL into byte ranges, one per thread, and each DownloadThread fetches its range with
 * an HTTP Range request into a shared, preallocated file. The ranges and their progress are stored
 * as Dao rows keyed by URL and version, so a later Downloader for the same pair resumes them. The
 * rows are deleted only after every thread has ended with no error. The threads share
 * compeleteSize and runningThreads under this object's lock, and the volatile error flag.
 */
package org.cocos2dx.happygame.jorgame.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.util.Version;

/**
 * 多线程断点下载：每个线程下载文件的一段(Range)，进度保存在数据库中，中断后从保存处继续。
 * 下载中向handler发送消息1(FILESIZE, COMPELETESIZE)，网络或文件异常时发送消息3并停止。
 */
public class Downloader {
	public static final String FILESIZE = "filesize";
	public static final String COMPELETESIZE = "compeletesize";

	private String urlstr;
	private String localfile;
	private int threadcount;
	private Handler mHandler;
	private Dao dao;
	/** 数据库中下载信息的版本：versionMap中地址与本次下载相同的版本号 */
	private String version = "";
	private long fileSize;
	private long compeleteSize;
	private int runningThreads;
	private volatile boolean error = false;
	private volatile boolean finish = false;

	public Downloader(String urlstr, String localfile, int threadcount, Context context, Handler mHandler) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		// A count of zero or less still gives one range.
		this.threadcount = Math.max(threadcount, 1);
		this.mHandler = mHandler;
		this.dao = new Dao(context);
		for (Version ver : Util.versionMap.values()) {
			if (urlstr.equals(ver.getURL())) {
				version = ver.getVerName();
			}
		}
	}

	public boolean isFinish() {
		return finish;
	}

	/** 立即返回，在后台线程中下载 */
	public void download() {
		new Thread() {
			public void run() {
				try {
					List<DownloadInfo> infos = getDownloaderInfors();
					// The count is set before any thread starts, so a thread that finishes early
					// cannot bring it to zero while others are still being launched.
					synchronized (Downloader.this) {
						runningThreads = infos.size();
					}
					for (DownloadInfo info : infos) {
						new DownloadThread(info).start();
					}
				} catch (IOException e) {
					fail(e);
				}
			}
		}.start();
	}

	/** 首次下载时取得文件大小并划分各线程的范围，否则从数据库读取上次的进度 */
	private List<DownloadInfo> getDownloaderInfors() throws IOException {
		if (!dao.hasNoInfos(urlstr, version)) {
			List<DownloadInfo> infos = dao.getInfos(urlstr, version);
			for (DownloadInfo info : infos) {
				// When resuming, the size is the highest inclusive end plus one, and progress
				// restarts from the sum of the saved counts.
				fileSize = Math.max(fileSize, info.getEndPos() + 1);
				compeleteSize += info.getCompeleteSize();
			}
			return infos;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(urlstr).openConnection();
		connection.setConnectTimeout(5000);
		int code = connection.getResponseCode();
		fileSize = connection.getContentLengthLong();
		connection.disconnect();
		// A reply other than 200, or an unknown length, goes to fail and message 3, and no rows
		// are saved.
		if (code != HttpURLConnection.HTTP_OK || fileSize <= 0) {
			throw new IOException("no file at " + urlstr);
		}
		RandomAccessFile file = new RandomAccessFile(localfile, "rwd");
		// Preallocates the whole file so that each thread can seek to its own offset and write out
		// of order.
		file.setLength(fileSize);
		file.close();
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		// Ceiling division. For example, 100000 bytes over 3 threads gives 33334 per range:
		// 0-33333, 33334-66667 and 66668-99999. With 2 bytes over 4 threads the loop stops after
		// two one-byte ranges, so no range is empty.
		long range = (fileSize + threadcount - 1) / threadcount;
		for (int i = 0; i * range < fileSize; i++) {
			infos.add(new DownloadInfo(i, i * range, Math.min((i + 1) * range, fileSize) - 1, 0, urlstr, version));
		}
		dao.saveInfos(infos);
		return infos;
	}

	private void fail(Exception e) {
		Log.e("Downloader", "download " + urlstr + " failed: " + e);
		// Setting error also stops the other threads' read loops. Message 3 is sent only if the
		// flag was not already set.
		if (!error) {
			error = true;
			mHandler.sendEmptyMessage(3);
		}
	}

	private void progress(int length) {
		Message msg = Message.obtain();
		msg.what = 1;
		Bundle bundle = new Bundle();
		// Both sizes are read under the same lock as the update, so each message carries a
		// matching pair.
		synchronized (this) {
			compeleteSize += length;
			bundle.putLong(FILESIZE, fileSize);
			bundle.putLong(COMPELETESIZE, compeleteSize);
		}
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private synchronized void threadDone() {
		// Runs once per thread, whether it failed or not. Only the last one, with no error, drops
		// the saved rows and sets finish, so a failed run keeps its rows for resuming.
		if (--runningThreads == 0 && !error) {
			dao.delete(urlstr, version);
			finish = true;
		}
	}

	private class DownloadThread extends Thread {
		private DownloadInfo info;

		DownloadThread(DownloadInfo info) {
			this.info = info;
		}

		public void run() {
			long done = info.getCompeleteSize();
			long from = info.getStartPos() + done;
			// A range already complete from a saved run skips the request but still counts as
			// done.
			if (from <= info.getEndPos()) {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(urlstr).openConnection();
					connection.setConnectTimeout(5000);
					connection.setRequestProperty("Range", "bytes=" + from + "-" + info.getEndPos());
					InputStream in = connection.getInputStream();
					RandomAccessFile file = new RandomAccessFile(localfile, "rwd");
					file.seek(from);
					byte[] buffer = new byte[4096];
					int length;
					// Stops between reads once any thread has set error.
					while (!error && (length = in.read(buffer)) != -1) {
						file.write(buffer, 0, length);
						done += length;
						// Progress is saved after each chunk is written, so a resumed run starts
						// right after the last byte written.
						dao.updataInfos(info.getThreadId(), info.getStartPos(), done, urlstr, version);
						progress(length);
					}
					file.close();
					in.close();
				} catch (IOException e) {
					fail(e);
				}
			}
			threadDone();
		}
	}
}
