/*
 * Final page of the registration flow: it reads a name and a password and passes them to
 * RegesterActivity.regester, together with the phone number from the arguments bundle.
 * Fragment_inputAuth leads here when the bundle lacks the find-password flag. Like the other
 * pages, it reuses its inflated view when it returns from the back stack.
 */
package com.pelnolin.android.newsapp.user;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;

public class Fragment_inputPs extends BaseFragment implements View.OnClickListener {
    private View mainView;
    private EditText edit_ps;
    private EditText edit_name;
    private CheckBox btn_showps;
    private View btn_next;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and kept. When the view is created again, the kept view is detached from
        // its old parent, because a view can have only one parent.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_inputpassword, null);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups and listeners are redone on every view creation, against the same kept mainView.
        inflaterView(mainView);
        setListener();

    }

    @Override
    public void inflaterView(View viewMain) {
        super.inflaterView(viewMain);
        edit_ps = (EditText) viewMain.findViewById(R.id.edit_ps);
        edit_name = (EditText) viewMain.findViewById(R.id.edit_name);
        btn_showps = (CheckBox) viewMain.findViewById(R.id.cb_show);
        btn_next = viewMain.findViewById(R.id.btn_commit);
    }

    @Override
    public void setListener() {
        super.setListener();
        btn_showps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both states keep the text class. Checked adds the visible-password variation,
                // and unchecked adds the masked one.
                edit_ps.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        btn_next.setOnClickListener(this);
    }

    @Override
    public void message(Message msg) {
        super.message(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit: {
                String ps = edit_ps.getText().toString();
                String name = edit_name.getText().toString();
                // Both fields must be non-empty, or the click does nothing and no tip is shown.
                if (ps.length() != 0 && edit_name.getText().length() != 0) {
                    // Fragment_inputPhone stored the phone number in this bundle. The host is cast
                    // to RegesterActivity, so this page works only under that activity.
                    String phone = getArguments().getString(_Key.KEY_PHONE);
                    ((RegesterActivity) getActivity()).regester(phone, name, ps);
                }
            }
            break;
        }
    }
}
