package com.pelnolin.android.newsapp.business;

import android.content.Context;
import android.net.Uri;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.aync._DataParser;
import com.pelnolin.android.newsapp.aync._HttpPostRunnableTask;
import com.pelnolin.android.newsapp.aync._HttpRunnableTask;
import com.pelnolin.android.newsapp.aync._ThreadManager;
import com.pelnolin.android.newsapp.tool._Md5Encode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求服务器. 服务器地址 base 取系统属性 newsapp.server (如 http://127.0.0.1:8080/), 默认本机 8080 端口;
 * 类加载时读一次. 地址约定:
 *   接口     GET  base + "api?"  + 参数
 *   授权     GET  base + "auth?" + 参数
 *   上传头像 POST base + "api?"  + 参数, 图片在表单字段 imagedata
 *   带密码的接口 POST base + "api?" + 其余参数, 密码在表单字段里
 *   图片     base + "upload/..."
 *   分享页   base + "page/<nodeId>/<contentId>.html"
 * 参数是 "key=value&..." (键按字母顺序, 最后是 sign), 用户输入的值已由 _InterfaceImp 编码 (Uri.encode);
 * sign = MD5(不含 sign 的原文参数串, 即解码后的 + SECRET), 发出时每个值再做 URL 编码.
 */
public class _BusinessUtil {

	public static final String And = "&";
	public static final String appId = "newsapp";
	/** 签名密钥, 与服务器 (newsserver.NewsServer.SECRET) 相同 */
	public static final String SECRET = "newsapp-secret";
	public static final String imgurl = System.getProperty("newsapp.server", "http://127.0.0.1:8080/");

	private static final _BusinessUtil instance = new _BusinessUtil();

	public static _BusinessUtil getInstance() {
		return instance;
	}

	private _BusinessUtil() {
	}

	public String getSign(String params) {
		return _Md5Encode.getMD5(Uri.decode(params) + SECRET);
	}

	public static String getShareUrl(int nodeId, int contentId) {
		return imgurl + "page/" + nodeId + "/" + contentId + ".html";
	}

	/** 服务器给的图片路径 (upload/...) 变成完整地址 */
	public static String getImgUrl(String path) {
		return imgurl + path;
	}

	public void httpGet(_CallBack c, String params, _DataParser p) {
		_ThreadManager.getInstance().exe(new GetTask(c, imgurl + "api?" + encode(params), p));
	}

	public void httpAuth(_CallBack c, String params) {
		_ThreadManager.getInstance().exe(new GetTask(c, imgurl + "auth?" + encode(params), null));
	}

	public void httpPost(final _CallBack c, String params, String body, final _DataParser p) {
		_ThreadManager.getInstance().exe(new _HttpPostRunnableTask(context(c), imgurl + "api?" + encode(params), body) {
			@Override
			public void response(Results results) {
				deliver(c, p, results);
			}
		});
	}

	/** 签好名的参数里, 键在 fields 中的 (如 KEY_PASSWORD) 不放进地址, 作为 POST 表单发出 */
	public void httpPost(final _CallBack c, String params, final _DataParser p, String... fields) {
		StringBuilder query = new StringBuilder();
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		for (String pair : params.split(And)) {
			int i = pair.indexOf('=') + 1;
			if (Arrays.asList(fields).contains(pair.substring(0, i)))
				form.add(new BasicNameValuePair(pair.substring(0, i - 1), Uri.decode(pair.substring(i))));
			else
				query.append(query.length() > 0 ? And : "").append(pair);
		}
		_ThreadManager.getInstance().exe(new _HttpPostRunnableTask(context(c), imgurl + "api?" + encode(query.toString()), form) {
			@Override
			public void response(Results results) {
				deliver(c, p, results);
			}
		});
	}

	private static class GetTask extends _HttpRunnableTask {
		private _CallBack c;
		private _DataParser p;

		GetTask(_CallBack c, String url, _DataParser p) {
			super(context(c), url);
			this.c = c;
			this.p = p;
		}

		@Override
		public void response(Results results) {
			deliver(c, p, results);
		}
	}

	private static Context context(_CallBack c) {
		return c == null ? null : c.getContext();
	}

	/** 有解析器交给解析器 (它再回调), 否则直接回调 */
	private static void deliver(_CallBack c, _DataParser p, Results results) {
		if (p != null) {
			p.parser(results);
		} else if (c != null) {
			c.response(results);
		}
	}

	/** 每个值做 URL 编码 (已编码的值先解开, 所以值里的 & 不会断开参数) */
	private static String encode(String params) {
		StringBuilder sb = new StringBuilder();
		for (String pair : params.split(And + "(?=\\w+=)")) {
			int i = pair.indexOf('=');
			if (sb.length() > 0)
				sb.append(And);
			try {
				sb.append(pair, 0, i + 1).append(URLEncoder.encode(Uri.decode(pair.substring(i + 1)), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(pair);
			}
		}
		return sb.toString();
	}
}
