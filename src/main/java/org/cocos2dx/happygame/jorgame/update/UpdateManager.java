/*
 * Decides from Util.versionMap whether a newer apk is offered, then fetches it with Downloader and
 * hands the file to the package installer. The update method blocks its caller until the download
 * sets finish.
 */
package org.cocos2dx.happygame.jorgame.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

import org.cocos2dx.happygame.jorgame.ContextUtil;
import org.cocos2dx.happygame.jorgame.DownFileActivity;
import org.cocos2dx.happygame.jorgame.download.Downloader;
import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.util.Version;

/**
 * 安装包更新：检查服务器版本，下载安装包后打开安装界面
 */
public class UpdateManager {
	private Context mContext;
	private Handler mHandler;

	public UpdateManager(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/** 服务器的安装包版本比当前安装的版本新时返回true */
	public boolean checkUpdateApk() {
		Version apkver = Util.versionMap.get(Util.apkversion);
		// True when the server's apk version is newer than Util.APK_VERSION_NAME, compared number
		// by number (1.0.10 beats 1.0.9). False when there is no apk entry.
		return apkver != null && DownFileActivity.checkVersionString(Util.APK_VERSION_NAME, apkver.getVerName());
	}

	/** 下载安装包(存储空间不足时发送消息2)，完成后打开安装界面 */
	public void update() {
		String urlString = Util.versionMap.get(Util.apkversion).getURL();
		// The slice keeps its leading slash, so ".../lib.zip" becomes "/lib.zip" and the path ends
		// in /Legend/lib.zip. A URL without a slash gets /Legend.apk.
		String fileName = urlString.indexOf("/") != -1 ? urlString.substring(urlString.lastIndexOf("/")) : "/Legend.apk";
		File file = new File(Util.getSDPath() + "/Legend" + fileName);
		long size = Util.getSize(urlString);
		if (Util.getAvailableStore() < size) {
			// The boxed size goes in obj, and nothing is downloaded.
			mHandler.sendMessage(mHandler.obtainMessage(2, Long.valueOf(size)));
			return;
		}
		Downloader downloader = new Downloader(urlString, file.getPath(), ContextUtil.getNumCores() * 2, mContext, mHandler);
		downloader.download();
		// Polls every 100 ms and returns only once finish is set.
		while (!downloader.isFinish()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
