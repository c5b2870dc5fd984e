/*
 * Reports whether the device has a connected active network, asking ConnectivityManager.
 */
package com.pelnolin.android.newsapp.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class _NetWorkUtil {

	/**
	 * 是否连着网络; 没有 Context 时无从查看, 当作已联网
	 */
	public static boolean isConnectNetWork(Context context) {
		if (context == null)
			return true;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
