/*
 * Bridges the game's native code and Java: native code names a public static method here, call()
 * finds it by reflection and runs it, and results go back through the native callJni as a numeric
 * code plus a string map. Only "pt" runs on the caller's thread; every other name is posted to the
 * activity's UI thread. pt() and login() both wait for isSdkInit to become true before going on.
 * Methods share static state such as SPID, _time, _gameuser and Util.ptmap. Analytics go through
 * the TalkingData library, and platform actions go to SDKInterfaces.
 */
package org.cocos2dx.happygame.jorgame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evdevio.uc.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.happygame.jorgame.ContextUtil;
import org.cocos2dx.happygame.jorgame.VspkLegend;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdkinfo.SDKInterfaces;

public class VspkInterfaces {
	
	// 定义的request code
	public static final int PT_CODE = 1;
	public static final int LOGIN_CODE = 2;
	public static final int SERVER_CODE = 3;
	public static final int PAY_CODE = 4;
	public static final int CHECK_NET_CODE = 5;
	//平台退出
	public static final int PLARTFORM_EXIT = 6;
	public static final int PLATFORM_CALLBACK = 7;
	/**
	 * ERROR and NETERROR share the value 0, so the native side can tell failures apart only by the
	 * map key: "2" for missing platform data, "5" for a network failure, "6" for a bad server
	 * reply.
	 */
	public static final int ERROR = 0;
	public static final int NETERROR = 0;
	
	public static final int PLATFORM_EVENT_PAY_OK = 9;
	public static final int PAY_PARAMS_NULL_USERNAME = 10;
	public static final int CHECK_UPDATE = 11;
	public static final int CHANNEL_TYPE_CODE = 98;
	public static final int FREE_MEMS_CODE	= 99;
	
	/**
	 * Turns null into an empty string, so values that pass through it never reach callJni as null.
	 */
	public static String checkStr(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}
	
	public static Map<Integer, String> sdkErrorMsg = new HashMap<Integer, String>();
	/**
	 * Sent as the spid parameter of the server-list request in server(); _time below is that
	 * request's fallback time parameter.
	 */
	public static String SPID ;
	//上次登录的用户
	public static String _user;
	//支付的用户
	public static String _gameuser;
	//登录时间
	public static String _time;
	public static String _sign;
	public static String _token;
	
	public static String uid;
	public static String _session;
	
	public static  VspkLegend s_VspkLegend;
	
	/**
	 * Bound to the main looper, so work posted by pt() and login() runs on the UI thread whatever
	 * thread posted it.
	 */
	private static Handler mhandler = new Handler(Looper.getMainLooper());
	
	/**
	 * volatile so the polling loops in pt() and login(), which run on other threads, see it turn
	 * true without locking.
	 */
	public static volatile boolean isSdkInit = false;
	
	/**
	 * Only the "pt" test trims and lower-cases the name; the reflective lookup uses it exactly as
	 * given. "pt" runs on the calling thread because pt() blocks until isSdkInit is true. Every
	 * other name is posted to the UI thread, so call() returns before that method runs.
	 */
	public static void call(final String method) {
		if("pt".equals(method.trim().toLowerCase())) {
			try {
				Log.v("info", "jni call function call() method ="+method);
				Method mth = VspkInterfaces.class.getMethod(method);
				if(mth == null) {
					Log.e("error", "the Class " + VspkInterfaces.class.getName() + " has not method of " + method);
				}else {
					// Any lookup or invoke failure is only logged as a warning.
					mth.invoke(null);
				}
			} catch (Exception e) {
				Log.w("call", "Warn:c++ call java method " + method + " fail;message:" + e.getMessage());
			}
		}else {
			s_VspkLegend.runOnUiThread(new Runnable() {
				public void run() {
					try {
						Log.v("info", "jni call function call() method ="+method);
						Method mth = VspkInterfaces.class.getMethod(method);
						if(mth == null) {
							Log.e("error", "the Class " + VspkInterfaces.class.getName() + " has not method of " + method);
						}else {
							mth.invoke(null);
						}
					} catch (Exception e) {
						Log.w("call", "Warn:c++ call java method " + method + " fail;message:" + e.getMessage());
					}
				}
			});
		}
	}
	
	/**
	 * Same dispatch for methods that take one HashMap argument, always posted to the UI thread.
	 * The map is passed through as is, and lookup or invoke failures are only logged.
	 */
	public static void call(final String method, final HashMap<String, String> map) {
		s_VspkLegend.runOnUiThread(new Runnable() {
			public void run() {
				Log.v("info", "jni call function call(String method,HashMap<String,String> map) method name = " + method);
				try {
					Method mth = VspkInterfaces.class.getMethod(method, HashMap.class);
					if(mth == null) {
						Log.e("error", "the Class " + VspkInterfaces.class.getName() + " has not method of " + method);
					}else {
						mth.invoke(null, map);
					}
				} catch (Exception e) {
					Log.w("call", "Warn:c++ call java method " + method + " fail;message:" + e.getMessage());
				}
			}
		});
			
	}
	
	/**
	 * Sends the free-memory figure from ContextUtil to native code as a decimal string under
	 * "freeMems" with code 99.
	 */
	public static void getMensFree(){
		Long freeMems = ContextUtil.getMemsFree();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("freeMems", freeMems.toString());
		callJni(FREE_MEMS_CODE, map);
	}

	// 加载平台信息 阻塞线程
	public static void pt() {
		if(Util.ptmap!=null){
			Log.v("info", "pt message is not null the map length is = " + Util.ptmap.size());
		}else{
			Log.v("info", "f################# pt message is null");
		}
		
		// Polls once a second on the caller's thread until SDK init. An interrupt only prints a
		// stack trace, and the loop keeps waiting.
		while(!isSdkInit){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// A non-empty platform map is forwarded as PT_CODE. A null or empty one makes the main
		// thread reload the data, wait one second and then send ERROR with key "2", whatever the
		// reload produced.
		if(Util.ptmap!=null&&Util.ptmap.size()!=0){
			callJni(PT_CODE, Util.ptmap);
		}else{
			mhandler.post(new Runnable(){
				@Override
				public void run() {
					//没有读取到数据，再次读取
					Util.getversion();
					// This sleep runs on the main thread and holds it for one second.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					Log.v("info", "=====================" + (Util.ptmap==null));
					//加载数据错误
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("2", "数据错误");
					VspkInterfaces.callJni(ERROR, map);
				}
			});
		}
	}
	public static void createrole(HashMap<String, String> map) {
		//Map中包括需要传入SDK的几个参数
		SDKInterfaces.createrole(map);
	}
	
	//登陆：在另一线程等待SDK初始化，不阻塞UI线程，然后在UI线程登陆
	public static void login() {
		// The waiting happens on a worker thread so the UI thread that call() posted to is not
		// held. It polls every 100 ms, finer than pt()'s one second.
		new Thread(new Runnable() {
			public void run() {
				//如果没有初始化
				while(!isSdkInit){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The SDK login itself is handed back to the main looper once init is seen.
				mhandler.post(new Runnable() {
					public void run() {
						SDKInterfaces.doSdkLogin();
					}
				});
			}
		}).start();
	}
	
	
	public static void relogin() {
		Log.v("info", "Relogin is Start");
		SDKInterfaces.doSdkrelogin();
	}
	
	// 登录成功后调用
	public static void doAuth(String username) {
		// A null username goes into the map as "" but is stored as null in _gameuser, which
		// paymoney() puts into its order ids.
		HashMap<String, String> userinfo = new HashMap<String, String>();  
	    userinfo.put("data_main_gameuser", checkStr(username));  
	    _gameuser=username;
		callJni(LOGIN_CODE, userinfo);
	}
	
	/**
	 * 角色显示游戏统计
	 */
	public static void entergame(HashMap<String, String> map){
		// gameuser becomes the analytics account id and servername its game server. A missing key
		// is passed on as null.
		String gameuser = map.get("gameuser");//玩家的id
		TDGAAccount account = TDGAAccount.setAccount(gameuser);
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		
		String servername = map.get("servername");
		
		//统计账号信息
		account.setGameServer(servername);
		
		
		Log.i("statistics account","talk data 统计账号");
	}
	
	public static void role_entergame(HashMap<String, String> map){
		Log.i("statistics account","jni role_entergame");
		SDKInterfaces.role_entergame(map);
	}
	
	/**
	 * 直接支付金钱
	 * 
	 */
	public static void paymoney(HashMap<String, String> map){
			
			Log.i("talkingdata","jni paymoney");
			String GoldMoney = "";
			int nMoney = 0;
			String OrderID = "";
			String iapld = "";
			int nGoldMoney = 0;
			// Nothing is recorded without a "money" key. Example: money "105" gives nMoney 105/10
			// = 10 and nGoldMoney 100, so any remainder below ten is dropped. The order id is the
			// current epoch milliseconds, "_", then _gameuser.
			if((map.get("money")) != null){
				Long time = new Date().getTime();
				GoldMoney = map.get("money");
				OrderID = Long.toString(time) +"_"+ _gameuser ;
				// A non-numeric money value throws NumberFormatException here. When reached
				// through call(method, map), that exception is caught and only logged.
				nMoney=(Integer.parseInt(GoldMoney))/10;
				iapld = "烈火战神"+GoldMoney +"元宝";
				nGoldMoney = nMoney*10;
				// Request and success are reported back to back, so each charge recorded here
				// shows as completed at once.
				TDGAVirtualCurrency.onChargeRequest(OrderID, iapld, nMoney, "CNY", nGoldMoney, "支付宝"); 
				TDGAVirtualCurrency.onChargeSuccess(OrderID);
			}

	}
	
	//检测平台版本更新
	public static void checkupdate(){
		Log.i("VspkInterfaces", "checkupdate");
		Util.getCheckUpdate();
	}
	
	//检测版本更新信息
	public static void checkupdateresult(HashMap<String, String> ptinfo){
		try{
			// Only a non-empty map is forwarded as CHECK_UPDATE; null or empty input is logged and
			// dropped.
			if(ptinfo!=null&&ptinfo.size()>0){
				callJni(CHECK_UPDATE, ptinfo);
			}else{
				Log.i("checkupdate", "checkupdate result = null");
			}
		}catch(Exception e){
			Log.w("call", "Warn:c++ checkupdateresult");
		}
	}
	
	//拉取 服务器列表
	public static void server() {
		// With no map, the HTTP request falls back to _time for its time parameter.
		server(null);
	}
	
	public static void server(HashMap<String, String> map) {
		Log.v("serverinfo:", "call login server");
		
		//先获取版本号，判断是否需要访问百宝箱服务器列表
		String android_spversion = Util.ptmap.get("android_spversion");
		String apk_version = "";
		// If the package lookup fails, apk_version stays "". A non-blank android_spversion can't
		// match that, so the request path below is taken.
		try {
			PackageInfo pageinfo = ContextUtil.getInstance().getPackageManager().getPackageInfo(ContextUtil.getInstance().getPackageName(), 0);
			apk_version = pageinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//通过版本号判断来访问服务，
		if(android_spversion!=null && !"".equals(android_spversion.trim()) && android_spversion.trim().equals(apk_version)){
			final String spserverlisturl = Util.ptmap.get("spserverlisturl");
			// Synchronous fetch, so it runs on a thread of its own and not on the UI thread that
			// call() posts to. Any failure, including a missing "data", is reported as ERROR key "5".
			new Thread(new Runnable() {
				public void run() {
					try {
						// Expects a JSON object whose "data" string is the server list, which goes
						// to native code as server_list_data.
						String content = Util.getContent(spserverlisturl);
						JSONObject obj = new JSONObject(content);
						String serverliststr = obj.getString("data");
						Log.i("serverlist",serverliststr);
						//成功 回调数据								
						HashMap<String, String> serverlist = new HashMap<String, String>();
						serverlist.put("server_list_data", serverliststr);
						callJni(SERVER_CODE, serverlist);
					} catch (Exception e1) {
						HashMap<String, String> map2 = new HashMap<String, String>();
						map2.put("5", "连接网络失败");
						callJni(ERROR, map2);
					}
				}
			}).start();
		}else{
			RequestParams params = new RequestParams();
			params.put("spid", SPID);
			//参数中没有time时使用登陆时的_time
			if(map!=null && map.get("time")!=null){
				params.put("time", map.get("time"));
			}else{
				params.put("time", _time);
			}
			
			String strServerUrl = ContextUtil.getInstance().getString(R.string.Check_ServerURL);
			//由于是异步的，方法会立刻返回
			DoHttp.get(strServerUrl, params, new JsonHttpResponseHandler() {
				public void onSuccess(JSONObject json) {
					Log.v("info", json.toString());
					int status = 0;
					try {
						status = json.getInt("status");
						// Any status other than 1 restarts login() rather than reporting to native
						// code.
						if (status != 1) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("6", json.getString("msg"));
							Log.d("debug", "because time out recall vspk.login()");
							login();
						}else{
							//是json串
							String server = json.getString("data");
									
							//成功 回调数据								
							HashMap<String, String> serverlist = new HashMap<String, String>();
							serverlist.put("server_list_data", checkStr(server));
							callJni(SERVER_CODE, serverlist);
					
						}
					} catch (JSONException e) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("6", "解析json对象失败");
						callJni(ERROR, map);
					}
				}
	
				// Connection or HTTP failures send key "5" under NETERROR, the same code value as
				// ERROR.
				public void onFailure(Throwable e, JSONObject errorResponse) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("5", "连接网络失败");
					callJni(NETERROR, map);
				}
			});
			
			Log.v("serverinfo:", "call login server end");
		}
		
		
	}
	
	public static void pay(final HashMap<String, String> info) {
		Log.w("cocos vpksinterfaces", "call pay_per");
		SDKInterfaces.doSDKpay(info);

	}
	
	public static void selectServer(HashMap<String, String> map){
		
	}
	
	//打开用户中心接口
	public static void center(){
		SDKInterfaces.doSDKcenter();
	}
	
	//SDK退出接口
	public static void exit(){
		SDKInterfaces.doSdkQuit();
	}

	//检测网络连接
	public static boolean isConnect(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	///----------------c++ method---------
	public static native void callJni(int code, HashMap<String, String> map);
	
}
