package cn.sharesdk.yixin.utils;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for ShareSDK's Yixin callback activity: hands the message it is started with to onReceiveMessageFromYX, then closes. */
public class YixinHandlerActivity extends Activity {
	public static final String EXTRA_MESSAGE = "yxmessage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YXMessage msg = (YXMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
		if (msg != null) {
			onReceiveMessageFromYX(msg);
		}
		finish();
	}

	public void onReceiveMessageFromYX(YXMessage msg) {
	}
}
