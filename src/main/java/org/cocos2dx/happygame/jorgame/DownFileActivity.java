/*
 * Runs the startup update flow before the game screen. It clears an outdated native library and
 * chunk directory when the installed app version changed, then fetches server version data with a
 * few retries. It then either sends the user to the APK update screen or starts a background
 * thread. That thread downloads and unzips a library archive and any resource archives into the
 * app files directory, records version data in version.txt and localResVersion.txt, then opens
 * VspkLegend. Progress and network errors reach the UI through the shared handler, which drives
 * the progress bar and an alert dialog.
 */
package org.cocos2dx.happygame.jorgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evdevio.uc.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.cocos2dx.happygame.jorgame.download.Downloader;
import org.cocos2dx.happygame.jorgame.update.UpdateManager;
import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.util.Version;
import org.cocos2dx.happygame.jorgame.view.UserProgress;
import org.json.JSONException;
import org.json.JSONObject;

public class DownFileActivity extends Activity 
{
	/**
	 * Progress view bound in onCreate. Only the handler touches it, so it must be set before any
	 * download sends a what=1 message.
	 */
	private UserProgress pb;
	private static final String resSplitStr = ";";
	private static final int BUFF_SIZE = 1048576;//1M Byte
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * download thread are handled on the UI thread. A what=1 message carries a Bundle with the
	 * total and completed byte counts from Downloader, which reset the bar's maximum and position
	 * on each message. A what=3 message shows an alert built by Util.createAlertDialog. Any other
	 * value only reaches the base handler.
	 */
	private Handler handler = new Handler() 
	{
        public void handleMessage(Message msg) 
        {
        	if( !Thread.currentThread().isInterrupted() )
        	{
	            switch (msg.what) {
	            case 1: //进度更新
	                    Bundle bundle = msg.getData();
	                    pb.setMax(bundle.getLong(Downloader.FILESIZE));
	                    pb.setProgress(bundle.getLong(Downloader.COMPELETESIZE), "\u6b63\u5728\u66f4\u65b0\u8d44\u6e90...");
	                    break;
	            case 3: //网络异常 
	            		AlertDialog.Builder build = Util.createAlertDialog(DownFileActivity.this, "\u6e29\u99a8\u63d0\u793a", "\u5f53\u524d\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", true, "\u786e\u5b9a");
	            		build.create().show();
	            		break;       
	            }
        	}
            super.handleMessage(msg);
        }
	};
	/**
	 * Worker that performs the whole download pipeline. It must be started at most once, since
	 * Thread.start throws IllegalThreadStateException on a second call.
	 */
	final Thread resthread = new Thread(new Runnable()
	{

		public void run() 
		{
			String filepath = getFilesDir().getAbsolutePath();
			// The library archive is fetched only when checkLibUpdate finds a server library
			// record that matches this APK and is newer than the one in version.txt.
			if( checkLibUpdate() )
			{
				Downloader downloader = new Downloader(Util.versionMap.get("libversion").getURL(), filepath + "/lib.zip", ContextUtil.getNumCores()*2, DownFileActivity.this, handler);
				downloader.download();
				// Downloader reports completion through isFinish, so the thread polls every 100
				// ms. An interrupt is only logged and polling continues.
				while( !downloader.isFinish() )
				{
					try
					{
						Thread.sleep(100);
					}catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				try 
				{
					// Extracts into the files directory and deletes lib.zip afterwards. On failure
					// the thread reports what=3 and returns before version.txt is rewritten or the
					// game screen opens, so the old local library record stays in place for the
					// next launch's comparison.
					upZipFile(new File(filepath + File.separator + "lib.zip"), filepath+ File.separator);
				} catch (ZipException e) 
				{
					e.printStackTrace();
					sendMsg(3);
					return;
				} catch (IOException e) 
				{
					e.printStackTrace();
					sendMsg(3);
					return;
				}
			}
			
			try 
			{
				// Overwrites version.txt with the server version JSON held by Util. getClVersion
				// and CheckApkVersionInfo read this file on later launches as the record of what
				// is installed.
				final FileOutputStream out = new FileOutputStream(filepath + "/version.txt");
				if( out != null )
				{
					byte[] jsonBytes = Util.ANDROID_VERSION_MES_JSON.getBytes();
					out.write(jsonBytes);
					out.flush();
			        out.close();
				}
			} catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
				
			// Each archive is downloaded and fully awaited before the next one starts. All of them
			// are unzipped only after every download is done.
			List<Version> downloadfiles = checkResUpdate();
			List<Downloader> downloaderList = new ArrayList<Downloader>();
			List<String> zippath = new ArrayList<String>();
			for( Version version : downloadfiles )
			{
				Downloader downloader = new Downloader(version.getURLprefix() + File.separator + version.getFiles(), filepath + File.separator + version.getFiles(), ContextUtil.getNumCores()*2, DownFileActivity.this, handler);
				downloaderList.add(downloader);
				downloader.download();
				
				while( !downloader.isFinish() )
				{
					try
					{
						Thread.sleep(100);
					}catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				// Keeps the text after the last separator as the recorded name. For example,
				// prefix "res" and file "a.zip" give "res/a.zip", whose last separator is at index
				// 3, so "a.zip" is appended as ";a.zip" to localResVersion.txt.
				String url = version.getURLprefix() + File.separator + version.getFiles();
				int idx = url.lastIndexOf(File.separator);
				String resversionFile = url.substring(idx+1, url.length());
				writeResVersion(resSplitStr + resversionFile);
				zippath.add(filepath + File.separator + version.getFiles());
			}
			
			// Resource unzip failures are only logged. The remaining archives are still processed
			// and the game screen still opens.
			for( String zippathstr : zippath )
			{
				try
				{
					upZipFile( new File( zippathstr ), filepath + File.separator );
				}catch( ZipException e)
				{
					e.printStackTrace();
				}
				catch( IOException e )
				{
					e.printStackTrace();
				}
			}
			// Library cleanup runs after extraction; then the thread launches VspkLegend and
			// closes this activity.
			delLibOrNot();
			delResOrNot();
			Intent mainIntent = new Intent(DownFileActivity.this,VspkLegend.class);
            startActivity(mainIntent);
			finish();
		}
	});

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Registers this activity with ContextUtil, whose exit method is what the cancel button
    	// below calls.
    	ContextUtil.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hellojni);
        
        // Runs before any version fetch, so files left by a different installed app version are
        // removed before a new download can replace them.
        CheckApkVersionInfo();
        
        pb = findViewById(R.id.down_pb);
        
        Log.v("info","===========555555555=========");
        // Calls Util.getversion up to five times until Util.versionMap holds an "apkversion"
        // entry. Setting the counter to zero ends the loop early.
        int chackcount = 5;
		while( 0 < chackcount )
		{
			if( Util.versionMap.get("apkversion") == null )
			{ 
				Util.getversion();
				--chackcount;
			}
			else chackcount = 0;
		}
		// If there is no active connection, or five fetches failed, a non-cancelable dialog offers
		// retry or exit.
		if( !isConnect(DownFileActivity.this) || Util.versionMap.get("apkversion") == null )
		{
			AlertDialog.Builder build  = new AlertDialog.Builder(DownFileActivity.this); 
			build.setTitle("\u63d0\u793a");
			build.setMessage("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u540e\u91cd\u8bd5"); 
			build.setCancelable(false);
			build.setPositiveButton("\u91cd\u8bd5", new DialogInterface.OnClickListener()
			{ 
		    public void onClick(DialogInterface dialog, int which) 
		    { 
		    	// Retry repeats the five-attempt fetch. If it still fails, the same builder is
		    	// shown again; otherwise the flow continues as in the connected branch below.
		    	int chackcount = 5;
				while( 0 < chackcount )
				{
					Util.getversion();
					if( Util.versionMap.get("apkversion") == null ){
						--chackcount;
					}else chackcount = 0;
				}
				if( !isConnect(DownFileActivity.this) || Util.versionMap.get("apkversion") == null )
				{
					build.create().show(); 
				}
				else
				{
					UpdateManager updateMamager = new UpdateManager(DownFileActivity.this, handler);
					if( updateMamager.checkUpdateApk() )
					{
						Intent mainIntent = new Intent(DownFileActivity.this,UpdateApk.class);
						System.out.println(Util.APK_VERSION_NAME);
			            startActivity(mainIntent);
						finish();
					}else
					{
						resthread.start();
					}
				}
				
		    } 
			});
			build.setNegativeButton("\u53d6\u6d88",new DialogInterface.OnClickListener() 
			{ 
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	ContextUtil.exit();
		    } 
		    });
			build.create().show();
		}
		else
		{
			// An APK update takes priority: the update screen replaces this activity and the
			// download thread is not started.
			UpdateManager updateMamager = new UpdateManager(DownFileActivity.this, handler);
			if( updateMamager.checkUpdateApk() )
			{
				Intent mainIntent = new Intent(DownFileActivity.this,UpdateApk.class);
	            startActivity(mainIntent);
				finish();
			}else
			{
				resthread.start();
			}
			
		}
    }
    
    /**
     * Posts a bare what code to the handler; the worker thread uses it for the what=3 network
     * error alert.
     */
    private void sendMsg( int flag )
    {
    	Message msg = Message.obtain();
        msg.what = flag;
        handler.sendMessage(msg);
    }
    
	/**
	 * Extracts every entry of zipFile under folderPath and skips entries that resolve outside it.
	 * folderPath must end with a separator, because directory paths are built by plain
	 * concatenation. Files are copied in 1024-byte chunks. Errors propagate as ZipException or
	 * IOException, and the return value is 0 on success.
	 */
	public int upZipFile( File zipFile , String folderPath )throws ZipException,IOException  
    {  
    	Log.v("upZipFile file path", "upZipFile file path = " + folderPath);
    	Log.v("upZipFile"," ==================upZipFile : "+zipFile.getName() + " begin");
	    ZipFile zfile=new ZipFile(zipFile);  
	    Enumeration<? extends ZipEntry> zList=zfile.entries();  
	    ZipEntry ze=null;  
	    byte[] buf=new byte[1024];  
	    while(zList.hasMoreElements())
	    {  
	    	ze=zList.nextElement();   
	 		// isInsideFolder can itself throw IOException, which ends extraction.
	 		if(!isInsideFolder(new File(folderPath), ze.getName()))
	 		{
	 			Log.w("upZipFile", "skip entry outside target folder: " + ze.getName());
	 			continue;
	 		}
	 		if(ze.isDirectory())
	 		{  
	 			String dirstr=folderPath + ze.getName();  
	 			Log.v("", "========== : "+dirstr);
	 			File f=new File(dirstr);  
	 			// mkdir creates only the last level; any missing parents are still created for
	 			// files by getRealFileName.
	 			f.mkdir();  
	 			continue;  
	 		}  
	 		OutputStream os=new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath, ze.getName())));  
	 		InputStream is=new BufferedInputStream(zfile.getInputStream(ze));  
	 		int readLen=0;  
	 		while((readLen=is.read(buf, 0, 1024))!=-1)
	 		{  
	 			os.write(buf, 0, readLen);  
	 		}  
	 		is.close();  
	 		os.close(); 
	    }  
	    zfile.close();
	    Log.v("upZipFile","=====================upZipFile : "+zipFile.getName() + " end");  
	    // The archive is deleted only after every entry is written; an exception earlier leaves it
	    // on disk.
	    zipFile.delete();
	    return 0;  
    }  

    /**
     * Resolves the folder, and the folder plus the entry name, to canonical paths, and accepts the
     * entry only if it is the folder itself or lies below it. Comparing against the path plus a
     * trailing separator stops a sibling such as /data/files2 from matching /data/files. An entry
     * like "../x" resolves to /data/x and is rejected.
     */
    private static boolean isInsideFolder(File baseDir, String entryName) throws IOException
    {
    	File base = baseDir.getCanonicalFile();
    	String basePath = base.getPath();
    	String targetPath = new File(base, entryName).getCanonicalPath();
    	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    	return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
    /** 
    * 给定根目录，返回一个相对路径所对应的实际文件名. 
    * @param baseDir 指定根目录 
    * @param absFileName 相对路径名，来自于ZipEntry中的name 
    * @return java.io.File 实际的文件 
    */  
 	public static File getRealFileName(String baseDir ,String absFileName)
 	{  
 		// Splits the zip name on '/', creates every parent directory with mkdirs, then appends the
 		// last segment. For example, "a/b/c.png" yields base/a/b/c.png after base/a/b is created,
 		// while a name without '/' maps directly under base.
 		String[] dirs = absFileName.split("/");  
 		File ret = new File(baseDir);  
 		String substr = null;  
 		if(dirs.length > 1)
 		{  
 			for (int i = 0 ; i < dirs.length-1;i++)
 			{  
 				substr = dirs[i];  
 				ret=new File(ret,substr);  
 			}  
 			if(!ret.exists())
 			{
 				ret.mkdirs();
 			}
 			substr = dirs[dirs.length-1];  
 			ret = new File(ret,substr);  
		}
 		else if(dirs.length==1)
 		{  
 			ret = new File(ret,absFileName);  
 		}  
 		return ret;  
 	} 
 	/**
 	 * Rebuilds the installed version records from version.txt, keyed "apkversion" and "libversion"
 	 * like Util.versionMap, and reads each missing JSON field as an empty string. A missing file
 	 * or any read or parse error is swallowed and yields an empty map, which checkLibUpdate treats
 	 * as no local library.
 	 */
 	private Map<String , Version> getClVersion()
	{
		Map<String , Version> map = new HashMap<String, Version>();
		try
		{
			File versionFile = new File(getFilesDir().getAbsolutePath()+"/version.txt");
			if( versionFile.exists() )
			{
				BufferedReader clbr = new BufferedReader(new FileReader(versionFile));
				String line = "";
				String verjson = "";
				// Lines are joined without separators before JSON parsing.
				while( (line = clbr.readLine()) != null)
					verjson += line;
				clbr.close();
				JSONObject json = new JSONObject(verjson);
				
				String strApkName = "";
				if(!json.isNull("apkversion_name")){
					strApkName = json.getString("apkversion_name");
				}
				
				String strApkURL = "";
				if(!json.isNull("apkversion_url")){
					strApkURL = json.getString("apkversion_url");
				}
				
				Version apkver = new Version(0, strApkName, strApkURL);
				map.put("apkversion", apkver);
				
				String strLibName = "";
				if(!json.isNull("libversion_name")){
					strLibName = json.getString("libversion_name");
				}
				
				String strLibApkName = "";
				if(!json.isNull("lib_apk_version_name")){
					strLibApkName = json.getString("lib_apk_version_name");
				}
				
				String strLibURL = "";
				if(!json.isNull("libversion_url")){
					strLibURL = json.getString("libversion_url");
				}
				
				Version libver = new Version(0, strLibName, strLibURL);
				libver.setApk_version_name(strLibApkName);
				map.put("libversion", libver);
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Throwable e) {
		}
		return map;
	}
	
	/**
	 * Appends msg to localResVersion.txt by seeking to the current file length. Mode "rw" creates
	 * the file if it is absent, and write errors are only logged. The bytes use the platform
	 * default charset.
	 */
	public void writeResVersion(String msg)
	{
		try
		{   
			byte[] msgs = msg.getBytes();
	        String sd=getFilesDir().getAbsolutePath()+File.separator+"localResVersion.txt";
	        File file=new File(sd);
	        RandomAccessFile ranFile;
			ranFile = new RandomAccessFile(file, "rw");
			ranFile.seek(file.length());
	        ranFile.write(msgs,0,msgs.length);  
	        ranFile.close();  
		}  
		catch(FileNotFoundException e){  
			Log.e("error","in method of  writeResVersion throws exception FileNotFoundException!");  
		}
		catch(IOException e){  
			Log.e("error","in method of  writeResVersion throws exception IOException!");
		}     
	}
	/**
	 * Returns only the first line of localResVersion.txt, or an empty string when the file does
	 * not exist. An empty file gives null from readLine, and read errors are swallowed, leaving
	 * the empty string.
	 */
	public String getClientResVersion()
	{
		String ver = ""; 
		try {
			File file = new File(getFilesDir().getAbsolutePath()+File.separator+"localResVersion.txt");
			if( file.exists() )
			{
				FileReader reader = new FileReader(file);
				BufferedReader br = new BufferedReader(reader);
				ver = br.readLine();
				br.close();
		        reader.close();
			}
		}catch(Exception e){	
		}
		catch(Throwable e){
		}
		return ver;
	}
	
	/**
	 * Decides whether the library archive must be downloaded. Returns false when the server has no
	 * library record, or when that record's trimmed APK version name differs from
	 * Util.APK_VERSION_NAME. Otherwise returns true when version.txt has no library record, or
	 * else the result of checkVersionString, which is true only for a strictly newer server
	 * version.
	 */
	public boolean checkLibUpdate()
 	{
 		boolean ret = false;
 		Version libver = Util.versionMap.get("libversion");
 		
 		String strApkName = Util.APK_VERSION_NAME.trim();
 		if(libver == null || !strApkName.equals(libver.getApk_version_name().trim())){
 			
 			Log.i("tag", "info");
 			
 		}
 		else{
 		
	 		Version locallibver = getClVersion().get("libversion");
	 		if(  libver != null )
	 		{
	 			if( locallibver == null )
	 			{
	 				ret = true;
	 			}
	 			else
	 			{ 
	 				ret = checkVersionString( locallibver.getVerName() , libver.getVerName() );
	 			}
	 		}
 		}
 		return ret;
 	}
	
 	public List<Version> checkResUpdate()
 	{
 		List<Version> downloadList = new ArrayList<Version>();
 		return downloadList;
 	}
 	
	/**
	 * Returns true only when an active network exists, reports itself connected and is in state
	 * CONNECTED. A missing service or any exception gives false.
	 */
	public static boolean isConnect(Context context) 
	{
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) 
			{
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (null != info && info.isConnected()) 
				{
					if (info.getState() == NetworkInfo.State.CONNECTED) 
						return true;
				}
			}
		} catch (Exception e) 
		{
		}
		return false;
	}
 
	/**
	 * Removes lib/libgame.so from the files directory if present. It runs both on an app version
	 * change and from delLibOrNot.
	 */
	private void delLib()
	{
		String sofilepath = getFilesDir().getAbsolutePath() + File.separator + "/lib/libgame.so";
		File so = new File(sofilepath);
		if( so.exists() ){
			so.delete();
			System.out.println(sofilepath + "  true");
		}else{
			Log.d("debug", "the file " + sofilepath + "is not exists");
		}
	}
	
	/**
	 * Deletes the native library when the server library version name equals the local_so_version
	 * string resource. With no server record the library is left in place.
	 */
	private void delLibOrNot()
	{
		Version ver = Util.versionMap.get( "libversion" );
		if( ver != null && getString(R.string.local_so_version).equals(ver.getVerName()) )
		{
			Log.d("debug", "=================================== delete lib ==============");
			delLib();
		}
	}
	
	private void delResOrNot()
	{
		
	}
	 /**
	  * Returns true when ServerVersion is newer than LocalVersion, comparing dot-separated
	  * integers left to right and recursing on the remainder after the first part. Example:
	  * "1.2.3" vs "1.10" ties on 1, then "2.3" vs "10" gives 10 > 2, so true. Equal versions end
	  * as two empty strings and return false, while "1" vs "1.0" recurses to "" vs "0" and returns
	  * true. A non-numeric part makes Integer.parseInt throw NumberFormatException to the caller.
	  */
	 public static boolean checkVersionString( String LocalVersion , String ServerVersion )
	 {
	  boolean ret = true;
	  
	  if( LocalVersion == null && ServerVersion != null )
	  {
		  ret = true;
	  }else if( LocalVersion == null || ServerVersion == null )
	  {
		  ret = false;
	  }else if( LocalVersion.length() == 0 && ServerVersion.length() > 0 )
	  {   
	   ret = true;
	  }else if( LocalVersion.length() == 0 || ServerVersion.length() == 0 )
	  {   
	   ret = false;
	  }else
	  {   
	   String [] strLocalArray = LocalVersion.split("\\.");
	   String [] strServerArray = ServerVersion.split("\\.");
	   // A string made only of dots, such as ".", splits to an empty array and returns false here.
	   if( strLocalArray.length < 1 || strServerArray.length <1 )
	   {
	    ret = false;
	   }else
	   {
	    int nLocalNum = Integer.parseInt( strLocalArray[0] );
	    int nServerNum = Integer.parseInt( strServerArray[0] );
	    
	    if( nServerNum > nLocalNum )
	    {
	     ret = true;
	    }else if( nServerNum < nLocalNum )
	    {
	     ret = false;
	    }else
	    {
	     //nServerNum is equl with nLocalNum, go on to compare other numbers
	     String strTempLocal = "";
	     String strTempServer = "";
	     for( int i = 1; i < strLocalArray.length; i ++ )
	     {
	      strTempLocal += strLocalArray[i];
	      if( i != (strLocalArray.length-1) )
	      {
	       strTempLocal += ".";
	      }
	     }
	     for( int i = 1; i < strServerArray.length; i ++ )
	     {
	      strTempServer += strServerArray[i];
	      if( i != (strServerArray.length-1) )
	      {
	       strTempServer += ".";
	      }
	     }
	     return checkVersionString( strTempLocal, strTempServer );
	    }
	   }
	  }
	  
	  return ret;
	 }
	 
		//用来检查当前应用的版本和上一次进入游戏的版本是否一致，
		//如果不一致就删除上一个版本目录下的so文件和下载的chunk_001资源；
		private void CheckApkVersionInfo()
		{
			try
			{
				Log.d("CheckApkVersionInfo", "===============start==============");
				// Without version.txt nothing is deleted.
				File versionFile = new File(getFilesDir().getAbsolutePath()+"/version.txt");
				if( versionFile.exists() )
				{
					BufferedReader clbr = new BufferedReader(new FileReader(versionFile));
					String line = "";
					String verjson = "";
					while( (line = clbr.readLine()) != null)//循环读取version.txt文件里的数据
						verjson += line;
					clbr.close();
					JSONObject json = new JSONObject(verjson);
					
					String strLastCurrentVersion = "";
					if(json != null && !json.isNull("local_apk_version")){
						strLastCurrentVersion = json.getString("local_apk_version");
					}
					
					//当前应用的本地版本号
					String strVersion = ContextUtil.GetVersion();
					Log.d("CheckApkVersionInfo", "LastVersion = " + strLastCurrentVersion + ",CurrentVersion = " + strVersion);
					// A missing local_apk_version key compares as an empty string, so it also
					// triggers the deletion.
					if(!strVersion.equals(strLastCurrentVersion)){
						delLib();
						try {
							// Each half-second pause runs on the calling thread, which here is the
							// UI thread inside onCreate.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						delChunk();//删除chunk_001资源
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Throwable e) {
			}
		}
		
		/**
		 * Removes the chunk_001 entry under the files directory through Util.delFile.
		 */
		public void delChunk() {
			String chunkpath = getFilesDir().getAbsoluteFile()+"/chunk_001";
			Util.delFile(new File(chunkpath));
		}
		
		/**
		 * Removing version.txt makes getClVersion return an empty map, so the next checkLibUpdate
		 * sees no local library record.
		 */
		public void delVersionInfo(){
			String versionpath = getFilesDir().getAbsoluteFile() + "/version.txt";
			Util.delFile(new File(versionpath));
		}
}
