/*
 * Sends every GET through one static AsyncHttpClient; each result reaches its handler
 * asynchronously.
 */
package org.cocos2dx.happygame.jorgame.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 应用共用的异步http请求
 */
public class DoHttp {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}
}
