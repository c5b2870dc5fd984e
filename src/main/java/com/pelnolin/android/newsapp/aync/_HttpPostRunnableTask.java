/*
 * Runs one form-encoded POST on the thread that calls run and reports the outcome through the
 * empty, overridable response(Results) hook. run checks connectivity, builds the body, executes
 * the request and unpacks the JSON when the status equals _HttpStatuCode.OK; otherwise it reports
 * a status code.
 */
package com.pelnolin.android.newsapp.aync;

import android.content.Context;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.tool._Log;
import com.pelnolin.android.newsapp.tool._NetWorkUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步执行Post请求
 */
public  class _HttpPostRunnableTask implements Runnable{

	private String url;
	private String params;
	private List<NameValuePair> form;
	private Context context;
	
	public _HttpPostRunnableTask(Context context,String url,String params) {
		this.url=url;
		this.context=context;
		this.params=params;
	}

	/** Posts these form fields instead of one imagedata field. */
	public _HttpPostRunnableTask(Context context,String url,List<NameValuePair> form) {
		// Casting null to String selects the String overload, since a bare null would match both
		// constructors; params stays null, and run sends form instead.
		this(context,url,(String)null);
		this.form=form;
	}
	
	
	@Override
	public void run(){
		// 如果打开网络成功则再去连接服务器
		int type=_HttpStatuCode.TIME_OUT;
	
		if (_NetWorkUtil.isConnectNetWork(context)) {
		    // 已经联网
			HttpPost post=new HttpPost(url);
			post.addHeader("charset", "UTF-8");
			post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8"); 
			// 设置post数据
			List<NameValuePair> nameValuepairs = new ArrayList<NameValuePair>(); 
	        // Without a form, the whole params string is sent as one form field named imagedata.
	        if(form!=null) nameValuepairs.addAll(form);
	        else nameValuepairs.add(new BasicNameValuePair("imagedata", params));
			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuepairs, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} 
			String result="";
			// 执行请求; the client's connections are shut down when the run ends
			DefaultHttpClient client=new DefaultHttpClient();
			try {
				HttpResponse httpResponse=client.execute(post);
				// From here type holds the HTTP status, so an IOException while reading the body
				// reports this status instead of TIME_OUT.
				type=httpResponse.getStatusLine().getStatusCode();
				_Log.print(type+"");
				if(type==_HttpStatuCode.OK){
					//取得服务器端返回的结果
					result=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					JSONObject jo=new JSONObject(result);
					Results r=new Results(jo.optInt("error_no"));
					r.setError_info(jo.optString("error_info"));
					r.setIsOnline(jo.optInt("isOnline"));
					// optJSONArray returns null unless results is a JSON array, so an object or
					// string under that key leaves the results text unset.
					JSONArray o=jo.optJSONArray("results");
					if(o!=null)
						r.setResults(o.toString());
					response(r);
					return;
				}
			}catch (ClientProtocolException e) { 
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (JSONException e) {
				// A body that is not a JSON object is passed on whole under SYSTEM_OK rather than
				// treated as a failure.
				Results r=new Results(_HttpStatuCode.SYSTEM_OK);
				r.setResults(result);
				response(r);
				return;
			}catch (Exception e) { 
				e.printStackTrace();
			} finally {
				// Runs on every path, including the early returns, so each run releases its
				// client's connections.
				client.getConnectionManager().shutdown();
			}
		} else {
			type=_HttpStatuCode.INVISABLENETWORK;
		}
		// Reached when there is no network, the status is not OK or an exception was caught; only
		// a code is reported, with no results text.
		response(new Results(type));
	}
	
	
	
	public void response(Results results) {
	}

}
