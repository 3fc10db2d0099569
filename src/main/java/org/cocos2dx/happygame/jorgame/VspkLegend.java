/*
 * Hosts the Cocos2d-x game activity. The lifecycle callbacks that reach the channel SDK call
 * SDKInterfaces before the base class. onCreate does several setup steps before the base activity
 * is created: it registers this activity with the SDK bridges, starts TalkingData and JPush, and
 * applies an optional keep-screen-on flag. It also installs the shared uncaught-exception handler
 * and loads the native game library. A static hook can dump the logcat main buffer to a file on
 * external storage.
 */
package org.cocos2dx.happygame.jorgame;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evdevio.uc.R;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.util.VspkInterfaces;
import org.cocos2dx.lib.Cocos2dxActivity;

import sdkinfo.SDKInterfaces;

public class VspkLegend extends Cocos2dxActivity {
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    
	}
	@Override
    protected void onNewIntent(Intent intent) {
        SDKInterfaces.onNewIntent(intent);
		super.onNewIntent(intent);

	}
	
	@Override
	protected void onStart() {
        SDKInterfaces.onStart();
		super.onStart();
	}
    
	@Override
	protected void onRestart() {
        SDKInterfaces.onRestart();
		super.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       
		SDKInterfaces.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	//初始化渠道SDK
	protected void  SDKInit()
	{
		
		// Both static bridges hold this activity before doSDKInit runs.
		VspkInterfaces.s_VspkLegend = this;
		SDKInterfaces.s_VspkLegend = this;
	  SDKInterfaces.doSDKInit();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Log.v("VspkLegend", "==onCreate");
        SDKInit();
		// 应用统计数据
		TalkingDataGA.init(this, getString(R.string.talk_data_appId),getString(R.string.spid));
        //添加推送
		JPushInterface.init(this);
		//设置游戏时屏幕一直保持开启
		boolean tag = Boolean.parseBoolean(getString(R.string.USE_FLAG_KEEP_SCREEN_ON).toLowerCase().trim());
		// The resource is lower-cased and trimmed before parsing, so only a value reading true, in
		// any letter case, turns the flag on.
		if (tag) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(Util.uncaughtExceptionHandler);

		ContextUtil.getInstance().addActivity(this);
		
		// 优先加载私有目录下的so，不存在时加载安装包自带的so
		String path = getFilesDir().getAbsolutePath()+File.separator+"/lib/libgame.so";
		File file = new File(path);
		
		// A library under the app's private files directory takes precedence. Otherwise the one
		// packaged in the APK is loaded by name.
		if(file.exists()){
			Log.v("info","loading so from :" + getFilesDir().getAbsolutePath()+"/lib/libgame.so");
			System.load(getFilesDir().getAbsolutePath()+"/lib/libgame.so");
			
		}else{
			Log.v("info","loading so from : System.loadLibrary(\"game\")");
			System.loadLibrary("game");
		}
		// Runs last, so the SDK, analytics, push and native library are all set up before the base
		// activity's onCreate.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Static, so it can be called without an activity instance. "logcat -d" dumps the main buffer
	 * and exits, which lets the copy loop reach end of stream. The log file is overwritten on each
	 * call, and any I/O failure is only printed.
	 */
	public static void onNativeCrashed() {
		FileOutputStream output;
		try {
			Process logcatProcess = Runtime.getRuntime().exec(new String[] {  
					"logcat", "-b", "main", "-d" });  
			InputStream logcatIn = logcatProcess.getInputStream();  
			File file = new File(Util.getSDPath() + File.separator + "Legend"
					+ File.separator + "legend.log");
			output = new FileOutputStream(file);
			byte[] bs = new byte[1024];
			int len = -1;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = logcatIn.read(bs)) > 0) {
				output.write(bs, 0, len);
			}
			logcatIn.close();
			output.flush();
			output.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onStop() {
        SDKInterfaces.onStop();
		super.onStop();
	}
	@Override
	protected void onResume() {
		Log.e("debug", "activity on resume");
		//统计应用时长
		TalkingDataGA.onResume(this); 
		// SPID and the exception handler are set again on every resume, so they are back in place
		// each time the activity returns to the foreground.
		VspkInterfaces.SPID = getString(R.string.spid);
		// Exception Handler
		Thread.setDefaultUncaughtExceptionHandler(Util.uncaughtExceptionHandler);
		SDKInterfaces.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		TalkingDataGA.onPause(this); // 统计应用时长
		SDKInterfaces.onPause();
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		Intent intent = new Intent();  
		// The service is matched by an action built from the upackage string resource and limited
		// to this package. It is stopped before the SDK and the base class tear down.
		String ActionId = getString(R.string.upackage) + ".lestem_net_state";
		intent.setAction(ActionId);  
		intent.setPackage(getPackageName());
		stopService(intent);
		Log.v("info", "FGwanLegend activity onDestroy");
		 SDKInterfaces.onDestroy();
		super.onDestroy();
	}

	/**
	 * Toast.makeText needs a thread with a looper, so call this from the main thread.
	 */
	public  void showToast(String str)
	{
        Toast.makeText(this.getContext(), str, Toast.LENGTH_SHORT).show();
	}

}
