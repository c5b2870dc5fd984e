package com.pelnolin.android.newsapp.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Base activity: results come back through handler to handlerMessage(); fragments talk to their
 * activity through handleFragmentEvent() and loadFragment().
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** Runs on the main looper, so callbacks from worker threads can send to it. */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			handlerMessage(msg);
		}
	};

	public void handlerMessage(Message msg) {
	}

	/** eventId: 1 page shown, 3 switch page, 4 back; overridden by the activity that hosts pages. */
	public void handleFragmentEvent(int eventId, Bundle data) {
	}

	/** Overridden by activities that show one fragment after another. */
	public void loadFragment(Fragment fragment, Bundle data) {
	}

	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
