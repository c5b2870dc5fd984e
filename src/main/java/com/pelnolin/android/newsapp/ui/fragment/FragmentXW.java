/*
 * Shows a pull-to-refresh list of news entries for the node id given in the fragment arguments. A
 * pull-down refresh goes through aynGetData, and a pull-up calls getMoreCmsList. The load-more
 * reply comes back through the handler as REFRESH_NODEID, with the status in arg1 and the node id
 * in arg2. message() ends the refresh, reads that node's entries from _DataManager, and either
 * creates the adapter or updates it. Tapping an entry opens ContentActivity with its content and
 * node ids.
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
import com.pelnolin.android.newsapp.ui.adapter.CmsListAdapter;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;

import java.util.List;

/**
 * 新闻
 *
 */
public class FragmentXW extends BaseFragment {
	/**
	 * The root view is cached and reused, and detached from any old parent before it is returned
	 * again.
	 */
	private View viewMain;

	/** 父节点id */
	private int nodeId;
	/** 刷新父节点id */
	private static final int REFRESH_NODEID = 1;
	private ListView listView;
	private CmsListAdapter adapter;
	/** 数据存储的list */
	private List<Entry> entrys;
	/** 子节点刷新中转nodeid */
	private int oldNodeId;
	/** 子节点列表 */
	private LinearLayout rGroup;
	private PullToRefreshListView pullV;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (viewMain == null) {
			viewMain = inflater.inflate(R.layout.fragment_xw, null);
		} else {
			ViewGroup parent = (ViewGroup) viewMain.getParent();
			if (parent != null) {
				parent.removeView(viewMain);
			}
		}

		// Views are bound here, before onViewCreated calls setListener, which needs pullV.
		inflaterView(viewMain);
		return viewMain;
	}

	@Override
	public void setListener() {
		super.setListener();
		pullV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 1 为下拉刷新，否则加载更多
				if (pullV.getRefreshType() == 1) {
					// getRefreshType() returning 1 means a pull-down. Any other value loads more
					// for the current nodeId.
					aynGetData(nodeId);
				} else {
					getMoreData(nodeId);
				}
			}
		});
	}

	@Override
	public void inflaterView(View view) {
		super.inflaterView(view);
		pullV = (PullToRefreshListView) view.findViewById(R.id.pullrefresh);
		listView = pullV.getRefreshableView();
		// A transparent selector removes the pressed highlight from list rows.
		listView.setSelector(R.color.transparent);
		listView.setOnItemClickListener(this);
		rGroup = (LinearLayout) view.findViewById(R.id.lly_childnode);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setListener();
		// The fragment must be created with arguments holding KEY_NODEID.
		nodeId = getArguments().getInt(_Key.KEY_NODEID);
		// oldNodeId keeps the starting node for the child-node row. nodeId can later be replaced
		// by the node id carried in a reply.
		oldNodeId = nodeId;
	}

	@Override
	public void onResume() {
		// The child-node row is rebuilt from oldNodeId on every resume.
		super.onResume();
		// 更新节点title
		initChildNode(oldNodeId, rGroup);
	}

	@Override
	public void getData(int nodeId) {
		// Does nothing beyond the base implementation.
		super.getData(nodeId);

	}

	/** 获取更多cmslist数据 */
	private void getMoreData(final int nodeId) {
		_InterfaceManager.getInstance().getMoreCmsList(new _CallBack() {

			@Override
			public void response(int statuCode) {
				// Posts the status in arg1 and the requested node id in arg2, so message() knows
				// whose entries to load.
				handler.obtainMessage(REFRESH_NODEID, statuCode, nodeId)
						.sendToTarget();
			}
		}, nodeId);
	}

	@Override
	public void message(Message msg) {
		switch (msg.what) {
		case REFRESH_NODEID:
			// 结束刷新状态
			pullV.onRefreshComplete();
			// The refresh indicator stops even on failure. The list changes only on SYSTEM_OK.
			int result = msg.arg1;
			if (result == _HttpStatuCode.SYSTEM_OK) {
				nodeId = msg.arg2;
				entrys = _DataManager.getInstance().getEntryList(nodeId);
				// The adapter is created on the first successful reply. Later replies pass the new
				// list to update().
				if (adapter == null) {
					adapter = new CmsListAdapter(getActivity(), entrys);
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
		// Clicked positions are one ahead of adapter indices: position 1 maps to item 0.
		Entry info = adapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), ContentActivity.class);
		intent.putExtra(_Key.KEY_CONTENTID, info.getContentID());
		intent.putExtra(_Key.KEY_NODEID, info.getNodeID());
		startActivity(intent);
	}

}
