/*
 * Shows the app-update screen. On creation it works out where the APK for the server's
 * "apkversion" entry would sit on external storage. If an archive there already matches this
 * package and the server version, it offers to install it; otherwise it offers a download. Either
 * download choice starts a background thread that gives this activity and its handler to
 * UpdateManager. Download state reaches the UI as handler messages 0 to 3, which drive the
 * UserProgress bar or show a storage or network error dialog.
 */
package org.cocos2dx.happygame.jorgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evdevio.uc.R;

import java.io.File;

import org.cocos2dx.happygame.jorgame.download.Downloader;
import org.cocos2dx.happygame.jorgame.update.UpdateManager;
import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.view.UserProgress;

public class UpdateApk extends Activity  {
	/**
	 * Assigned in onCreate right after setContentView, and touched only from the handler on the
	 * main thread.
	 */
	private UserProgress pb;
	/**
	 * Server-reported size of the APK in bytes, used only for the figure shown in the update
	 * prompt.
	 */
	private long apk_size;
	BroadcastReceiver  receiver;
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread and may
	 * touch views. It is passed to UpdateManager as the channel for download state.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Message 0 only sets the label. Message 1 carries the total and completed byte
				// counts in its Bundle under the Downloader keys, and the max is set first so the
				// new position is scaled against it.
				case 0:
					pb.setProgress("正在更新版本");
					break;
				case 1:
					Bundle bundle = msg.getData();
					pb.setMax(bundle.getLong(Downloader.FILESIZE));
					pb.setProgress(bundle.getLong(Downloader.COMPELETESIZE),"正在更新版本");
					break;
				case 2:
					Long filesize = (Long) msg.obj;
					// The size in msg.obj is bytes, rounded up to whole megabytes: 5,500,000 bytes
					// is about 5.25 MB and shows as 6.
					AlertDialog.Builder build = Util.createAlertDialog(
							UpdateApk.this, "温馨提示", "下载文件大小为"
									+ (long) Math.ceil(filesize / 1024.0
											/ 1024.0)
									+ "M,当前sd卡空间不足，请清空部分数据后再更新；或以其他方式更新",
							true, "确定");
					build.create().show();
					break;
				case 3:
					AlertDialog.Builder build1 = Util.createAlertDialog(
							UpdateApk.this, "温馨提示",
							"当前网络异常，请检查网络;或者在官网直接下载apk包", true, "确定");
					build1.create().show();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs the download off the main thread. It is started only from a dialog button in onCreate,
	 * and it calls update only when checkUpdateApk returns true.
	 */
	private Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			String urlString = Util.versionMap.get("apkversion").getURL();
			String fileName = "Legend.apk";
		// Keeps everything from the last slash on, slash included. A URL ending in a/b/game.apk
		// yields /game.apk, and the path below becomes <sd>/Legend/game.apk.
		if (urlString != null && urlString.indexOf("/") != -1) {
				fileName = urlString.substring(urlString.lastIndexOf("/"),
						urlString.length());
			}else {
				fileName = "Legend.apk";
			}
			// Creates the Legend directory before any download writes into it.
			File f = new File(Util.getSDPath() + "/Legend");
			if (!f.exists()) {
				f.mkdirs();
			}
			String path = Util.getSDPath() + "/Legend" + fileName;
			File file1 = new File(path);
			UpdateManager updateMamager = new UpdateManager(UpdateApk.this,
					handler);
			if (updateMamager.checkUpdateApk()) {
				updateMamager.update();
			}
		};
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ContextUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hellojni);
		// The message is queued rather than handled now, so by the time the main looper delivers
		// it, pb has been assigned on the next line.
		handler.sendEmptyMessage(0);
		pb = findViewById(R.id.down_pb);

		// Uses the same naming rule as the thread above, so both compute the same APK path.
		String urlString = Util.versionMap.get("apkversion").getURL();
		String fileName = "Legend.apk";
		if (urlString != null && urlString.indexOf("/") != -1) {
			fileName = urlString.substring(urlString.lastIndexOf("/"),
					urlString.length());
		}else {
			fileName = "Legend.apk";
		}
		final String path = Util.getSDPath() + "/Legend" + fileName;

		PackageManager pm = getPackageManager();
		// Yields null when no file exists at that path or it cannot be parsed as a package, which
		// sends control to the plain update prompt.
		PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
				PackageManager.GET_ACTIVITIES);
		String serverVersion = Util.versionMap.get("apkversion").getVerName();
		apk_size = Util.getSize(Util.versionMap.get("apkversion").getURL());

		// 已下载的安装包与服务器版本一致时，直接提示安装
		if (packageInfo != null
				&& !DownFileActivity.checkVersionString(packageInfo.versionName, serverVersion)
				&& packageInfo.packageName.equals(this.getPackageName())) {

			// Install hands the file to the system package installer as a file Uri with the APK
			// MIME type. Re-download starts the same thread used by the update branch.
			AlertDialog.Builder dialog = Util.createAlertDialog(this, "安装提示",
					"最新安装文件已经下载\n版本号：" + serverVersion + "是否安装", true, "重新下载");
			DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
                      
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(path)),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}
			};
			dialog.setPositiveButton("安装", mListener);
			DialogInterface.OnClickListener mListener1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					thread.start();
				}
			};
			dialog.setNegativeButton("重新下载", mListener1);
			dialog.create().show();

		} else {
			// The size here is truncated by integer division: 5,500,000 bytes shows as 5M, unlike
			// the rounded-up figure in the low-space dialog.
			AlertDialog.Builder dialog = Util.createAlertDialog(
					UpdateApk.this,
					"更新提示",
					"当前游戏检测到新的版本"
							+ "\n最新版本号："
							+ Util.versionMap.get("apkversion").getVerName()
							+ "\n下载大小：" + apk_size / 1024 / 1024 + "M"
							+ "\n请更新最新版本...", true, "暂不更新");

			DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					thread.start();

				}
			};
			dialog.setPositiveButton("更新", mListener);
			dialog.create().show();
		}
	}
}
