/*
 * First page of the flow: it checks the typed phone number, asks SMSSDK to send a code to it and
 * moves on to Fragment_inputAuth. The phone number is written into this fragment's own arguments
 * bundle. That bundle, together with any flag the host put in it, is handed to the next page.
 */
package com.pelnolin.android.newsapp.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

public class Fragment_inputPhone extends BaseFragment implements View.OnClickListener {
    private View mainView;
    private EditText edit_phone;
    private View btn_clear;
    private View btn_next;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once. A reused view is detached from its previous parent before
        // it is returned.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_inputphone, null);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups and listeners are redone each time the view is created, so a return from the
        // back stack rebinds the same mainView.
        inflaterView(mainView);
        setListener();
    }

    @Override
    public void inflaterView(View viewMain) {
        super.inflaterView(viewMain);
        edit_phone = (EditText) viewMain.findViewById(R.id.edit_phone);
        btn_clear = viewMain.findViewById(R.id.btn_clear);
        btn_next = viewMain.findViewById(R.id.btn_getauth);
    }

    @Override
    public void setListener() {
        super.setListener();
        btn_clear.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void message(Message msg) {
        super.message(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                edit_phone.getText().clear();
                break;

            case R.id.btn_getauth: {
                String phone = edit_phone.getText().toString();
                // _CommenUtil.isMobileNO decides whether the number is valid. An invalid number
                // only shows a tip, and no code is requested.
                if (!_CommenUtil.isMobileNO(phone)) {
                    Toast.makeText(getActivity(), R.string.tip_phone_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The code request is sent with country code 86 before the next page loads,
                    // and the page does not wait for the SDK result.
                    SMSSDK.getVerificationCode("86", phone);
                    // The arguments bundle must be non-null here; FindPsActivity supplies one in
                    // onCreate.
                    Bundle b = getArguments();
                    b.putString(_Key.KEY_PHONE, phone);
                    ((BaseFragmentActivity) getActivity()).loadFragment(new Fragment_inputAuth(), b);
                }
            }
            break;
        }
    }
}
