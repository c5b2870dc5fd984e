/*
 * Shows one node's news list with pull-to-refresh and load-more. The node id and the KEY_ISSP flag
 * come from the fragment arguments. onResume passes the argument node id and the child-node
 * container to initChildNode. Load-more replies post getdataback with the node id in arg2, and
 * message then loads that node's entries from _DataManager into a TPCmsListAdapter. The inflated
 * view is cached across view recreations.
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
import android.widget.LinearLayout;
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
import com.pelnolin.android.newsapp.ui.adapter.TPCmsListAdapter;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;

import java.util.List;

/**
 * 普通新闻
 */
public class FragmentTP extends BaseFragment {

    private View viewMain;
    private PullToRefreshListView pullV;
    private ListView listView;
    private List<Entry> entrys;
    private TPCmsListAdapter adapter;
    /**
     * nodeId is the node used for refresh and load-more, and it follows arg2 of the last
     * successful reply. oldNodeId keeps the id from the arguments.
     */
    private int nodeId, oldNodeId;
    private boolean isSP;
    private LinearLayout rGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (viewMain == null) {
            viewMain = inflater.inflate(R.layout.fragment_xw, null);
        } else {
            // Detaching from the previous parent lets the cached view be attached again without
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) viewMain.getParent();
            if (parent != null) {
                parent.removeView(viewMain);
            }
        }
        // This re-finds the views in the cached layout on each creation. Because it runs in
        // onCreateView, pullV is already set when onViewCreated calls setListener.
        inflaterView(viewMain);
        return viewMain;
    }

    @Override
    public void setListener() {
        super.setListener();
        pullV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pullV.getRefreshType() == 1) {
                    //刷新
                    aynGetData(nodeId);
                } else {
                    //加载更多
                    getMoreData(nodeId);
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
        rGroup = (LinearLayout) viewMain.findViewById(R.id.lly_childnode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        // getArguments must not be null. A missing KEY_NODEID reads as 0 and a missing KEY_ISSP as
        // false.
        nodeId = getArguments().getInt(_Key.KEY_NODEID);
        oldNodeId = nodeId;
        isSP = getArguments().getBoolean(_Key.KEY_ISSP, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initChildNode gets oldNodeId, so the child nodes come from the argument node even after
        // nodeId has changed.
        initChildNode(oldNodeId, rGroup);
    }

    @Override
    public void getData(int nodeId) {
        super.getData(nodeId);

    }


    /**
     * nodeId is final so the callback can put it in arg2, which tells message which node's entries
     * to read.
     */
    private void getMoreData(final int nodeId) {
        _InterfaceManager.getInstance().getMoreCmsList(new _CallBack() {
            @Override
            public void response(int statuCode) {
                handler.obtainMessage(getdataback, statuCode, nodeId).sendToTarget();
            }
        }, nodeId);
    }

    @Override
    public void message(Message msg) {

        switch (msg.what) {
            case getdataback:
                // The indicator is stopped even when the reply reports a failure.
                pullV.onRefreshComplete();
                int result = msg.arg1;
                if (result == _HttpStatuCode.SYSTEM_OK) {
                    // Example: a reply carrying node 12 sets nodeId to 12, so the next pull
                    // refreshes node 12.
                    nodeId = msg.arg2;
                    entrys = _DataManager.getInstance().getEntryList(nodeId);
                    if (adapter == null) {
                        // isSP is fixed when the adapter is created. Later updates only replace
                        // the entries.
                        adapter = new TPCmsListAdapter(getActivity(), entrys, isSP);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.update(entrys);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        //此处-1，是因为有个headerview
        Entry info = adapter.getItem(position - 1);
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        intent.putExtra(_Key.KEY_CONTENTID, info.getContentID());
        intent.putExtra(_Key.KEY_NODEID, info.getNodeID());
        // Unlike the recommend fragment, this intent carries no recommend flag.
        startActivity(intent);
    }

}
