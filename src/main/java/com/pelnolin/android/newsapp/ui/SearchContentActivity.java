/*
 * Shows search results for the key given under KEY_SEARCHKEY. The key becomes the title,
 * searchEntry starts in onCreate, and its status code comes back to the handler as arg1. On
 * USER_OK the results for the key are read from _DataManager and shown: the first result creates
 * the adapter and later ones update it. Any other status leaves the list as it was, with no
 * message. Tapping a result opens ContentActivity with its content id, node id and the search key.
 */
package com.pelnolin.android.newsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.adapter.SearchCmsListAdapter;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

import java.util.List;

public class SearchContentActivity extends BaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Message id for the search response. The status code travels in arg1 and obj stays empty.
     */
    private static final int getdataback = 1;
    private String searchKey;
    private List<Entry> entrys;
    private SearchCmsListAdapter adapter;

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        switch (msg.what) {

        case getdataback:
            int result = msg.arg1;
            if (result == _HttpStatuCode.USER_OK) {
                // Only the status is passed, so the entries are looked up by searchKey in
                // _DataManager.
                entrys = _DataManager.getInstance().getSearchCmsList(searchKey);
                // The adapter is made once and then updated, so a later response changes the rows
                // in the same list view.
                if (adapter == null) {
                    adapter = new SearchCmsListAdapter(SearchContentActivity.this,
                            entrys);
                    listView.setAdapter(adapter);
                } else {
                    adapter.update(entrys);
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
        setContentView(R.layout.activity_search_content);
        searchKey = getIntent().getStringExtra(_Key.KEY_SEARCHKEY);
        inflaterView();
        initData();
    }

    private void inflaterView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(searchKey);
        listView = (ListView) findViewById(R.id.list_search);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        _InterfaceManager.getInstance().searchEntry(new _CallBack() {

            @Override
            public void response(int statuCode) {
                handler.obtainMessage(getdataback, statuCode, 0)
                        .sendToTarget();
            }
        }, searchKey);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows can only be tapped once they exist, and they exist only after the adapter is set.
        Entry info = adapter.getItem(position);
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra(_Key.KEY_CONTENTID, info.getContentID());
        intent.putExtra(_Key.KEY_NODEID, info.getNodeID());
        intent.putExtra(_Key.KEY_SEARCHKEY, searchKey);
        startActivity(intent);
    }
}
