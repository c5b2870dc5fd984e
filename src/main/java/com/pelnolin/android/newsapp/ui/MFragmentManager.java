/*
 * Picks the fragment type for a channel node by comparing its name with channel-name strings from
 * resources. It passes the node id, plus one flag for a single name, in the arguments. One shared
 * instance is created lazily through the nested holder class.
 */
package com.pelnolin.android.newsapp.ui;

import android.content.Context;
import android.os.Bundle;

import com.pelnolin.andorid.newsapp.entity.Node;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;
import com.pelnolin.android.newsapp.ui.fragment.FragmentTJ;
import com.pelnolin.android.newsapp.ui.fragment.FragmentTP;
import com.pelnolin.android.newsapp.ui.fragment.FragmentXW;

public class MFragmentManager {

	/**
	 * The holder class is initialised on first access, so the instance is built once and without
	 * locking.
	 */
	public static MFragmentManager getInstance() {
		return Instance.instance;
	}

	static class Instance {
		static MFragmentManager instance = new MFragmentManager();
	}

	/**
	 * A null node yields a plain BaseFragment with no arguments. Otherwise the three isTPView
	 * names get FragmentTP, with KEY_ISSP true only for nName_SP. The nName_TJ name gets
	 * FragmentTJ, any other name gets FragmentXW, and all three receive KEY_NODEID.
	 */
	public BaseFragment newFragment(Context ctx, Node node) {
		BaseFragment fragment;
		if (node != null) {
			Bundle bundle = new Bundle();
			String nodeName = node.getNodeName();
			if (isTPView(ctx, nodeName)) {
				fragment = new FragmentTP();
				boolean isSPView = isSPView(ctx, nodeName);
				bundle.putBoolean(_Key.KEY_ISSP, isSPView);
			} else if (ctx.getString(R.string.nName_TJ).equals(nodeName)) {
				fragment = new FragmentTJ();
			} else {
				fragment = new FragmentXW();
			}

			bundle.putInt(_Key.KEY_NODEID, node.getNodeID());
			fragment.setArguments(bundle);
		} else {
			fragment = new BaseFragment();
		}
		return fragment;
	}

	public boolean isTPView(Context ctx, String nodeName) {
		return ctx.getString(R.string.nName_TP).equals(nodeName)
				|| ctx.getString(R.string.nName_SP).equals(nodeName)
				|| ctx.getString(R.string.nName_LB).equals(nodeName);
	}

	/**
	 * equals is called on the resource string, so a null nodeName simply gives false here and in
	 * the sibling checks.
	 */
	public boolean isDTView(Context ctx, String nodeName) {
		return ctx.getString(R.string.nName_2TJ).equals(nodeName)
				|| ctx.getString(R.string.nName_3TJ).equals(nodeName);
	}

	public boolean isSPView(Context ctx, String nodeName) {
		return ctx.getString(R.string.nName_SP).equals(nodeName);
	}

	public boolean isTJ_SPView(Context ctx, String nodeName) {
		return ctx.getString(R.string.nName_3TJ).equals(nodeName);
	}

}
