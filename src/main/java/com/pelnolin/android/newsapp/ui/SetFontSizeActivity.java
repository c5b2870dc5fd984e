/*
 * Lets the user pick one of three text sizes, stored as the R.dimen resource id of that size.
 * onResume shows the check mark for the stored id, and each tap saves the new id and moves the
 * mark at once.
 */
package com.pelnolin.android.newsapp.ui;

import android.os.Bundle;
import android.view.View;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

public class SetFontSizeActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private View mark_big;
    private View mark_mid;
    private View mark_small;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_fontctrl);
        mark_big = findViewById(R.id.img_big);
        mark_mid = findViewById(R.id.img_mid);
        mark_small = findViewById(R.id.img_small);
        findViewById(R.id.font_big).setOnClickListener(this);
        findViewById(R.id.font_mid).setOnClickListener(this);
        findViewById(R.id.font_small).setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        int fontId = ShareprefenceManager.getInstance(this).getFont();
        adapterView(fontId);
    }

    /**
     * Shows at most one mark. An id that matches none of the three dimens hides all marks.
     */
    private void adapterView(int fontId) {
        mark_big.setVisibility(fontId == R.dimen.font_big ? View.VISIBLE
                : View.GONE);
        mark_mid.setVisibility(fontId == R.dimen.font_mid ? View.VISIBLE
                : View.GONE);
        mark_small.setVisibility(fontId == R.dimen.font_small ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Defaults to the medium size. Only the three size rows use this listener, so the default
        // is reached by tapping font_mid.
        int fontId = R.dimen.font_mid;
        switch (v.getId()) {

        case R.id.font_big:
            fontId = R.dimen.font_big;
            break;

        case R.id.font_small:
            fontId = R.dimen.font_small;
            break;
        }
        ShareprefenceManager.getInstance(this).setFont(fontId);
        adapterView(fontId);
    }

}
