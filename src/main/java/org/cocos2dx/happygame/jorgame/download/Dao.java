/*
 * Reads and writes per-thread download progress rows in download_info through the shared DBHelper.
 * A download is keyed by URL plus version: hasNoInfos tells whether rows exist, saveInfos inserts
 * them, updataInfos records progress, and delInfos or delete remove them. Every method except
 * closeDb is synchronized on the Dao instance. The four writing methods first poll until the
 * database is not locked.
 */
package org.cocos2dx.happygame.jorgame.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Dao {
	private DBHelper dbHelper;

	public Dao(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * 判断下载信息是否不存在，不存在时返回true
	 */
	public synchronized boolean hasNoInfos(String urlstr, String version) {
		// count(*) returns exactly one row, so moveToFirst always lands on it.
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		String sql = "select count(*)  from download_info where url=? and version=?";
		Cursor cursor = database.rawQuery(sql, new String[] { urlstr, version });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return (count == 0);
	}

	/**
	 * 保存下载的具体信息
	 */
	public synchronized void saveInfos(List<DownloadInfo> infos) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Sleeps 10 ms at a time while any thread, this one included, holds the database lock. An
		// interrupt is printed and the wait continues.
		while (database.isDbLockedByOtherThreads() || database.isDbLockedByCurrentThread()) {  
            try {  
                Thread.sleep(10);  
            } catch (InterruptedException e) {  
                e.printStackTrace();  
            }  
        } 
		// Each row is inserted by its own statement with no surrounding transaction, so a failure
		// partway leaves the earlier rows saved.
		for (DownloadInfo info : infos) {
			String sql = "insert into download_info(thread_id,start_pos, end_pos,compelete_size,url,version) values (?,?,?,?,?,?)";
			Object[] bindArgs = { info.getThreadId(), info.getStartPos(),
					info.getEndPos(), info.getCompeleteSize(), info.getUrl(),
					info.getVersion() };
			database.execSQL(sql, bindArgs);
		}
		Log.i("info","******* save download message into db ****************");
	}

	/**
	 * 删除一条具体信息
	 */
	public synchronized void delInfos(int threadid, String url) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		while (database.isDbLockedByOtherThreads() || database.isDbLockedByCurrentThread()) {  
            try {  
                Thread.sleep(10);  
            } catch (InterruptedException e) {  
                e.printStackTrace();  
            }  
        } 
		// Matches on URL and thread id only, so that thread's rows are removed under every version
		// of the URL.
		String sql = "delete from  download_info where url=? and thread_id=?";
		Object[] bindArgs = { url, threadid };
		database.execSQL(sql, bindArgs);
	}

	/**
	 * 获取下载具体信息
	 */
	public synchronized List<DownloadInfo> getInfos(String urlstr, String version) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		String sql = "select thread_id, start_pos, end_pos,compelete_size,url,version from download_info where url=? and version=?";
		Cursor cursor = database.rawQuery(sql, new String[] { urlstr, version });
		while (cursor.moveToNext()) {
			// Constructor arguments follow the select list: thread id, start, end, completed size,
			// URL, version.
			DownloadInfo info = new DownloadInfo(cursor.getInt(0),
					cursor.getInt(1), cursor.getLong(2), cursor.getLong(3),
					cursor.getString(4),cursor.getString(5));
			Log.i("info","======thread_id=" + cursor.getInt(0) + ",start_pos=" + cursor.getInt(1) + ",end_pos = "+ cursor.getInt(2) + ",compelete_size = " + cursor.getInt(3));
			list.add(info);

		}
		cursor.close();
		return list;
	}

	/**
	 * 更新一条具体的下载信息
	 */
	public synchronized void updataInfos(int threadId, long startpos,
			long compeleteSize, String urlstr, String version) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		while (database.isDbLockedByOtherThreads() || database.isDbLockedByCurrentThread()) {  
            try {  
                Thread.sleep(10);  
            } catch (InterruptedException e) {  
                e.printStackTrace();  
            }  
        } 
		Log.d("debug", "save info ======== threadId=" + threadId
				+ ", start_pos=" + startpos + "， compeleteSize=" + compeleteSize);
		// Only start_pos and compelete_size change. The row is found by thread id, URL and
		// version; if none matches, nothing is updated.
		String sql = "update download_info set start_pos=?,compelete_size=? where thread_id=? and url=? and version=?";
		Object[] bindArgs = { startpos, compeleteSize, threadId, urlstr,
				version };
		database.execSQL(sql, bindArgs);
		Log.d("debug", "save info success");
	}

	/**
	 * 关闭数据库
	 */
	public void closeDb() {
		// Closes the shared helper, which affects every Dao built on the same DBHelper.
		dbHelper.close();
	}

	/**
	 * 删除一个文件下载信息
	 */
    public synchronized void delete(String url,String version){
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		while (database.isDbLockedByOtherThreads() || database.isDbLockedByCurrentThread()) {  
            try {  
                Thread.sleep(10);  
            } catch (InterruptedException e) {  
                e.printStackTrace();  
            }  
        } 
		database.delete("download_info", "url=? and version=?", new String[]{url,version});
		// Closes the shared database after deleting; later calls reopen it through the helper's
		// getReadableDatabase or getWritableDatabase.
		database.close();
		}


}
