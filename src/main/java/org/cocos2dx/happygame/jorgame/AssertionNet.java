/*
 * Shows a launch screen that warns when the phone is on mobile data or offline, then keeps asking
 * for version information until it arrives and moves on to DownFileActivity. onCreate starts
 * UThread, which gives itself a Looper and creates the shared handler on that thread. getPt calls
 * Util.getversion and posts message 1 when Util.versionMap holds "apkversion", or 0 when it does
 * not. The handler retries after 3 seconds on 0; on 1 it opens DownFileActivity, finishes this
 * activity and stops its own looper.
 */
package org.cocos2dx.happygame.jorgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevio.uc.R;

import org.cocos2dx.happygame.jorgame.util.Util;

/**
 * 启动界面:
 * 检测网络类型并获取版本信息，获取成功后进入下载界面
 */
public class AssertionNet extends Activity {
	
	/**
	 * Created on UThread inside run, so it stays null until that thread gets that far; getPt waits
	 * for it to be set.
	 */
	private Handler handler;
	
	private TextView text;
	private Toast toast = null;
	private boolean CTAG =true;
	private int count = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	ContextUtil.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assertion_net);
		text = findViewById(R.id.utext);
		// The dialogs never block the flow: show returns at once and the button only closes the
		// dialog, so the thread start and getPt below run either way.
		if(ContextUtil.phoneNetType()==ContextUtil.CON_3G)//当前连接网络类型为3G时，提示用户
		{	
			AlertDialog.Builder dialog = Util.createAlertDialog(AssertionNet.this, 
					"温馨提示", "当前网络为3G，建议使用wifi进行游戏\n请注意您的流量...", 
					false, "");
			
			dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			dialog.create().show();
			
		}
		else if(ContextUtil.phoneNetType()==ContextUtil.UN_CON)
		{
			AlertDialog.Builder dialog = Util.createAlertDialog(AssertionNet.this, 
					"温馨提示", "您的手机未连接网络或网络异常;请检查后再进行游戏...", 
					false, "");
			
			dialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			dialog.create().show();
		}
		// The thread must start before getPt runs, because getPt cannot post until this thread has
		// assigned handler.
		UThread thread = new UThread();
		thread.start();
		text.setText("正在获取网络资源...");
		this.getPt();
		Log.v("info","AssertionNet activity onCreate method is end...");
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	private void goon()
	{ 
		Intent mainIntent = new Intent(AssertionNet.this, DownFileActivity.class);
			AssertionNet.this.startActivity(mainIntent);
			AssertionNet.this.finish();
	}
	
	@Override
	protected void onStart() {
		Log.v("AssertionNet Activity", "AssertionNet Activity onStart() method");
		super.onStart();
	}
	
	public class UThread extends Thread {
		
		/**
		 * Looper.prepare must come before the no-argument Handler is built, since that Handler
		 * binds to the current thread's looper; loop then blocks this thread until quit is called.
		 */
		public void run() {
			Looper.prepare();
			//创建一个handle对象
			handler = new Handler()
			{
				public void handleMessage(Message msg) {
					if (msg.what == 1) {//网络请求成功，使用intent启动下个活动
						Log.v("info","activity start other activity!!!!");
						Intent mainIntent = new Intent(AssertionNet.this,DownFileActivity.class);
						AssertionNet.this.startActivity(mainIntent);
						AssertionNet.this.finish();
						Looper.myLooper().quit();
					} else if (msg.what==0){//请求失败，执行等待
						Log.v("info", "========== connet net count = " + count);
						// The sleep and the retried getPt both run on UThread, so the 3-second
						// wait does not hold up the screen.
						try {//失败后等待3秒重新请求
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						getPt();
					} else {
						getPt();
					}
				}	
			};
			Looper.loop();
		}
		
	}
	
	/**
	 * Fetches the version, waits 2 seconds and calls itself again while handler is still null,
	 * then posts 0 or 1 according to whether "apkversion" was found.
	 */
	public void getPt() {
		Log.v("info", "----------------getpt()-----------------");
		Util.getversion();
		
		if (handler == null) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			getPt();
			return;
		}
		if (Util.versionMap.get("apkversion") == null) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Makes the same 0/1 choice as getPt but posts a Message taken from the pool; handler must
	 * already be set when this is called.
	 */
	public void sendMess() {
		//通过messge.what判断是否正常返回数据
		Message msg = Message.obtain();
		if(Util.versionMap.get("apkversion")==null)
			msg.what = 0;
		else 
			msg.what = 1;
		Log.v("info","======the handle is null ? "+(handler==null));
		handler.sendMessage(msg);
	}
	
	///启用异步类，执行异步操作
		public class UAsyncTask extends AsyncTask<String, Void, Void> 
		{
			
			/**
			 * Runs the fetch-and-post cycle of getPt on the task's background thread.
			 */
			protected Void doInBackground(String... params) 
			{
				getPt();
				return null;
			}
			
		}
}
