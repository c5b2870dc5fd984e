package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the SMS verification-code SDK: getVerificationCode makes a 4-digit code for the
 * phone and prints it (System.out) instead of texting it; getLastCode reads it back.
 * submitVerificationCode answers the registered handlers on the calling thread.
 */
public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	private static final int RESULT_ERROR = 0;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final HashMap<String, String> codes = new HashMap<String, String>();

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static synchronized void getVerificationCode(String country, String phone) {
		String code = String.valueOf(1000 + new Random().nextInt(9000));
		codes.put(phone, code);
		System.out.println("SMSSDK stand-in: code for +" + country + " " + phone + " is " + code);
	}

	public static synchronized String getLastCode(String phone) {
		return codes.get(phone);
	}

	public static synchronized void submitVerificationCode(String country, String phone, String code) {
		boolean ok = code.equals(codes.get(phone));
		Object data = ok ? phone : new Throwable("wrong verification code");
		for (EventHandler h : new ArrayList<EventHandler>(handlers)) {
			h.afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, ok ? RESULT_COMPLETE : RESULT_ERROR, data);
		}
	}
}
