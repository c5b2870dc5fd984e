/*
 * Page where the user enters the SMS code sent to the phone number in the arguments. Submitting
 * calls SMSSDK, and the host later calls CheckOK with the outcome; on success the KEY_ISFROMFINDPS
 * flag picks the next page, which gets the same bundle. A background thread counts down about a
 * minute and posts each value to the fragment handler, so message updates the resend button.
 * Resending is allowed only once isTimeStop is set.
 */
package com.pelnolin.android.newsapp.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

public class Fragment_inputAuth extends BaseFragment implements View.OnClickListener {
    private View mainView;

    private EditText edit_auth;
    private Button btn_regetauth;
    private View btn_next;
    /**
     * Shared between the countdown thread and the UI thread, hence volatile. True means the
     * countdown has finished or been cancelled, and it also gates resending.
     */
    private volatile boolean isTimeStop;
    /**
     * Assigned by startTime and checked for null in onViewCreated.
     */
    private Thread timer;
    /**
     * Message code for a countdown tick, with the remaining seconds in arg1.
     */
    private static final int sendTime = 1000;
    private ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_inputauth, null);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflaterView(mainView);
        setListener();
        // A view re-created on Back keeps the countdown that is already running.
        if (timer == null)
            startTime();
    }

    @Override
    public void inflaterView(View viewMain) {
        super.inflaterView(viewMain);
        pd = new ProgressDialog(getActivity());
        edit_auth = (EditText) viewMain.findViewById(R.id.edit_auth);
        btn_regetauth = (Button) viewMain.findViewById(R.id.btn_regetauth);
        btn_next = viewMain.findViewById(R.id.btn_commit);

    }

    @Override
    public void setListener() {
        super.setListener();
        btn_regetauth.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void message(Message msg) {
        // Ticks can still arrive after the fragment is detached, so isAdded guards the getString
        // call and the view updates.
        if (isAdded()) {
            super.message(msg);
            switch (msg.what) {
                case sendTime: {
                    String text = "";
                    int count = msg.arg1;
                    //如果时间停止
                    if (count <= 0) {
                        btn_regetauth.setText(R.string.tip_regetauth);
                    } else {
                        text = "(" + count + ")" + getString(R.string.tip_regetauth);
                        btn_regetauth.setText(text);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit: {
                String auth = edit_auth.getText().toString();
                if (auth.length() != 0) {
                    pd.show();
                    // The country code is fixed at 86. The dialog stays up until CheckOK is
                    // called.
                    SMSSDK.submitVerificationCode("86", getArguments().getString(_Key.KEY_PHONE), auth);
                }
            }
            break;
            case R.id.btn_regetauth:
                // Resending is ignored while the countdown runs. Once it has stopped, a new code
                // is requested and the countdown restarts.
                if (isTimeStop) {
                    SMSSDK.getVerificationCode("86", getArguments().getString(_Key.KEY_PHONE));
                    startTime();
                }
                break;
        }
    }

    /**
     * 验证结果
     */
    public void CheckOK(boolean isOK) {
        if (isAdded()) {
            pd.dismiss();
            if (isOK) {
                Bundle bundle = getArguments();
                // This defaults to false, so without the flag the flow goes on to
                // Fragment_inputPs.
                boolean isFromFindPs = bundle.getBoolean(_Key.KEY_ISFROMFINDPS, false);
                ((BaseFragmentActivity) getActivity()).loadFragment(isFromFindPs ? new Fragment_findPs() : new Fragment_inputPs(), bundle);
            } else {
                // On a wrong code the input is cleared and a tip is shown, leaving the user on
                // this page to try again.
                edit_auth.getText().clear();
                Toast.makeText(getActivity(), R.string.tip_auth_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the countdown loop after its current sleep, so the thread stops posting ticks for a
        // destroyed fragment.
        isTimeStop = true;
        super.onDestroy();
    }

    private void startTime() {
        timer = new Thread() {
            @Override
            public void run() {
                super.run();
                isTimeStop = false;
                int count = 60;
                // count-- tests first and then decrements, so the first tick posts 59. Without a
                // stop the loop posts down to -1, which is 61 ticks one second apart.
                while (!isTimeStop && count-- >= 0) {
                    handler.obtainMessage(sendTime, count, 0).sendToTarget();
                    SystemClock.sleep(1000);
                }
                // Marks the countdown as ended so the resend button works again.
                isTimeStop = true;
            }
        };
        timer.start();
    }
}
