/*
 * Search entry screen: a text box above a list of past search keys. The list is rebuilt from the
 * stored keys in onResume, so a key saved before results opened shows on return. Enter on
 * non-empty text stores the key and opens SearchContentActivity with it, and tapping a past key
 * opens the same screen without storing it again.
 */
package com.pelnolin.android.newsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.adapter.SearchKeyAdapter;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

import java.util.Set;

public class SearchActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private EditText edit_search;
    private ListView list_keys;
    /**
     * Replaced in each onResume. It is null before the first one, which the item click checks for.
     */
    private SearchKeyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        inflaterView();
    }

    private void inflaterView() {

        findViewById(R.id.btn_back).setOnClickListener(this);

        edit_search = (EditText) findViewById(R.id.edit_search);
        list_keys = (ListView) findViewById(R.id.list_searchkey);
        // A tapped history key opens the results directly and is not stored again.
        list_keys.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if (adapter != null) {
                    String key = adapter.getItem(position);
                    goToSearch(key);
                }
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On Enter's key down, non-empty text is saved to the key history and then
                // searched. Empty text returns false, so Enter is passed on.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = edit_search.getText().toString();
                    if (key.length() != 0) {
                        ShareprefenceManager
                                .getInstance(SearchActivity.this).putSearchKeys(
                                        key);
                        goToSearch(key);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored keys come back as a Set, so a key searched twice shows only once.
        Set<String> set = ShareprefenceManager.getInstance(this).getSearchKeys();
        adapter = new SearchKeyAdapter(this, set);
        list_keys.setAdapter(adapter);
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

    /**
     * Passes the key under KEY_SEARCHKEY, which SearchContentActivity uses both as its title and
     * as its query.
     */
    private void goToSearch(String key) {
        Intent intent = new Intent(this, SearchContentActivity.class);
        intent.putExtra(_Key.KEY_SEARCHKEY, key);
        startActivity(intent);
    }
}
