/*
 * Worker thread that posts form parameters as a UTF-8 URL-encoded body to the address
 * OkHttpClientManager.serverUrl builds from url, then returns the reply through the Handler. Each
 * run sends one Message whose what is the constructor's type and whose obj is the response body.
 * Either way the client's connections are shut down afterwards.
 */
package com.norrono.zhongjinwang.util.nativehttp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpPostThread extends Thread 
{
	private HttpPost post;
	private HttpClient client;
	private Handler handler;
	private List<NameValuePair> params;
	private Message msg;
	/**
	 * Sent unchanged when the status isn't 200 or the request throws, so receivers must compare
	 * obj with the string null, not with a null reference.
	 */
	private String result="null";
	/**
	 * Lets a single Handler tell apart replies from several threads, each started with its own
	 * type.
	 */
	private int type ;//回传消息的 what
	private String url;
	public HttpPostThread(List<NameValuePair> params,Handler handler,int type,String url)
	{
		this.handler = handler;
		this.params = params;
		this.type = type;
		this.url = url;
		msg = new Message();
	}

	@Override
	public void run() 
	{
		Log.i("Test","params---->"+ params);
		post = new HttpPost(OkHttpClientManager.serverUrl(url));
		client = new DefaultHttpClient();
		// Both the connect timeout and the read timeout are 20000 ms, i.e. 20 seconds each.
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
		try 
		{
			post.setHeader("User-Agent","NorronoClient/1.0");
			post.setHeader("Source", "norrono.com.cn");
			post.setHeader("Content-Type","application/x-www-form-urlencoded");
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = client.execute(post);
			if(httpResponse.getStatusLine().getStatusCode()==200)
			{
			    result=EntityUtils.toString(httpResponse.getEntity());
			}
			Log.i("Test","result---->"+ result);
			msg.obj = result;
			msg.what = type;
			// Sent for any status; on an exception the catch block sends the "null" result
			// instead.
			handler.sendMessage(msg);
		} 
		catch (Exception e) 
		{
			Log.i("Test","Exception--->"+ result);
		    e.printStackTrace();
			msg.obj = result;
			msg.what = type;
			handler.sendMessage(msg);
		}
		finally 
		{
			// Runs on success and on failure, releasing the connections of this client, which is
			// created on each run.
			client.getConnectionManager().shutdown();
		}
		
	}
}
