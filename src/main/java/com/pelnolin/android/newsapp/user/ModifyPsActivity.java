/*
 * Changes the signed-in user's password. The screen takes the old and new passwords and sends them
 * with the user name from UserManager, and the reply comes back through the handler as a loginBack
 * message. Success shows a confirmation and closes the screen; failure brings the button back and
 * shows the server's message.
 */
package com.pelnolin.android.newsapp.user;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

/**
 * 修改密码
 */
public class ModifyPsActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * view_login and view_loading swap visibility while the request runs.
     */
    private View view_login, view_back,  view_loading;
    private EditText edit_name, edit_password;

    /**
     * The only message code here; the server callback posts with it so that the result is handled
     * on the handler.
     */
    private static final int loginBack = 1000;
    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        Results r=(Results) msg.obj;
        int result=r.getError_no();
        switch (msg.what) {
            case loginBack:
                if(result==_HttpStatuCode.USER_OK){
                    toast(R.string.tip_modifyps_ok);
                    finish();
                }else{
                    // Restores the button so the user can try again.
                    view_loading.setVisibility(View.GONE);
                    view_login.setVisibility(View.VISIBLE);
                    toast(r.getError_info());
                }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyps);
        inflaterView();
        setListener();
    }

    private void setListener() {
        view_login.setOnClickListener(this);
        view_back.setOnClickListener(this);
    }

    private void inflaterView() {
        view_login = findViewById(R.id.btn_login);
        view_back=findViewById(R.id.btn_back);
        view_loading = findViewById(R.id.bar_loading);

        edit_name = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_userpassword);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        // edit_name supplies the old password on this screen, and edit_password supplies the new
        // one.
        final String oldpassword = edit_name.getText().toString();
        final String userPassword=edit_password.getText().toString();
        // If either password is empty, a tip is shown and no request is sent.
        if(TextUtils.isEmpty(userPassword)||TextUtils.isEmpty(oldpassword)){
            toast(R.string.user_ps_tip_null);
            return;
        }
        view_login.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);

        _CommenUtil.closeSoftMethod(this);
        _InterfaceManager.getInstance().modifyPassword(new _CallBack() {
            @Override
            public void response(int statuCode) {
            }

            @Override
            public void response(Results results) {
                ModifyPsActivity.this.handler.obtainMessage(loginBack,results).sendToTarget();
            }
        },UserManager.getInstance().getInfo().getUserName(),oldpassword,userPassword);

    }

    
}
