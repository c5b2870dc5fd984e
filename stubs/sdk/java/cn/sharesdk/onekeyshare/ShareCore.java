package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** Stand-in for ShareSDK's one-key share core: logs what is shared and answers whether a platform took it. */
public class ShareCore {
	public boolean share(Platform platform, HashMap<String, Object> data) {
		if (platform == null) {
			return false;
		}
		System.out.println("ShareSDK stand-in: shared to " + platform.getName() + ": " + data);
		return true;
	}
}
