/*
 * Activity that receives Yixin messages through the ShareSDK handler base and discards them, since
 * the callback is empty.
 */
package com.pelnolin.android.newsapp.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

public class YXEntryActivity extends YixinHandlerActivity{

	
	@Override
	public void onReceiveMessageFromYX(YXMessage msg) {
	}
}
