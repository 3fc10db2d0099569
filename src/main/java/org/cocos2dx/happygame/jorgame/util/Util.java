/*
 * Fetches the platform configuration JSON over HTTP and reduces it to flat string maps and static
 * fields for the game's update logic, alongside small storage, dialog, toast and device helpers.
 * getversion sends the SP id, and its success callback hands the reply to getVersionInfo. That
 * method reads data.conf.android_info, overlays the channel block under data.conf.<spid>, lets
 * per-APK entries override single values, fills versionMap through getVersionEx, and publishes
 * ptmap and ANDROID_VERSION_MES_JSON. getCheckUpdate and getCheckVersionInfo run a reduced form of
 * the same parse and pass two values to VspkInterfaces.checkupdateresult instead of storing them.
 * APK_PACKAGE_NAME is read during getVersionInfo, so it has to be set before a reply arrives or
 * null goes into pack_name.
 */
package org.cocos2dx.happygame.jorgame.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.evdevio.uc.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.cocos2dx.happygame.jorgame.ContextUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so results written by one call are read by later callers through the
 * public fields rather than returned.
 */
public class Util {
	
	/**
	 * 版本信息
	 */
	public static Map<String,Version> versionMap=new HashMap<String, Version>();
	
	public static String LegendSDPath;
	
	/**
	 * Last toast shown by toastMessage, kept so a new message cancels the one still on screen
	 * instead of queueing behind it.
	 */
	private static Toast mToast;
	
	public static String APK_PACKAGE_NAME;     //包名
	
	public static String APK_VERSION_NAME; 	       //客户端版本号
	
	public static int APK_VERSION_CODE ;        //客户端大版本号
	
	/**
	 * Holds the serialized android_info with local_apk_version and any copied apk/lib fields
	 * added; written only at the very end of a getVersionInfo run that parsed without error.
	 */
	public static String ANDROID_VERSION_MES_JSON ;
    
    /**
     * Replaced as a whole by getVersionInfo, not merged, so code that kept the earlier map
     * reference keeps seeing the earlier values.
     */
    public static HashMap<String, String> ptmap=new HashMap<String, String>();
    
    /**
     * Keys into versionMap: getVersionEx stores the APK entry under apkversion and the library
     * entry under libversion.
     */
    public static final String apkversion = "apkversion";

    public static final String libversion = "libversion";
    
    public static final String resversion = "resversion";
    
	public static final String serverlistfile = "serverlistfile";
    /**
     * Captures whichever default handler is installed when this class is first initialized; later
     * changes to the default are not reflected here.
     */
    public static Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread
    		.getDefaultUncaughtExceptionHandler();
    
    /**
     * Maps null to an empty string so values can go into maps or string concatenation without a
     * null check; any non-null string, including an empty one, is returned unchanged.
     */
    public static String checkStr(String str){
    	if(str==null){
    		return "";
    	}
    	return str;
    }
    
    /**
     * Resolves each value in layers where the last writer wins: android_info keys, then a matching
     * client_version or chunkres_url_array entry, then the channel block's keys, then the
     * channel's own matching entries. For example, with local version 1.2.0 and client_version
     * [{"apk_version":"1.2.0","version":"5"}], conf_cocos2d_version becomes "1.2.0|5".
     */
    public static void getVersionInfo(JSONObject json)
    {
			try {

				// Any status other than 1 returns before shared state is touched; a missing status
				// throws JSONException, which the catch below handles with the same outcome.
				int nStatus = json.getInt("status");
				if(nStatus != 1)
				{
					Log.v("error", "PT status 解析错误");
					return;
				}
				// Defaults to tel when data.line is absent or JSON null.
				String line = "tel";
				if(!(json.getJSONObject("data").isNull("line")))
					line = json.getJSONObject("data").getString("line");
				String android_update = json.getJSONObject("data")
						.getJSONObject("conf").getString("android_info");
				Log.v("android_version", android_update);
				// The same string is parsed twice: cAndroidJsonData is read for values, while
				// cLocalInfoJsonData only collects what getVersionEx copies and ends up in
				// ANDROID_VERSION_MES_JSON.
				JSONObject cAndroidJsonData = new JSONObject(android_update);
				JSONObject cLocalInfoJsonData = new JSONObject(android_update);
				String strLocalApkVersion = ContextUtil.GetVersion();
				if(cAndroidJsonData != null)
				{
					
					cAndroidJsonData.put("local_apk_version", strLocalApkVersion);
					cLocalInfoJsonData.put("local_apk_version", strLocalApkVersion);
				}

				// Each field starts as an empty string and is replaced only when its key is
				// present and not null, so absent keys reach ptmap as "".
				String cocos2d_version = "";
				if(!cAndroidJsonData.isNull("android_cocos2d_version"))
					cocos2d_version = cAndroidJsonData.getString("android_cocos2d_version");
				String cocos2d_update = "";

				if(!cAndroidJsonData.isNull("android_cocos2d_update"))
					cocos2d_update = cAndroidJsonData.getString("android_cocos2d_update");
				String quiet_update = "";

				if(!cAndroidJsonData.isNull("android_quiet_update"))
					quiet_update = cAndroidJsonData.getString("android_quiet_update");
				
				String android_spversion = "";
				if(!cAndroidJsonData.isNull("android_spversion"))
					android_spversion = cAndroidJsonData.getString("android_spversion");
				String spserverlisturl = "";
				if(!cAndroidJsonData.isNull("android_spserverlisturl"))
					spserverlisturl = cAndroidJsonData.getString("android_spserverlisturl");
				String chunkres_url = "";
				if(!cAndroidJsonData.isNull("android_chunkres_url"))
					chunkres_url = cAndroidJsonData.getString("android_chunkres_url");
				// The first entry whose apk_version equals the local APK version and whose version
				// is non-empty wins. An entry missing either key throws JSONException, which
				// aborts the whole method.
				if(!cAndroidJsonData.isNull("client_version"))
				{
					JSONArray cArray = cAndroidJsonData.getJSONArray("client_version");
					if(cArray != null)
					{
						for(int i = 0; i < cArray.length(); i++)
						{
							String strApkVersion = cArray.getJSONObject(i).getString("apk_version");
							String strSubVersion = cArray.getJSONObject(i).getString("version");
							if(strLocalApkVersion.equals(strApkVersion) && (strSubVersion.length() > 0))
							{
								cocos2d_version = strApkVersion + "|" + strSubVersion;
								break;
							}
						}
					}
				}
				//热更
				if(!cAndroidJsonData.isNull("chunkres_url_array"))
				{
					// Same first-match rule, but matched on the version key; the entry's url
					// replaces android_chunkres_url for this APK version.
					JSONArray cArray = cAndroidJsonData.getJSONArray("chunkres_url_array");
					if(cArray != null)
					{
						for(int i = 0; i < cArray.length(); i++)
						{
							String strApkVersion = cArray.getJSONObject(i).getString("version");
							String strChunkResUrl = cArray.getJSONObject(i).getString("url");
							if(strLocalApkVersion.equals(strApkVersion) && (strChunkResUrl.length() > 0))
							{
								chunkres_url = strChunkResUrl;
								break;
							}
						}
					}
				}
				// Runs once for the base data and again below for channel data, so the channel
				// call replaces both versionMap entries and can overwrite localJson fields it also
				// carries.
				getVersionEx(cAndroidJsonData,cLocalInfoJsonData);
				// The channel block is keyed by SP id under data.conf and is skipped when absent,
				// null, or when android_channel_info is an empty string.
				String strSpid = ContextUtil.getSPID();
				if(!(json.getJSONObject("data")
						.getJSONObject("conf").isNull(strSpid)))
				{
					if(!json.getJSONObject("data")
							.getJSONObject("conf").getJSONObject(strSpid).isNull("android_channel_info"))
					{
						String android_channel = json.getJSONObject("data")
								.getJSONObject("conf").getJSONObject(strSpid).getString("android_channel_info");
						if(android_channel.length() > 0)
						{ 
							// The channel JSON is also stored as a string; each key it carries
							// overrides the base value chosen above, including a value already
							// picked from the base client_version array.
							JSONObject cAndroidChannelJsonData = new JSONObject(android_channel);
							if(cAndroidChannelJsonData != null)
							{
								cAndroidChannelJsonData.put("local_apk_version", strLocalApkVersion);
								if(!cAndroidChannelJsonData.isNull("android_cocos2d_version"))
									cocos2d_version = cAndroidChannelJsonData.getString("android_cocos2d_version");

								if(!cAndroidChannelJsonData.isNull("android_cocos2d_update"))
									cocos2d_update = cAndroidChannelJsonData.getString("android_cocos2d_update");
								if(!cAndroidChannelJsonData.isNull("android_quiet_update"))
									quiet_update = cAndroidChannelJsonData.getString("android_quiet_update");
								if(!cAndroidChannelJsonData.isNull("android_spversion"))
									android_spversion = cAndroidChannelJsonData.getString("android_spversion");
								if(!cAndroidChannelJsonData.isNull("android_spserverlisturl"))
									spserverlisturl = cAndroidChannelJsonData.getString("android_spserverlisturl");
								if(!cAndroidChannelJsonData.isNull("android_chunkres_url"))
									chunkres_url = cAndroidChannelJsonData.getString("android_chunkres_url");
								if(!cAndroidChannelJsonData.isNull("client_version"))
								{
									JSONArray cArray = cAndroidChannelJsonData.getJSONArray("client_version");
									if(cArray != null)
									{
										for(int i = 0; i < cArray.length(); i++)
										{
											String strApkVersion = cArray.getJSONObject(i).getString("apk_version");
											String strSubVersion = cArray.getJSONObject(i).getString("version");
											if(strLocalApkVersion.equals(strApkVersion) && (strSubVersion.length() > 0))
											{
												cocos2d_version = strApkVersion + "|" + strSubVersion;
												break;
											}
										}
									}
								}
								//热更
								if(!cAndroidChannelJsonData.isNull("chunkres_url_array"))
								{
									JSONArray cArray = cAndroidChannelJsonData.getJSONArray("chunkres_url_array");
									if(cArray != null)
									{
										for(int i = 0; i < cArray.length(); i++)
										{
											String strApkVersion = cArray.getJSONObject(i).getString("version");
											String strChunkResUrl = cArray.getJSONObject(i).getString("url");
											if(strLocalApkVersion.equals(strApkVersion) && (strChunkResUrl.length() > 0))
											{
												chunkres_url = strChunkResUrl;
												break;
											}
										}
									}
								}
								getVersionEx(cAndroidChannelJsonData,cLocalInfoJsonData);
							}
						}
					}
				}
				// Built fresh on each call; put overwrites on a repeated key, so each value needs
				// its own key.
				HashMap<String, String> ptinfo=new HashMap<String, String>();
				
				//注意，修改 params 的key 一定 为不能重复 命名一定要规范
				ptinfo.put("data_main_line", line);
				
				ptinfo.put("conf_cocos2d_version", cocos2d_version);
				
				ptinfo.put("conf_cocos2d_update", cocos2d_update);
				
				ptinfo.put("android_spversion", android_spversion);
				
				ptinfo.put("spserverlisturl", spserverlisturl);
				
				ptinfo.put("quiet_update", quiet_update);
				
				// exitcallback comes from a string resource, not from the server reply.
				String strExitCall = ContextUtil.getInstance().getString(R.string.ExitCallBack);
			
			    ptinfo.put("exitcallback",strExitCall);
			 
			    ptinfo.put("chunkres_url",chunkres_url);

			    ////2.个性信息
			       UUID deviceUuid= new DeviceUuidFactory(ContextUtil.getInstance()).getDeviceUuid();
			       String os_version = Build.VERSION.RELEASE;
			       // Only the wifi and 3G codes are named; any other network type leaves netType
			       // empty.
			       int type = ContextUtil.phoneNetType();
			       String netType="";
			       switch (type) {
						case ContextUtil.CON_WIFI:
							netType = "wifi";
							break;
						case ContextUtil.CON_3G:
							netType = "3G";
							break;
						default:
							break;
						}
			    	// The simSerialNumber key below carries the device UUID string, not the SIM
			    	// serial that getSimSerialNumber reads.
			    	String strDriverName=ContextUtil.phoneModel();
			    	String strPackName=APK_PACKAGE_NAME;
			    	//save 数据
			    	ptinfo.put("simSerialNumber", checkStr(deviceUuid.toString()));
			    	ptinfo.put("os_version",  checkStr(os_version));
			    	ptinfo.put("netType",  checkStr(netType));
			    	// Same value as os_version but not passed through checkStr.
			    	ptinfo.put("os_version_new",  os_version);
			    	ptinfo.put("driver_name",  strDriverName);
			    	ptinfo.put("pack_name",  strPackName);
			    	ptinfo.put("driver_type", "Android");		    	
			    	
			    	// Published only after every field was computed, so an earlier JSONException
			    	// leaves ptmap and ANDROID_VERSION_MES_JSON as they were, although
			    	// getVersionEx may already have updated versionMap.
			    	ptmap=ptinfo;
			       
			       ANDROID_VERSION_MES_JSON=cLocalInfoJsonData.toString();
			} catch (JSONException e) {
				// Parse errors are only logged; callers get no signal and keep the previous
				// values.
				Log.v("error", "PT json 解析错误");
			}
    }
    
    /**
     * 获取版本信息
     */
    public static void getversion()
    {
    	// The request carries only the spid parameter.
    	RequestParams params = new RequestParams();
		params.put("spid", VspkInterfaces.SPID);
		
        String strPlatfromUrl = ContextUtil.getInstance().getString(R.string.Check_PlatformURL);
        
		// A successful reply is handed whole to getVersionInfo; a failure only writes a log line,
		// so shared state keeps its earlier contents.
		DoHttp.get(strPlatfromUrl, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(JSONObject json) {
				Log.v("jsonStr", json.toString());
				Util.getVersionInfo(json);
			}
			
			@Override
			public void onFailure(Throwable arg0, JSONObject arg1) {
				Log.e("error", "httpRequest to pt.php is error");
			}
		});
    }
    
    /**
     * 获取checkupdate版本信息
     */
    public static void getCheckUpdate()
    {
    	// Same URL and parameter as getversion; only the parser differs.
    	RequestParams params = new RequestParams();
		params.put("spid", VspkInterfaces.SPID);
		
        String strPlatfromUrl = ContextUtil.getInstance().getString(R.string.Check_PlatformURL);
        
		DoHttp.get(strPlatfromUrl, params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(JSONObject json) {
				Log.v("jsonStr", json.toString());
				Util.getCheckVersionInfo(json);
			}
			
			@Override
			public void onFailure(Throwable arg0, JSONObject arg1) {
				Log.e("error", "Checkupdate httpRequest to pt.php is error");
			}
		});
    }    
    
    /**
     * Applies the same precedence as getVersionInfo but resolves just cocos2d_version and
     * cocos2d_update. It ignores chunkres data, never calls getVersionEx and changes no static
     * field. The two values go to VspkInterfaces.checkupdateresult only when parsing succeeds.
     */
    public static void getCheckVersionInfo(JSONObject json)
    {
			try {

				int nStatus = json.getInt("status");
				if(nStatus != 1)
				{
					Log.v("error", "PT status 解析错误");
					return;
				}
				String android_update = json.getJSONObject("data")
						.getJSONObject("conf").getString("android_info");
				Log.v("android_version", android_update);
				JSONObject cAndroidJsonData = new JSONObject(android_update);
				String strLocalApkVersion = ContextUtil.GetVersion();
				String cocos2d_version = "";
				if(!cAndroidJsonData.isNull("android_cocos2d_version"))
					cocos2d_version = cAndroidJsonData.getString("android_cocos2d_version");
				String cocos2d_update = "";

				if(!cAndroidJsonData.isNull("android_cocos2d_update"))
					cocos2d_update = cAndroidJsonData.getString("android_cocos2d_update");
				if(!cAndroidJsonData.isNull("client_version"))
				{
					JSONArray cArray = cAndroidJsonData.getJSONArray("client_version");
					if(cArray != null)
					{
						for(int i = 0; i < cArray.length(); i++)
						{
							String strApkVersion = cArray.getJSONObject(i).getString("apk_version");
							String strSubVersion = cArray.getJSONObject(i).getString("version");
							if(strLocalApkVersion.equals(strApkVersion) && (strSubVersion.length() > 0))
							{
								cocos2d_version = strApkVersion + "|" + strSubVersion;
								break;
							}
						}
					}
				}
				String strSpid = ContextUtil.getSPID();
				if(!(json.getJSONObject("data")
						.getJSONObject("conf").isNull(strSpid)))
				{
					if(!json.getJSONObject("data")
							.getJSONObject("conf").getJSONObject(strSpid).isNull("android_channel_info"))
					{
						String android_channel = json.getJSONObject("data")
								.getJSONObject("conf").getJSONObject(strSpid).getString("android_channel_info");
						if(android_channel.length() > 0)
						{ 
							JSONObject cAndroidChannelJsonData = new JSONObject(android_channel);
							if(cAndroidChannelJsonData != null)
							{
								if(!cAndroidChannelJsonData.isNull("android_cocos2d_version"))
									cocos2d_version = cAndroidChannelJsonData.getString("android_cocos2d_version");

								if(!cAndroidChannelJsonData.isNull("android_cocos2d_update"))
									cocos2d_update = cAndroidChannelJsonData.getString("android_cocos2d_update");
							
								if(!cAndroidChannelJsonData.isNull("client_version"))
								{
									JSONArray cArray = cAndroidChannelJsonData.getJSONArray("client_version");
									if(cArray != null)
									{
										for(int i = 0; i < cArray.length(); i++)
										{
											String strApkVersion = cArray.getJSONObject(i).getString("apk_version");
											String strSubVersion = cArray.getJSONObject(i).getString("version");
											if(strLocalApkVersion.equals(strApkVersion) && (strSubVersion.length() > 0))
											{
												cocos2d_version = strApkVersion + "|" + strSubVersion;
												break;
											}
										}
									}
								}
							}
						}
					}
				}
				HashMap<String, String> ptinfo=new HashMap<String, String>();
				
				//注意，修改 params 的key 一定 为不能重复 命名一定要规范
				ptinfo.put("conf_cocos2d_version", cocos2d_version);
				
				ptinfo.put("conf_cocos2d_update", cocos2d_update);
				
				VspkInterfaces.checkupdateresult(ptinfo);
			} catch (JSONException e) {
				Log.v("error", "PT json 解析错误");
			}
    }
    
    /**
     * Copies each apk and lib key present in json into localJson and stores two Version entries.
     * Both entries are replaced on every call, with empty strings for absent keys. Exceptions are
     * swallowed, so a failure partway can leave the apk entry updated and the lib entry not.
     */
    public static void getVersionEx(JSONObject json,JSONObject localJson)
    {
    	try
    	{
    		    String strApkName="";
    		    String strApkURL="";
    		    if(!json.isNull("apkversion_name"))
    		    {
    		       strApkName = json.getString("apkversion_name");
    		       localJson.put("apkversion_name", strApkName);
    		    }
    		       
    		    if(!json.isNull("apkversion_url"))
    		    {
    		       strApkURL = json.getString("apkversion_url");
    		       localJson.put("apkversion_url", strApkURL);
    		    }    		       
    			Version apkver=new Version(0, strApkName, strApkURL);
    			versionMap.put(apkversion, apkver);
    			
    			String strLibName="";
    			String strLibApkName="";
    			String strLibURL="";
    			if(!json.isNull("lib_apk_version_name"))
    			{
    			   strLibApkName=json.getString("lib_apk_version_name");
    			   localJson.put("lib_apk_version_name", strLibApkName);
    			}
    			    			    
    			if(!json.isNull("libversion_name"))
    			{
    			  strLibName=json.getString("libversion_name");
    			  localJson.put("libversion_name", strLibName);
    			}
    			   
    			if(!json.isNull("libversion_url"))
    			{
    			  strLibURL=json.getString("libversion_url");
    			  localJson.put("libversion_url", strLibURL);
    			}

    			Version libver=new Version(0, strLibName, strLibURL);
    			// lib_apk_version_name is attached through the setter, not the constructor.
    			libver.setApk_version_name(strLibApkName);
    			versionMap.put(libversion, libver);
    	} catch (NumberFormatException e) {
    		e.printStackTrace();
    	} catch (JSONException e) {
    		Log.v("jsonerror", "解析androidinfo 错误");
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }

    /**
     * Blocking GET with a 3000 ms connect and 5000 ms read timeout. The body is read as UTF-8
     * lines, each followed by "\n", so a trailing newline appears even if the body had none. No
     * entity gives "", and network errors propagate to the caller.
     */
    public static String getContent(String url) throws ClientProtocolException,
			IOException {
		StringBuilder builder = new StringBuilder();

		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpResponse response = client.execute(new HttpGet(url));

		HttpEntity entity = response.getEntity();
		if (entity != null) {
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"));
			String line = null;

			while ((line = reader.readLine()) != null) {
				builder.append(line + "\n");
			}
			reader.close();

		}

		return builder.toString();
	}
    
    /**
     * 获得SD卡剩余可用空间，SD卡不可用时返回-1
     */
    public static long getAvailableStore(){ 
    	
        // Returns -1 when storage is not mounted; otherwise the free bytes, e.g. 4096-byte blocks
        // × 1000 available = 4,096,000, multiplied as long values.
        long size=-1;
        boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardExist){
        	File path=Environment.getExternalStorageDirectory();
            StatFs sf=new StatFs(path.getPath());  
            long blockSize=sf.getBlockSize();  
            long availableBlocks=sf.getAvailableBlocks();  
            size=blockSize*availableBlocks;
        }
            
        return size;
    }  
    /**
     * 获得SD卡路径，SD卡不可用时返回应用的files目录
     */
    public static String getSDPath(){
    	// Falls back to the app's internal files directory when external storage is not mounted,
    	// so the result is never tied to storage being present.
    	boolean sdCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    	File sdDir;
    	if(sdCardExist){
    		sdDir=Environment.getExternalStorageDirectory();
    	}
    	else{
    		 sdDir=ContextUtil.getInstance().getFilesDir();
    		 
    	}
    	return sdDir.toString();
    } 
    
    /**
     * 创建提示框
     * @param context 上下文
     * @param title 标题
     * @param message 显示信息
     * @param hasNegativeButton 是否显示退出按钮
     * @param NegativeButtonMes 退出按钮文字
     */
    public static AlertDialog.Builder createAlertDialog(Context context,String title,String message,boolean hasNegativeButton,String NegativeButtonMes)
    {
    	// Not cancelable, so back cannot dismiss it. Callers add any other buttons and call show
    	// on the returned builder.
    	AlertDialog.Builder builder =new AlertDialog.Builder(context)
    	.setTitle(title)
    	.setMessage(message).setCancelable(false);
    	if(hasNegativeButton)
    	{
    		builder.setNegativeButton(NegativeButtonMes, new DialogInterface.OnClickListener() {
	 			 		
	 			@Override
	 			public void onClick(DialogInterface dialog, int which) {
	 				 // The negative button ends the app rather than only closing the dialog.
	 				 ContextUtil.exit();
	 			}
	 		});
    	}
	 	return builder;
    }
    /**
     * 递归删除文件夹和文件
     * @param file
     */
    public static void delFile(File file){
    	// Depth-first: children are deleted before their directory, because deleting a non-empty
    	// directory fails. The result of delete is not checked.
    	if(!file.exists())
    	{
    		Log.v("delfile", file.getAbsolutePath()+" file is not exiets");
    		return ;
    	}
    	Log.v("delfile", file.getAbsolutePath()+" del files");
    	if(file.isDirectory()){
    		File[] fileLists=file.listFiles();
    		for(File f:fileLists){
    			delFile(f);
    		}
    		file.delete();
    	}
    	else
    		file.delete();
    }
    
    /**
     * Reads the Content-Length header of the URL; the result stays -1 for a malformed URL or an
     * I/O error, and is also -1 when the server sends no length.
     */
    public static long getSize(String urlstr) { // 获取urlstr地址的网络文件大小   
        long length = -1;
        try {   
            URL url = new URL(urlstr);
            URLConnection con = url.openConnection();   
            length = con.getContentLength();  
        } catch (MalformedURLException e) {   
            e.printStackTrace();   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   
        return length;   
    }   
    
    /**
     * "w" logs as warning and "e" as error; any other level, including null, logs as debug.
     */
    public static final void toastMessage(final Activity activity, final String message, final String logLevel) {
		if (logLevel != null) {
			if ("w".equals(logLevel)) {
				Log.w("sdkDemo", message);
			} else if ("e".equals(logLevel)) {
				Log.e("sdkDemo", message);
			} else {
				Log.d("sdkDemo", message);
			}
		} else {
			Log.d("sdkDemo", message);
		}

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// mToast is only read and written inside this UI-thread runnable, so cancel and
				// replace happen in order on one thread.
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}
		        mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		        mToast.show();
			}
		});
	}
    
    /**
     * Logs at debug level before showing the toast.
     */
    public static final void toastMessage(final Activity activity, final String message) {
		toastMessage(activity, message, null);
	}
    
    /**
     * 获取sim 卡的iccid
     */
    public static String getSimSerialNumber() 
    { 
      // Returns whatever TelephonyManager reports, which can be null when no SIM serial is
      // available.
      TelephonyManager phoneMgr=(TelephonyManager)ContextUtil.getInstance().getSystemService(Context.TELEPHONY_SERVICE);     
      String serialId=phoneMgr.getSimSerialNumber();
        
      return serialId; 
    } 
    
    /**
     * Prints the map size, then each key and value to standard output in HashMap iteration order,
     * which is unspecified.
     */
    public static void test(HashMap<String, String> map) {  
        Set<String> keyset=map.keySet();  
        Iterator<String> it=keyset.iterator();  
        System.out.println(map.size());  
        while(it.hasNext()){  
            String key=it.next();  
            String value=map.get(key);  
            System.out.println("key="+key);  
            System.out.println("value="+value);  
        }  
    } 
    
    /**
     * The anchors make find act as a full match: only one or more ASCII digits pass, so "007" is
     * true while "", "-1" and "1.5" are false.
     */
    public static boolean checkNumber(String str) {

		String regEx1 = "^[0-9]+([0-9]*)?$";

		Pattern pat = Pattern.compile(regEx1);

		Matcher mat = pat.matcher(str);

		boolean rs = mat.find();

		return rs;
	}

}
