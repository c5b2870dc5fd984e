/*
 * Builds the home screen as a tab strip over a ViewPager, with one page per news node.
 * onViewCreated takes the node list from _DataManager and makes sure a node named by the recommend
 * string comes first. It then hands the list to MyPagerAdapter, which uses node names as tab
 * titles and asks MFragmentManager for each page's fragment. onResume reports fragment id 1 to the
 * hosting activity.
 */
package com.pelnolin.android.newsapp.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.pelnolin.andorid.newsapp.entity.Node;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.MFragmentManager;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends BaseFragment {

    private View viewMain;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;


    @Override
    public void message(Message msg) {
        int what = msg.what;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        viewMain = inflater.inflate(R.layout.fragment_home, null);
        tabs = (PagerSlidingTabStrip) viewMain.findViewById(R.id.tabs);
        pager = (ViewPager) viewMain.findViewById(R.id.pager);
        return viewMain;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Node> nodes = _DataManager.getInstance().getNodeList();
        // Example: a list [A, B] becomes [TJ, A, B], giving three tabs. A list that already starts
        // with the recommend node is left as it is, so no duplicate tab appears. The insert
        // changes the list object that getNodeList returned.
        if (nodes.size() == 0 || !nodes.get(0).getNodeName()
                .equals(getString(R.string.nName_TJ))) {
            Node node = new Node();
            node.setNodeName(getString(R.string.nName_TJ));
            //将推荐节点插到第一个
            nodes.add(0, node);
        }

        // The child fragment manager nests the page fragments inside this fragment. setViewPager
        // must run after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter and rejects a pager that has none.
        adapter = new MyPagerAdapter(getChildFragmentManager(), nodes);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id goes into the shared bundle before handleFragmentEvent reads it. The cast throws
        // ClassCastException if the host activity is not a BaseFragmentActivity.
        mBundle.putInt(_Key.KEY_FRTID, 1);
        ((BaseFragmentActivity) getActivity()).handleFragmentEvent(1, mBundle);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The constructor copies the nodes, so later changes to the caller's list do not change
         * the page count or titles until a new adapter is made.
         */
        private List<Node> list = new ArrayList<Node>();

        public MyPagerAdapter(FragmentManager fm, List<Node> list) {
            super(fm);
            this.list.clear();
            this.list.addAll(list);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getNodeName();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for a position whose fragment it does not
            // already hold, so MFragmentManager is asked again only when that page's fragment must
            // be created.
            return MFragmentManager.getInstance().newFragment(getActivity(),
                    list.get(position));
        }
    }
}
