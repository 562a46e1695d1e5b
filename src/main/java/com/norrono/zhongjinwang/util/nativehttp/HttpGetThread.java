package com.norrono.zhongjinwang.util.nativehttp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import com.norrono.zhongjinwang.util.okhttp.OkHttpClientManager;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpPostThread 的 GET 版本：参数拼在地址的查询串里，回传方式相同
 */
public class HttpGetThread extends Thread 
{
	private HttpGet get;
	private HttpClient client;
	private Handler handler;
	private List<NameValuePair> params;
	private Message msg;
	private String result="null";
	private int type ;//回传消息的 what
	private String url;
	public HttpGetThread(List<NameValuePair> params,Handler handler,int type,String url)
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
		String fullUrl = OkHttpClientManager.serverUrl(url);
		if (params != null && !params.isEmpty()) {
			fullUrl += (fullUrl.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
		}
		get = new HttpGet(fullUrl);
		client = new DefaultHttpClient();
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
		client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 20000);
		try 
		{
			get.setHeader("User-Agent","NorronoClient/1.0");
			get.setHeader("Source", "norrono.com.cn");
			HttpResponse httpResponse = client.execute(get);
			if(httpResponse.getStatusLine().getStatusCode()==200)
			{
			    result=EntityUtils.toString(httpResponse.getEntity());
			}
			Log.i("Test","result---->"+ result);
			msg.obj = result;
			msg.what = type;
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
			client.getConnectionManager().shutdown();
		}
		
	}
}
