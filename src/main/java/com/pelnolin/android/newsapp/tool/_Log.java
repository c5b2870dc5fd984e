/*
 * Sends messages to Logcat under one tag only while _debug, true by default, is set.
 */
package com.pelnolin.android.newsapp.tool;

import android.util.Log;

public class _Log {
	private static boolean _debug=true;
	private static String TAG="newsapp";
	//设置为true则打印日志
	public static void setDebug(boolean isDebug){
		_debug=isDebug;
	}
	public static void print(String str){
		if(_debug){
			Log.d(TAG, str+"");		
		}
		
	}

	
}
