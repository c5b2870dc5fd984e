/*
 * Follows the same flow as the POST task but sends a plain GET to url: it checks connectivity,
 * sends the request, unpacks the JSON when the status equals OK and reports a code-only Results
 * for any other outcome, all through the empty, overridable response hook.
 */
package com.pelnolin.android.newsapp.aync;

import android.content.Context;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.tool._NetWorkUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步执行Get获取新闻或者相关栏目相关信息
 */
public  class _HttpRunnableTask implements Runnable{

	private String url;
	private Context context;
	
	public _HttpRunnableTask(Context context,String url) {
		this.url=url;
		this.context=context;
	}
	
	
	@Override
	public void run(){
		// 如果打开网络成功则再去连接服务器
		int type=_HttpStatuCode.TIME_OUT;
		if (_NetWorkUtil.isConnectNetWork(context)) {
		    // 已经联网
			HttpGet get=new HttpGet(url);
			String result="";
			// 执行请求; the client's connections are shut down when the run ends
			DefaultHttpClient client=new DefaultHttpClient();
			try {
				HttpResponse httpResponse=client.execute(get);
				type=httpResponse.getStatusLine().getStatusCode();
				if(type==_HttpStatuCode.OK){
					//取得服务器端返回的结果
					result=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					JSONObject jo=new JSONObject(result);
					Results r=new Results(jo.optInt("error_no"));
					r.setError_info(jo.optString("error_info"));
					r.setIsOnline(jo.optInt("isOnline"));
					// isNull is true both when results is missing and when it is JSON null, and
					// either way the whole body becomes the results text; any present value,
					// whether array, object or string, is stored through toString.
					if(!jo.isNull("results")){
						Object o=jo.get("results");
						r.setResults(o.toString());
					}
					else{
						r.setResults(result);
					}
					//有results就只返回results结果
					response(r);
					return;
				}
			}catch (ClientProtocolException e) { 
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (JSONException e) {
				// A body that is not JSON is handed on unchanged under SYSTEM_OK.
				Results r=new Results(_HttpStatuCode.SYSTEM_OK);
				r.setResults(result);
				response(r);
				return;
			}catch (Exception e) { 
				e.printStackTrace();
			} finally {
				// Shuts down the connections on every path, including both early returns.
				client.getConnectionManager().shutdown();
			}
		} else {
			type=_HttpStatuCode.INVISABLENETWORK;
		}
		response(new Results(type));
	}
	
	
	
	public void response(Results results) {
	}

}
