/*
 * Hosts the password-recovery flow. The phone-entry fragment loads first, then hands on to the
 * code-entry fragment, and on a good code that fragment loads the new-password page, which calls
 * findPs here. SMS SDK results are reposted through handler as msgback, so handlerMessage passes
 * the verification outcome to the remembered authFragment. The server reply to findPs comes back
 * the same way as findpsBack. The SDK callback is registered in onCreate and unregistered in
 * onDestroy, so it lives only as long as the activity.
 */
package com.pelnolin.android.newsapp.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

public class FindPsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Message codes for handler: findpsBack carries the server Results of findPs, and msgback
     * carries an SMS SDK event and result pair.
     */
    private static final int findpsBack = 1000;
    private static final int msgback = 1001;
    private View view_back;
    private ProgressDialog pd;
    /**
     * Registered with SMSSDK in onCreate. It packs the event into arg1, the result into arg2 and
     * the payload into obj, so handlerMessage can read them back.
     */
    EventHandler eventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            //回调
            handler.obtainMessage(msgback, event, result, data).sendToTarget();
        }
    };
    /**
     * Set by loadFragment whenever a Fragment_inputAuth is shown. It is null until then, so SMS
     * results that arrive earlier are dropped.
     */
    private Fragment_inputAuth authFragment;

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        switch (msg.what) {
            case msgback:
                if (authFragment != null) {
                    int result = msg.arg2;
                    int event = msg.arg1;
                    // Only code-submission events matter here. A complete result with that event
                    // means the code was accepted, and any other result with it means the code was
                    // rejected. Other events, such as the request for a code, fall through.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // 提交验证码成功
                            authFragment.CheckOK(true);
                        }
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //验证码错误
                        authFragment.CheckOK(false);
                    }
                }
                break;

            case findpsBack: {
                // The dialog shown in findPs is closed before the outcome is shown, whether or not
                // the server reported success.
                Results r = (Results) msg.obj;
                int result = r.getError_no();
                pd.dismiss();
                // On USER_OK the caller gets RESULT_OK and the activity closes. Otherwise the
                // server's error text is shown and the user stays on the password page to try
                // again.
                if (result == _HttpStatuCode.USER_OK) {
                    setResult(RESULT_OK);
                    toast(r.getError_info());
                    finish();
                } else {
                    toast(r.getError_info());
                }

            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_findps);
        // The SDK is initialised with the key and secret before the handler is registered and
        // before any fragment asks for a code.
        SMSSDK.initSDK(this, getString(R.string.msg_key), getString(R.string.msg_secret));
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调
        pd = new ProgressDialog(this);
        inflaterView();
        setListener();
        // The flag tells Fragment_inputAuth to go on to Fragment_findPs instead of
        // Fragment_inputPs. This same bundle is passed along each step and also picks up the phone
        // number.
        Bundle bundle = new Bundle();
        bundle.putBoolean(_Key.KEY_ISFROMFINDPS, true);
        loadFragment(new Fragment_inputPhone(), bundle);
    }

    private void setListener() {
        view_back.setOnClickListener(this);
    }

    private void inflaterView() {
        view_back = findViewById(R.id.btn_back);
    }

    @Override
    public void loadFragment(Fragment fragment, Bundle data) {
        if (fragment instanceof Fragment_inputAuth) {
            authFragment = (Fragment_inputAuth) fragment;
        }
        fragment.setArguments(data);
        // Each step replaces the content frame and is added to the back stack, so the back button
        // in onClick can go back one page. commitAllowingStateLoss lets the switch happen even
        // after state was saved, for example when an SMS result arrives late.
        getSupportFragmentManager().beginTransaction().replace(R.id.frm_content, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                // With one entry the first page is showing, so back closes the activity instead of
                // leaving an empty frame. For example, the phone, code and password pages give a
                // count of 3, and back returns to the code page.
                int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count > 1) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
            break;
        }
    }

    public void findPs(String phone, String password) {
        // An empty phone or password shows a tip and sends nothing. Otherwise the progress dialog
        // stays up until findpsBack arrives.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone)) {
            toast(R.string.user_login_tip_null);
        } else {
            pd.show();
            _CommenUtil.closeSoftMethod(this);
            _InterfaceManager.getInstance().findPassword(new _CallBack() {
                // The status-code callback is empty, so only a Results reply reaches
                // handlerMessage.
                @Override
                public void response(int statuCode) {
                }

                @Override
                public void response(Results results) {
                    handler.obtainMessage(findpsBack, results).sendToTarget();
                }
            }, phone, password);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eventHandler); //在onDestroy方法中注销
    }
}
