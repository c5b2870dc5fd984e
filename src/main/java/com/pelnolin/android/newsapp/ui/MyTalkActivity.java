/*
 * Lists the user's comments for one type taken from the launch intent. Type 1, the default, uses
 * the my-talk title, any other value the my-answer title, and the type goes with every request.
 * onCreate loads with the progress bar showing, and pulling the list either reloads (refresh type
 * 1) or loads more. Each request posts its Results to the handler, which ends the pull, hides the
 * bar, and then either shows the error and closes the screen or rebuilds the list. The rebuilt
 * list is read from _DataManager rather than from the message.
 */
package com.pelnolin.android.newsapp.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Comment;
import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshBase;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.adapter.CommentAdapter;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;
import com.pelnolin.android.newsapp.user.UserManager;

import java.util.List;

public class MyTalkActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private static final int getDataBack = 1000;
    private View view_back;
    private View view_loading;
    private ListView listview;
    /**
     * KEY_TYPE from the intent, or 1 when it is absent. It picks the title and is sent with each
     * comment request.
     */
    private int type;
    PullToRefreshListView pullList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytalk);
        type = getIntent().getIntExtra(_Key.KEY_TYPE, 1);
        inflaterView();
        setListener();
        loadData(true);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Drops responses that arrive once the screen is closing.
        if (isFinishing()) {
            return;
        }
        super.handlerMessage(msg);
        Results r = (Results) msg.obj;
        int result = r.getError_no();
        switch (msg.what) {
        case getDataBack: {
            // Runs for every response, the first load included, so the pull state is reset whether
            // the request worked or not.
            pullList.onRefreshComplete();
            view_loading.setVisibility(View.GONE);
            if (result != _HttpStatuCode.USER_OK) {
                toast(r.getError_info());
                // Any failed request, a refresh or a load-more included, closes the whole screen
                // after the toast.
                finish();
            } else {
                initData();
            }
            break;
        }

        default:
            break;
        }
    }

    private void setListener() {
        view_back.setOnClickListener(this);
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 1: pulled down to refresh, otherwise load more
                if (pullList.getRefreshType() == 1) {
                    // Passes false so that the progress bar stays hidden during a pull.
                    loadData(false);
                } else {
                    loadMoreData();
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

            }
        });
    }

    private void inflaterView() {
        view_back = findViewById(R.id.btn_back);
        pullList = (PullToRefreshListView) findViewById(R.id.list_talk);
        listview = pullList.getRefreshableView();
        view_loading = findViewById(R.id.bar_loading);
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText(type == 1 ? R.string.user_mytalk : R.string.user_myanswer);
    }

    /**
     * Each response replaces the adapter, so the list shown is whatever getMyComment(type) returns
     * at that moment.
     */
    private void initData() {
        List<Comment> comments = _DataManager.getInstance().getMyComment(type);
        CommentAdapter adapter = new CommentAdapter(this, comments, true);
        listview.setAdapter(adapter);
    }

    /**
     * Requests the comments for the current user name and type. isShowLoading is true only for the
     * first load in onCreate.
     */
    private void loadData(boolean isShowLoading) {
        if (isShowLoading) {
            view_loading.setVisibility(View.VISIBLE);
        }
        _InterfaceManager.getInstance().getCommentForMe(new _CallBack() {
            @Override
            public void response(int statuCode) {
            }

            @Override
            public void response(Results results) {
                super.response(results);
                handler.obtainMessage(getDataBack, results).sendToTarget();
            }
        }, UserManager.getInstance().getInfo().getUserName(), type);
    }

    /**
     * Works like loadData but calls the load-more request and never shows the progress bar. Its
     * response uses the same message id, so it also rebuilds the adapter.
     */
    private void loadMoreData() {
        _InterfaceManager.getInstance().getMoreCommentForMe(new _CallBack() {
            @Override
            public void response(int statuCode) {
            }

            @Override
            public void response(Results results) {
                super.response(results);
                handler.obtainMessage(getDataBack, results).sendToTarget();
            }
        }, UserManager.getInstance().getInfo().getUserName(), type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }

    }
}
