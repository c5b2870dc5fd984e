/*
 * Shows the recommend feed: a pull-to-refresh list fed by two server lists, a recommend list and a
 * hot list, both read from _DataManager. Pulling down calls getData, which starts both requests,
 * and pulling up calls getMoreData. Each reply posts a getdataback message to the inherited
 * handler. message redraws the list only while loadedLists is at least 2, so a refresh waits for
 * both replies. The inflated view is kept across view recreations.
 */
package com.pelnolin.android.newsapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshBase;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.ContentActivity;
import com.pelnolin.android.newsapp.ui.adapter.TJListAdapter;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;

import java.util.List;

/**
 * 推荐模块
 */
public class FragmentTJ extends BaseFragment {

    private View viewMain;
    private PullToRefreshListView pullV;
    private ListView listView;
    private List<Entry> entrys;
    private TJListAdapter adapter;
    /**
     * This is the gate counter for message. getData sets it to 0 and each reply raises it by one;
     * getMoreData forces it to 3 and onResume to 2. Any value below 2 blocks redrawing.
     */
    private int loadedLists;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (viewMain == null) {
            viewMain = inflater.inflate(R.layout.fragment_tj, null);
        } else {
            // A View can have only one parent. The cached view is therefore detached from its old
            // container first, or adding it again would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) viewMain.getParent();
            if (parent != null) {
                parent.removeView(viewMain);
            }
        }
        return viewMain;
    }

    @Override
    public void setListener() {
        super.setListener();
        pullV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh type 1 means a pull-down refresh. Any other value is treated as
                // load-more.
                if (pullV.getRefreshType() == 1) {
                    //刷新
                    getData();
                } else {
                    //加载更多
                    getMoreData();
                }
            }
        });
    }


    @Override
    public void inflaterView(View viewMain) {
        super.inflaterView(viewMain);

        pullV = (PullToRefreshListView) viewMain.findViewById(R.id.pullrefresh);
        listView = pullV.getRefreshableView();
        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs on every view creation, so field references and listeners are bound again to
        // the cached view. inflaterView must come first, because setListener uses pullV.
        inflaterView(viewMain);
        setListener();
    }

    @Override
    public void onResume() {
        //因为tj获取两个列表，加载出来比较慢，所以单独处理
        loadedLists = 2;
        // Setting the gate to 2 and calling message directly with SYSTEM_OK redraws from whatever
        // _DataManager already holds, without a network request. super.onResume runs afterwards.
        message(handler.obtainMessage(getdataback, _HttpStatuCode.SYSTEM_OK, loadedLists));
        super.onResume();
    }

    public void getData() {
        loadedLists = 0;
        _InterfaceManager.getInstance().getRecommendList(new _CallBack() {
            @Override
            public void response(int statuCode) {
                // Sends the current value, then increments. Starting from 0, the two responses send
                // 0 and 1 and leave the field at 2. Both messages then pass the
                // gate if they are handled after the second response.
                handler.obtainMessage(getdataback, statuCode, loadedLists++).sendToTarget();
            }
        });
        _InterfaceManager.getInstance().getHotList(new _CallBack() {
            @Override
            public void response(int statuCode) {
                // This works like the recommend callback. Whichever reply arrives second raises
                // loadedLists to 2.
                handler.obtainMessage(getdataback, statuCode, loadedLists++).sendToTarget();
            }
        });
    }

    private void getMoreData() {
        _InterfaceManager.getInstance().getMoreRecommendList(new _CallBack() {
            @Override
            public void response(int statuCode) {
                // Only one request is made for load-more, so setting 3 lets its single reply pass
                // the gate at once.
                loadedLists = 3;
                handler.obtainMessage(getdataback, statuCode, loadedLists).sendToTarget();
            }
        });
    }

    @Override
    public void message(Message msg) {
        // Replies arrive asynchronously. isAdded drops them once the fragment is detached, when
        // getActivity could return null.
        if (isAdded()) {

            switch (msg.what) {
                case getdataback:
                    if (loadedLists >= 2) {
                        // The refresh indicator is stopped whatever the result. The list changes
                        // only when arg1 is SYSTEM_OK.
                        pullV.onRefreshComplete();
                        int result = msg.arg1;
                        if (result == _HttpStatuCode.SYSTEM_OK) {
                            List<Entry> hots = _DataManager.getInstance().getHotList();
                            entrys = _DataManager.getInstance().getRecommendList();
                            if (adapter == null) {
                                adapter = new TJListAdapter(getActivity(), entrys, hots);
                                listView.setAdapter(adapter);
                            } else {
                                adapter.update(entrys, hots);
                                // Trace: after getData both replies raise the counter to 2. The
                                // first message handled updates the list and resets the counter to
                                // 0, so the second queued message fails the gate.
                                loadedLists = 0;
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //此处-1，是因为有个headerview
        Entry info = adapter.getItem(position - 1);
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtra(_Key.KEY_CONTENTID, info.getContentID());
        intent.putExtra(_Key.KEY_NODEID, info.getNodeID());
        // ContentActivity receives the content id, the node id and a true recommend flag.
        intent.putExtra(_Key.KEY_ISRECOMMENT, true);
        startActivity(intent);
    }

}
