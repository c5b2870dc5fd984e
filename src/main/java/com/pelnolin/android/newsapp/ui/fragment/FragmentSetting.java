/*
 * Shows the settings screen with three clickable rows: font size, cache clearing and about.
 * onCreateView inflates the layout. onViewCreated then finds the rows and registers this fragment
 * as their click listener, and onClick chooses the action by view id. onResume reports fragment id
 * 3 to the host activity.
 */
package com.pelnolin.android.newsapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool.ImageLoaderHelper;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.AboutActivity;
import com.pelnolin.android.newsapp.ui.SetFontSizeActivity;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

public class FragmentSetting extends BaseFragment implements View.OnClickListener {

    private View viewMain;
    private View view_clean, view_about,view_fontCtrl;

    @Override
    public void inflaterView(View viewMain) {
        super.inflaterView(viewMain);
        // These ids must exist in fragment_setting. Otherwise findViewById returns null and
        // setListener throws NullPointerException.
        view_clean = viewMain.findViewById(R.id.rly_clean);
        view_about = viewMain.findViewById(R.id.rly_about);
        view_fontCtrl = viewMain.findViewById(R.id.rly_fontctrl);
    }

    @Override
    public void setListener() {
        super.setListener();
        view_clean.setOnClickListener(this);
        view_about.setOnClickListener(this);
        view_fontCtrl.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        viewMain = inflater.inflate(R.layout.fragment_setting, null);
        return viewMain;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inflaterView must run before setListener, because setListener uses the row fields that
        // inflaterView fills.
        inflaterView(viewMain);
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This follows the same event path as the home fragment, but puts id 3 under KEY_FRTID.
        // The host must be a BaseFragmentActivity or the cast fails.
        mBundle.putInt(_Key.KEY_FRTID, 3);
        ((BaseFragmentActivity) getActivity()).handleFragmentEvent(1, mBundle);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three rows matches no case, so the click does nothing.
        switch (v.getId()) {
            case R.id.rly_fontctrl:
                //字体设置
                startActivity(new Intent(getActivity(), SetFontSizeActivity.class));
                break;
            case R.id.rly_clean:
                //清除缓存
                ImageLoaderHelper.getInstance(getActivity()).clearCache();
                // The toast is shown as soon as clearCache returns. Its result is not checked.
                Toast.makeText(getActivity(), R.string.tip_clean_ok, Toast.LENGTH_SHORT).show();
                break;
            case R.id.rly_about:
                //关于
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }
}
