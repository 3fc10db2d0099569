/*
 * Application class that keeps a static instance of itself, a list of opened activities that exit
 * finishes before killing the process, and static helpers for network type, voice recording,
 * hardware and memory readings, clipboard, toasts and config strings. onCreate stores the real
 * instance, copies the package's version name, code and name into Util, and creates the Legend
 * folder on external storage. Helpers that call getSystemService or getString go through instance,
 * so they rely on onCreate having run. getAndroidPhoneInfo merges the hardware readings into one
 * summary string.
 */
package org.cocos2dx.happygame.jorgame;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;
import android.util.Log;

import com.evdevio.uc.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.cocos2dx.happygame.jorgame.util.Util;
import org.cocos2dx.happygame.jorgame.util.VspkInterfaces;

import sdkinfo.BaseApplication;

public class ContextUtil extends BaseApplication {
	/**
	 * Static, so it lasts for the whole process; entries are added by addActivity and not removed
	 * in this class.
	 */
	private static List<Activity> activityList = new LinkedList<Activity>();
	private static ContextUtil instance = null;
	public static boolean SOLIB_IS_LOAD2SYSETM = false;//是否已经将so库复制到系统下
	/**
	 * The value getMemsFree returned last time, kept so the next call can log how much free memory
	 * changed.
	 */
	public static long lastMensFree = 0;
	/**
	 * Creates a bare instance only if onCreate has not yet stored the system-created one.
	 */
	public static ContextUtil getInstance() {
		if (instance == null) instance = new ContextUtil();
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes each tracked activity in the order added, then System.exit(0) ends the process, so
	 * no code after this call runs.
	 */
	public static void exit() {
		Log.i("application", "application finish activity");
		for (Activity activity : activityList) {
			activity.finish();
		}
		Log.i("application", "application finish activity end");
	       System.exit(0);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// From here on the static helpers use the application the system created.
		instance = this;
		
		try {
			// If the package lookup fails, the Util version fields keep whatever values they had
			// before.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    Util.APK_VERSION_NAME = packageInfo.versionName;//apk版本
		    Util.APK_VERSION_CODE = packageInfo.versionCode;
		    Util.APK_PACKAGE_NAME = packageInfo.packageName;//包名
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		
	
		
		
		// mkdirs also creates missing parent folders; LegendSDPath is set whether or not the
		// folder could be created.
		File sdfile = new File(Util.getSDPath()+File.separator+"Legend");
		if(!sdfile.exists())
			sdfile.mkdirs();
		Util.LegendSDPath = Util.getSDPath()+File.separator+"Legend";
		
		
	}
	/**
	 * Values returned by phoneNetType; CON_3G is used for any mobile data network.
	 */
	public static final int UN_CON = 0;// 未连接网络
	public static final int CON_WIFI = 1;// 连接网络类型为WIFI
	public static final int CON_3G = 2;// 连接网络类型为3G网络
	
	///获取手机当前登录的网络类型
	public static int phoneNetType() {
		// Stays UN_CON when there is no active network or when its type is neither Wi-Fi nor
		// mobile.
		int net_type = UN_CON;
		ConnectivityManager connectivity = (ConnectivityManager) getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI)// 判断连接是否为wifi，若非，则为net网络
				net_type = CON_WIFI;// 当前连接类型为Wifi
			else if (info.getType() == ConnectivityManager.TYPE_MOBILE) // 进一步判断时候为3G网络
			{
				net_type = CON_3G;// 检测到当前为3G网络
			}
		}
		Log.v("info", "net type = " + net_type);
		return net_type;
	}
	

	/**
	 * The recording in progress; startRecording replaces it and stopRecording stops it and clears
	 * it.
	 */
	private static Recording record;
	
	///执行录音操作,返回录音文件路径
	public static String startRecording()
	{
		
		File f= new File("/sdcard/Legend/Recording/");
		if(!f.exists())
		{
			f.mkdirs();
		}
		// The name is "YY" plus the current date and time to the second plus ".amr", so two calls
		// within the same second get the same path.
		String tag =  "/sdcard/Legend/Recording/YY"+DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".amr";
		File file = new File(tag);
		record= new Recording(file);
		record.startRecording();
		return file.getAbsolutePath();
	
	}
	
	/**
	 * Does nothing when no recording is active.
	 */
	public static void stopRecording()
	{
		if(record!=null)
		{
			record.stopRecording();
			record = null;
		}
	}
	
	//得到手机型号
	public static String phoneModel()
	{
		// Returns an empty string when the reflective read of Build.MODEL fails; MODEL is static,
		// so the Build instance passed to get is ignored.
		String MODEL = "";
		try {
			Class<Build> systemClass =  Build.class;
			Build Bd = new Build();
			MODEL= (String)systemClass.getField("MODEL").get(Bd);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return MODEL;
	}
	
	/**
	 * Runs cat on cpu0's max, min and current frequency files, which hold kHz; each value is cut
	 * at the first newline and divided by 1000, so "1800000\n" becomes 1800 MHz. Slots are 0 max,
	 * 1 min, 2 current, and any slot not yet read when an IOException occurs stays 0.
	 */
	public static long[] getCpuFreq()//获取当前CPU相关信息
	{
		long res[] = new long[3];
		String commad = "/system/bin/cat";
		String max_freq = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
		String min_freq = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
		String Cur_freq = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
		try{
			String[] max_args = {commad,max_freq};
			ProcessBuilder cmd = new ProcessBuilder(max_args);
			java.lang.Process process = cmd.start();
			InputStream in = process.getInputStream();
	        byte[] re = new byte[256];
	        while (in.read(re) != -1){
	                String str = new String(re);
	                res[0]= (Long.valueOf(str.substring(0, str.indexOf("\n") == -1 ? str.length() : str.indexOf("\n"))) / 1000);
	        }
	        in.close();
	        String[] min_args = {commad,min_freq};
	        cmd = new ProcessBuilder(min_args);
	        InputStream minin = cmd.start().getInputStream();
	        while (minin.read(re) != -1){
	        	String str = new String(re);
	                res[1]= (Long.valueOf(str.substring(0, str.indexOf("\n") == -1 ? str.length() : str.indexOf("\n"))) / 1000);
	        }
	        
	         minin.close();
	         String[] cur_args = {commad,Cur_freq};
	         cmd = new ProcessBuilder(cur_args);
	         InputStream curin = cmd.start().getInputStream();
	                 re = new byte[256];
	                 while (curin.read(re) != -1){
	                         String str = new String(re);
	                         res[2]= (Long.valueOf(str.substring(0, str.indexOf("\n") == -1 ? str.length() : str.indexOf("\n"))) / 1000);
	                 }
	                 
	                 curin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Counts entries named "cpu" followed by exactly one digit, so cpu0 to cpu9 match while
	 * cpufreq and cpuidle do not; any exception, such as listFiles returning null, gives 1.
	 */
	public static int getNumCores() {
	    try {
	      // Get directory containing CPU info
	      File dir = new File("/sys/devices/system/cpu/");
	      // Filter to only list the devices we care about
	      
	      class CpuFilter implements FileFilter {
	            public boolean accept(File pathname) {
	              // Check if filename is "cpu", followed by a single digit number
	              if(Pattern.matches("cpu[0-9]", pathname.getName())) {
	                return true;
	              }
	              return false;
	            }     
	      }
	      // Return the number of cores (virtual CPU devices)

	      File[] files = dir.listFiles(new CpuFilter());
	      return files.length;
	    } catch(Exception e) {
	      // Print exception
	     
	      e.printStackTrace();
	      // Default to return 1 core
	      return 1;
	    }
	}
	/**
	 * Returns the text after the first colon and following whitespace on the first line of
	 * /proc/cpuinfo, e.g. "Processor\t: ARMv7" gives "ARMv7"; returns "" when the file cannot be
	 * opened or read.
	 */
	public static String getCpuName() {
	    FileReader fstream = null;
	    BufferedReader in = null;
	    try {
	        fstream = new FileReader("/proc/cpuinfo");
	        in = new BufferedReader(fstream);
	        String line = in.readLine();
	        String[] array = line.split(":\\s+", 2);
	        return array[1];
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        if (fstream != null) {
	            try {
	                fstream.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        if (in != null) {
	            try {
	                in.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }

	    return "";
	}
	
	/**
	 * Returns total memory parsed from /proc/meminfo in slot 0 and available memory from
	 * ActivityManager in slot 1, both as megabyte strings ending in "M". Slot 0 is null if no
	 * MemTotal line was parsed.
	 */
	public static String[] getMems() 
	{
		String mems[] = new String[2];
		mems[0]= "";
		mems[1]= "";
		HashMap<String,String> hmMeminfo = new HashMap<String, String>();
		String meminfoPath = "/proc/meminfo";
		BufferedReader br = null;
		try{
			FileReader fr = new FileReader(meminfoPath);
			br = new BufferedReader(fr, 4096);
			for(String lineStr; (lineStr=br.readLine())!=null;)
			{
	            // Only lines with exactly three fields are used, such as "MemTotal: 2048000 kB";
	            // other lines are skipped.
	            String[] lineItems = lineStr.split("\\s+");
	            if(lineItems==null || lineItems.length!=3)
	                continue;
	            else {
	                // Drops the trailing colon, so "MemTotal:" is stored as key "MEMTOTAL".
	                String itemName = lineItems[0].substring(0, lineItems[0].length()-1);
	                // kB times 1024 gives bytes, then dividing by 1024 twice gives MB: 2048000 kB
	                // becomes "2000M".
	                long itemMemory = Long.valueOf(lineItems[1])*1024;
	                String itemValue = (itemMemory/1024/1024)+"M";
	                hmMeminfo.put(itemName.trim().toUpperCase(), itemValue);
	            }
	        }

		}catch (IOException e) {
			 e.printStackTrace();
		 } finally {
	        if (br != null) {
	            try {
	                br.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
		 }
		    
		// Uses instance directly, so onCreate must already have run.
		ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		String availMem = (mi.availMem/1024/1024)+"M";//当前系统可用内存
		String MEMTOTAL = hmMeminfo.get("MEMTOTAL");
		mems[0]=MEMTOTAL;
		mems[1]= availMem;
		return mems;
	}
	
	/**
	 * Returns free memory in bytes and logs the change since the previous call; on the first call
	 * the logged change equals the whole value, since lastMensFree starts at 0.
	 */
	public static long getMemsFree()
	{
		ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long size = mi.availMem;
		Log.i("info", "the mensfree is : +"+size+" mens add size :"+(size-lastMensFree));
		lastMensFree = size;
		return size;
		
	}
	
	/**
	 * Returns external storage total and available size in MB, or 0 and 0 when storage is not
	 * mounted.
	 */
	public static long[] getSDinfo()
    {
		long info[] = new long[2];
            if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                    File path = Environment
                                    .getExternalStorageDirectory(); // 取得sdcard文件路径
                    StatFs statFs = new StatFs(path.getPath());
                    long blocSize = statFs.getBlockSize();
                    long totalBlocks = statFs.getBlockCount();
                    long availaBlock = statFs.getAvailableBlocks();

                    // Block count is multiplied by block size in long before dividing, so the byte
                    // totals keep their precision.
                    long total = totalBlocks * blocSize;
                    long available = availaBlock * blocSize;
                    info[0]=(total/1024)/1024;
                    info[1]=(available/1024)/1024;
            } else if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_REMOVED)) {
                    info[0]=0;
                    info[1]=0;
            } else {
                    info[0]=0;
                    info[1]=0;
            }
    return info;

    }
	
	/**
	 * Builds "model;cpu*cores;max/min/curMHz;total/available;sdTotal/sdFreeM(sd)", e.g.
	 * "Model;cpu*4;1800/300/1200MHz;2000M/800M;7000/3000M(sd)"; the memory parts already end in
	 * "M".
	 */
	public static String getAndroidPhoneInfo()//获取手机型号、CPU、内存及SD卡信息
	{
		String a  ="";
		a=phoneModel()+";";
		a+="cpu*"+getNumCores()+";";
		long[] cur = getCpuFreq();
		a+=cur[0]+"/";
		a+=cur[1]+"/";
		a+=cur[2]+"MHz;";
		String[] mes = getMems();
		a+=mes[0]+"/";
		a+=mes[1]+";";
		long[] sd =getSDinfo();
		a+=sd[0]+"/"+sd[1]+"M(sd)";
		
		return a; 
	}
	
	public static void copyStr2Clipboard(String str)
	{
		ClipboardManager clipboard = (ClipboardManager) getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip is given a null label and holds only the plain text.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, str));
	}
	
	//弹出Toast提示消息，传入参数为要显示的消息字串
	public static void SendMsgByBox(String msg)
	{
		// When s_VspkLegend is not set, the message is not shown at all.
		if(VspkInterfaces.s_VspkLegend != null)
		{
			VspkInterfaces.s_VspkLegend.showToast(msg);
		}
		
	}
	
	public static String getSPID() {
		String spid = instance.getString(R.string.spid);
		// Gives callers "" rather than null.
		return spid == null ? "" : spid;
	}
	
	public static String GetVersion()
	{
		// The versionName stored by onCreate; null if onCreate has not run or the package lookup
		// failed.
		return Util.APK_VERSION_NAME;
	}

}
