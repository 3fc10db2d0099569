/*
 * Holds one download thread's slice of a file, for one URL and version, as Downloader saves it to
 * Dao and reloads it.
 */
package org.cocos2dx.happygame.jorgame.download;

/**
 * 一个下载线程负责的字节范围[startPos, endPos]及已完成的字节数
 */
public class DownloadInfo {
	private int threadId;
	private long startPos;
	private long endPos;
	/**
	 * Counts the bytes already written from startPos. The thread resumes at startPos +
	 * compeleteSize, and endPos is inclusive.
	 */
	private long compeleteSize;
	private String url;
	private String version;

	public DownloadInfo(int threadId, long startPos, long endPos, long compeleteSize, String url, String version) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.version = version;
	}

	public int getThreadId() {
		return threadId;
	}

	public long getStartPos() {
		return startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public long getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}
}
