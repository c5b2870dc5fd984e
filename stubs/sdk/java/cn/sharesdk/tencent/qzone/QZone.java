package cn.sharesdk.tencent.qzone;

/** Stand-in for ShareSDK's QQ zone platform: its name. */
public class QZone {
	public static final String NAME = "QZone";
}
