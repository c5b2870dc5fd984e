/*
 * Holds string constants used as request parameter keys and as Intent or Bundle keys. Request keys
 * end in '='; the plain keys at the end do not.
 */
package com.pelnolin.android.newsapp.tool;

/**
 * 请求参数的键(以 '=' 结尾, 键名按字母顺序排列, 与 _InterfaceImp 的拼接顺序一致),
 * 同时用作 Intent/Bundle 的键; 后面是只用作 Intent/Bundle 的键
 */
public class _Key {
	/**
	 * Each request key carries its trailing '=', so the value is appended directly. For example,
	 * KEY_PAGE + 2 gives "page=2".
	 */
	public static final String KEY_API = "api=";
	public static final String KEY_APPID = "appId=";
	public static final String KEY_AUTH_TIME = "auth_time=";
	public static final String KEY_COMMENTID = "commentId=";
	public static final String KEY_CONTENT = "content=";
	public static final String KEY_CONTENTID = "contentId=";
	public static final String KEY_COUNT = "count=";
	public static final String KEY_DEVICE_ID = "device_id=";
	public static final String KEY_IMAGEDATA = "imagedata=";
	public static final String KEY_INDEXID = "indexId=";
	public static final String KEY_KEYWORDS = "keyWords=";
	public static final String KEY_NICKNAME = "nickname=";
	public static final String KEY_NODEID = "nodeId=";
	public static final String KEY_OLDPASSWORD = "oldPassword=";
	public static final String KEY_PAGE = "page=";
	/**
	 * _BusinessUtil's field-splitting httpPost compares each pair's text up to and including '='.
	 * A key in this form, such as "password=", is therefore what its fields must hold to move a
	 * pair into the POST form.
	 */
	public static final String KEY_PASSWORD = "password=";
	public static final String KEY_PUBLISHMENTSYSTEMID = "publishmentSystemId=";
	public static final String KEY_REFERENCEID = "referenceId=";
	public static final String KEY_REQUEST_TIME = "request_time=";
	public static final String KEY_SIGN = "sign=";
	public static final String KEY_subscribe = "subscribe=";
	public static final String KEY_TELEPHONE = "telephone=";
	public static final String KEY_token = "token=";
	public static final String KEY_TYPE = "type=";
	public static final String KEY_USERNAME = "userName=";

	/**
	 * These have no '=', since they name extras rather than query parameters.
	 */
	public static final String KEY_SEARCHKEY = "searchKey";
	public static final String KEY_FRTID = "frtId";
	public static final String KEY_ISSP = "isSP";
	public static final String KEY_ISHOT = "isHot";
	public static final String KEY_ISRECOMMENT = "isRecomment";
	public static final String KEY_ISFROMPUSH = "isFromPush";
	public static final String KEY_ISFROMFINDPS = "isFromFindPs";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_VIDEOURL = "videoUrl";
}
