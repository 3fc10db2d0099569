/*
 * Stand-in for the channel SDK layer (sign-in, billing, user centre). It signs in the account that
 * the system property legend.user names (default "guest"), charges nothing and answers every
 * payment unpaid, hands a quit to the game, and logs everything else it is given.
 */
package sdkinfo;

import android.content.Intent;
import android.util.Log;

import com.evdevio.uc.R;

import java.util.HashMap;

import org.cocos2dx.happygame.jorgame.ContextUtil;
import org.cocos2dx.happygame.jorgame.VspkLegend;
import org.cocos2dx.happygame.jorgame.util.VspkInterfaces;

public class SDKInterfaces {
	private static final String TAG = "SDKInterfaces";

	public static VspkLegend s_VspkLegend;

	public static void doSDKInit() {
		Log.i(TAG, "doSDKInit");
		VspkInterfaces.isSdkInit = true;
	}

	public static void doSdkLogin() {
		String name = System.getProperty("legend.user", "guest");
		Log.i(TAG, "doSdkLogin " + name);
		VspkInterfaces._user = name;
		VspkInterfaces._time = Long.toString(System.currentTimeMillis() / 1000);
		VspkInterfaces.doAuth(name);
	}

	public static void doSdkrelogin() {
		Log.i(TAG, "doSdkrelogin");
		doSdkLogin();
	}

	public static void doSDKpay(HashMap<String, String> info) {
		Log.i(TAG, "doSDKpay " + info + ": unpaid");
		ContextUtil.SendMsgByBox(ContextUtil.getInstance().getString(R.string.payment_fail));
	}

	public static void doSdkQuit() {
		Log.i(TAG, "doSdkQuit");
		VspkInterfaces.callJni(VspkInterfaces.PLARTFORM_EXIT, new HashMap<String, String>());
	}

	public static void doSDKcenter() {
		Log.i(TAG, "doSDKcenter");
	}

	public static void createrole(HashMap<String, String> map) {
		Log.i(TAG, "createrole " + map);
	}

	public static void role_entergame(HashMap<String, String> map) {
		Log.i(TAG, "role_entergame " + map);
	}

	public static void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
	}
}
