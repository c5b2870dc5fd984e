/*
 * Signs a user in, either with a user name and password or through a WeChat, QQ or Weibo account
 * via ShareSDK, and records the outcome in UserManager and ShareprefenceManager. Each server
 * callback posts its Results to the activity's handler under one of three message codes, and
 * handlerMessage picks the next step from that code and the error number. Password login runs
 * loginBack and then getInfoBack. Third-party login runs getOtherInfoBack, and when that lookup
 * fails it runs thirdpartLogin and then getInfoBack. The shared info field collects the user's
 * details along the way and is the object handed to UserManager.
 */
package com.pelnolin.android.newsapp.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * view_login and view_loading swap visibility while a request is in flight, and the failure
     * path in handlerMessage swaps them back.
     */
    private View view_login, view_back, view_regester, view_forgot, view_loading;
    private EditText edit_name, edit_password;

    /**
     * Message codes for the handler: every callback posts with one of these so handlerMessage
     * knows which request has answered.
     */
    private static final int loginBack = 1000;
    private static final int getInfoBack = 1001;
    private static final int getOtherInfoBack = 1002;

    @Override
    public void handlerMessage(Message msg) {
        // A reply can arrive after the activity has begun finishing; returning here skips all the
        // state and UI changes below.
        if (isFinishing()) return;
        super.handlerMessage(msg);
        // The cast holds for every message this class posts, since each one carries the callback's
        // Results object.
        Results r = (Results) msg.obj;
        int result = r.getError_no();
        switch (msg.what) {
            case getInfoBack:
                // RESULT_OK is set before the check because getInfoBack is only posted after a
                // login has already succeeded; a failed detail fetch only skips saving to
                // preferences.
                setResult(RESULT_OK);
                if (result == _HttpStatuCode.USER_OK) {
                    ShareprefenceManager.getInstance(this).setUserInfo(UserManager.getInstance().getInfo());
                }
                finish();
                break;
            case loginBack:
                // Trace: error_no equal to USER_OK marks the user as logged in with a password,
                // then asks for details; any other value shows the server's error_info and leaves
                // the user on this screen.
                if (result == _HttpStatuCode.USER_OK) {
                    setResult(RESULT_OK);
                    UserManager.getInstance().setLogin(true);
                    // This stores the same info object whose user name login() took from the text
                    // box, so later changes to info show through UserManager.getInfo().
                    UserManager.getInstance().setInfo(info);
                    UserManager.getInstance().setOthersLogin(false);
                    ShareprefenceManager.getInstance(LoginActivity.this).login(false);
                    // The reply to this second request comes back as getInfoBack, which saves the
                    // info and finishes the activity.
                    getUserInfo(info.getUserName());
                } else {
                    // Brings the login button back so the user can retry.
                    view_loading.setVisibility(View.GONE);
                    view_login.setVisibility(View.VISIBLE);
                    toast(r.getError_info());
                }
                break;
            case getOtherInfoBack://第三方登录
                // The platform user id was found on the server, so the user is logged in as a
                // third-party user without calling thirdpartLogin.
                if (result == _HttpStatuCode.USER_OK) {
                    setResult(RESULT_OK);
                    UserManager.getInstance().setOthersLogin(true);
                    UserManager.getInstance().setLogin(true);
                    ShareprefenceManager.getInstance(LoginActivity.this).login(true);
                    ShareprefenceManager.getInstance(LoginActivity.this).setUserInfo(UserManager.getInstance().getInfo());
                    finish();
                } else {
                    // The lookup failed, so it falls back to thirdpartLogin with the platform id,
                    // nickname and avatar that saveOtherUserInfo put into info.
                    otherUserLogin(info.getUserName(), info.getNickname(), info.getAvatarSmall());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be looked up before setListener, which attaches listeners to those same
        // fields.
        inflaterView();
        setListener();
    }

    private void setListener() {
        view_login.setOnClickListener(this);
        view_back.setOnClickListener(this);
        view_regester.setOnClickListener(this);
        view_forgot.setOnClickListener(this);
        // The three third-party buttons are not kept in fields; they only need a click listener.
        findViewById(R.id.btn_login_weixin).setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.btn_login_weibo).setOnClickListener(this);
    }

    private void inflaterView() {
        view_login = findViewById(R.id.btn_login);
        view_back = findViewById(R.id.btn_back);
        view_regester = findViewById(R.id.btn_regiester);
        view_forgot = findViewById(R.id.btn_forgot);
        view_loading = findViewById(R.id.bar_loading);

        edit_name = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_userpassword);


    }


    @Override
    public void onClick(View v) {
        // Each third-party button passes its ShareSDK platform name to otherLogin.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_login_weixin://微信登录
                otherLogin(Wechat.NAME);
            break;
            case R.id.btn_login_qq://qq登录
                otherLogin(QQ.NAME);
                break;
            case R.id.btn_login_weibo://微博登录
                otherLogin(SinaWeibo.NAME);
                break;
            case R.id.btn_regiester://注册
                goToRegester();
                break;
            case R.id.btn_forgot://忘记密码
                goToForgetPassword();
                break;
        }
    }

    /**
     * Shared by both login paths: login() and saveOtherUserInfo write into it, and loginBack and
     * otherUserLogin hand this same reference to UserManager.
     */
    private UserInfo info = new UserInfo();

    private void login() {
        // The user name goes into info before the empty check, so it is set even when no request
        // is sent.
        final String userName = edit_name.getText().toString();
        info.setUserName(userName);
        final String userPassword = edit_password.getText().toString();
        // If either field is empty, a tip is shown and no request is made.
        if (TextUtils.isEmpty(userPassword) || TextUtils.isEmpty(userName)) {
            toast(R.string.user_login_tip_null);
            return;
        }
        view_login.setVisibility(View.GONE);
        view_loading.setVisibility(View.VISIBLE);

        _CommenUtil.closeSoftMethod(this);
        // The reply is passed to the handler as a loginBack message instead of being handled here,
        // so every UI change happens in handlerMessage.
        _InterfaceManager.getInstance().userLogin(new _CallBack() {
            @Override
            public void response(int statuCode) {
            }

            @Override
            public void response(Results results) {
                LoginActivity.this.handler.obtainMessage(loginBack, results).sendToTarget();
            }
        }, userName, userPassword);

    }

    /**
     * Fetches details for the account that has just logged in; the reply comes back as
     * getInfoBack.
     */
    private void getUserInfo(String userName) {

        _InterfaceManager.getInstance().getUserInfo(new _CallBack() {
            @Override
            public void response(int statuCode) {
            }

            @Override
            public void response(Results results) {
                LoginActivity.this.handler.obtainMessage(getInfoBack, results).sendToTarget();
            }
        }, userName);

    }

    // 跳转注册页面
    private void goToRegester() {
        Intent i = new Intent(this, RegesterActivity.class);
        startActivity(i);
    }

    // 跳转忘记密码页面
    private void goToForgetPassword() {
        Intent i = new Intent(this, FindPsActivity.class);
        startActivity(i);
    }


    //===================================================三方登录开始===============================================================

    private void otherLogin(String platformName) {
        // Gets the platform's user id, name and icon, either from a stored authorization or by
        // authorizing, and passes them to saveOtherUserInfo.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                final PlatformDb pdb = platform.getDb();//获取数据库对象
                // runOnUiThread moves the saving step to the main thread, where the
                // already-authorized branch below also runs it.
                runOnUiThread(new Runnable() {//主线程操作
                    public void run() {
                        saveOtherUserInfo(pdb.getUserId(),//平台Id
                                pdb.getUserName(),//用户名或昵称
                                pdb.getUserIcon());//用户图标的网络地址
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

        });
        //先判断是否已经登录授权
        if (platform.isValid()) {
            //已经登录授权，读取用户资料
            PlatformDb pdb = platform.getDb();//获取数据库对象
            saveOtherUserInfo(pdb.getUserId(),//平台Id
                    pdb.getUserName(),//用户名或昵称
                    pdb.getUserIcon());//用户图标的网络地址
        } else {
            //没有登录授权，执行登录授权操作
            platform.removeAccount();//要求每次都重新到授权页面
            // The user data then arrives through onComplete above.
            platform.authorize();
        }
    }

    private void saveOtherUserInfo(String userId, String userName, String userIcon) {
        // An empty platform id stops here, so no request is sent.
        if(!TextUtils.isEmpty(userId)){
            // The platform id is stored as the user name, and getOtherUserInfo and otherUserLogin
            // use it to identify the account on the server.
            info.setUserName(userId);
            info.setNickname(userName);
            info.setAvatarSmall(userIcon);
            info.setTelephone("");
            getOtherUserInfo(userId);
        }

    }

    /**
     * 第三方登录方法
     */
    private void otherUserLogin(final String userId, final String userName, final String userIcon) {
        // Only the id and nickname are sent; the avatar is kept locally in info.
        _InterfaceManager.getInstance().thirdpartLogin(new _CallBack() {
            @Override
            public void response(int statuCode) {
            }

            @Override
            public void response(Results results) {
                // On success UserManager is updated inside the callback before getInfoBack is
                // posted, and that case then saves the info to preferences and finishes.
                if (results.getError_no() == _HttpStatuCode.USER_OK) {
                    UserManager.getInstance().setLogin(true);
                    info.setUserName(userId);
                    info.setNickname(userName);
                    info.setAvatarSmall(userIcon);
                    info.setTelephone("");
                    UserManager.getInstance().setInfo(info);
                    UserManager.getInstance().setOthersLogin(true);
                    ShareprefenceManager.getInstance(LoginActivity.this).login(true);
                    LoginActivity.this.handler.obtainMessage(getInfoBack,results).sendToTarget();
                } else {
                    // shown as a refused login: the message, and the login button back
                    LoginActivity.this.handler.obtainMessage(loginBack,results).sendToTarget();
                }
            }
        },userId,userName);

    }

    /**
     * Same request as getUserInfo, but the reply code getOtherInfoBack makes a failed lookup fall
     * through to thirdpartLogin instead of finishing.
     */
    private void getOtherUserInfo(String userName) {

        _InterfaceManager.getInstance().getUserInfo(new _CallBack() {
            @Override
            public void response(int statuCode) {
            }

            @Override
            public void response(Results results) {
                LoginActivity.this.handler.obtainMessage(getOtherInfoBack, results).sendToTarget();
            }
        }, userName);

    }
}
