package com.evdevio.uc;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020000;
		public static final int icon=0x7f020001;
		public static final int icon114=0x7f020002;
		public static final int icon512=0x7f020003;
		public static final int icon72=0x7f020004;
		public static final int loadingassert=0x7f020005;
		public static final int logo=0x7f020006;
		public static final int pbar=0x7f020007;
		public static final int pbk=0x7f020008;
	}
	public static final class id {
		public static final int down_pb=0x7f050000;
		public static final int imageView=0x7f050001;
		public static final int utext=0x7f050002;
	}
	public static final class layout {
		public static final int activity_hellojni=0x7f030000;
		public static final int activity_main=0x7f030001;
		public static final int activity_splash=0x7f030002;
		public static final int assertion_net=0x7f030003;
	}
	public static final class string {
		public static final int app_name=0x7f060000;
		public static final int JPUSH_APPKEY=0x7f060001;
		public static final int upackage=0x7f060002;
		public static final int spid=0x7f060003;
		public static final int ExitCallBack=0x7f060004;
		public static final int product_GameId=0x7f060005;
		public static final int product_GameKey=0x7f060006;
		public static final int product_GameCpID=0x7f060007;
		public static final int product_GameServerID=0x7f060008;
		public static final int product_GameUrl=0x7f060009;
		public static final int initSdk_error_msg=0x7f06000a;
		public static final int login_error_msg=0x7f06000b;
		public static final int pay_msg=0x7f06000c;
		public static final int pay_price=0x7f06000d;
		public static final int doing_something=0x7f06000e;
		public static final int payment_please_login=0x7f06000f;
		public static final int payment_success=0x7f060010;
		public static final int payment_fail=0x7f060011;
		public static final int payment_cancle=0x7f060012;
		public static final int USE_FLAG_KEEP_SCREEN_ON=0x7f060013;
		public static final int local_so_version=0x7f060014;
		public static final int TestInAppKey=0x7f060015;
		public static final int talk_data_appId=0x7f060016;
		public static final int Check_PlatformURL=0x7f060017;
		public static final int Check_ServerURL=0x7f060018;
	}
}
