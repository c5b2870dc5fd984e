package com.pelnolin.android.newsapp.business;

/**
 * 状态码: OK 是 HTTP 状态; SYSTEM_OK/USER_OK 是服务器 error_no 的成功值;
 * TIME_OUT/INVISABLENETWORK 是本地的失败值
 */
public class _HttpStatuCode {
	public static final int OK = 200;
	public static final int SYSTEM_OK = 0;
	public static final int USER_OK = 0;
	public static final int TIME_OUT = -1;
	public static final int INVISABLENETWORK = -2;
}
