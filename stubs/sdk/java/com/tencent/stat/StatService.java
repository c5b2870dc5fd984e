package com.tencent.stat;

import android.content.Context;

/** Stand-in for the Tencent MTA stats SDK: starting it does nothing. */
public class StatService {
	public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
	}
}
