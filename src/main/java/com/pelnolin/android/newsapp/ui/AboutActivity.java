/*
 * Shows the about layout and fills its subtitle with the version label and the package's version
 * name. The back button closes the page.
 */
package com.pelnolin.android.newsapp.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

/**
 * About page: the about text of the layout and the app's version name from its package.
 */
public class AboutActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		try {
			// If this lookup throws, the subtitle keeps the layout's own text, and only a stack
			// trace is printed.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.txt_subtitle)).setText(getString(R.string.setting_version) + " " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends this activity, so the screen below it in the back stack shows again.
				finish();
			}
		});
	}
}
