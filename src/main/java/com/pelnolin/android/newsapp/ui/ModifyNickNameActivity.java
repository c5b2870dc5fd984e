/*
 * Lets the signed-in user change their nickname. A commit tap with non-empty text swaps the commit
 * button for a progress bar and sends the user name and new nickname through
 * _InterfaceManager.updateNickName. On success the callback writes the nickname into UserManager's
 * info and persists that info, and in every case it posts the Results to the handler. There a
 * failure restores the button and shows the server's error text, while a success returns RESULT_OK
 * and closes the screen.
 */
package com.pelnolin.android.newsapp.ui;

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
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;
import com.pelnolin.android.newsapp.user.UserManager;

public class ModifyNickNameActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Message id for the update response. handlerMessage casts every message's obj to Results.
     */
    private static final int updateNickNameBack = 1000;

    private View view_back;
    private View view_commit;
    private View view_loading;

    private EditText edit_nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifynickname);
        inflaterView();
        setListener();
    }

    private void setListener() {
        view_back.setOnClickListener(this);
        view_commit.setOnClickListener(this);
    }

    private void inflaterView() {
        view_back = findViewById(R.id.btn_back);
        view_commit = findViewById(R.id.btn_commit);
        view_loading = findViewById(R.id.bar_loading);
        edit_nickName = (EditText) findViewById(R.id.edit_username);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Responses that arrive after the screen started closing are dropped, so no view is
        // touched and no toast is shown for a finished screen.
        if (isFinishing()) {
            return;
        }
        super.handlerMessage(msg);
        Results r = (Results) msg.obj;
        int result = r.getError_no();
        switch (msg.what) {
        case updateNickNameBack: {
            if (result != _HttpStatuCode.USER_OK) {
                view_loading.setVisibility(View.GONE);
                view_commit.setVisibility(View.VISIBLE);
                toast(r.getError_info());
            } else {
                setResult(RESULT_OK);
                finish();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;

        case R.id.btn_commit:
            String nickName = edit_nickName.getText().toString();
            // Only an empty field is rejected, and without feedback. A field holding only spaces,
            // e.g. "  ", passes and is sent.
            if (!TextUtils.isEmpty(nickName)) {
                view_loading.setVisibility(View.VISIBLE);
                view_commit.setVisibility(View.GONE);
                modifyNickName(nickName);
            }

            break;
        default:
            break;
        }

    }

    private void modifyNickName(final String nickName) {
        _InterfaceManager.getInstance().updateNickName(new _CallBack() {

            @Override
            public void response(int statuCode) {
            }

            @Override
            public void response(Results results) {
                if (results.getError_no() == _HttpStatuCode.USER_OK) {
                    // Local state changes only on USER_OK, so a failed update leaves the stored
                    // nickname as it was. The UI is told of the response in both cases.
                    UserManager.getInstance().getInfo().setNickname(nickName);
                    ShareprefenceManager.getInstance(ModifyNickNameActivity.this).setUserInfo(UserManager.getInstance().getInfo());
                }
                // UI work is posted through handler rather than done inside the callback.
                handler.obtainMessage(updateNickNameBack, results)
                        .sendToTarget();
            }
        }, UserManager.getInstance().getInfo().getUserName(), nickName);
    }
}
