/*
 * Base fragment whose subclasses get data results through message(). initChildNode builds a row of
 * equal-width radio buttons, one per child node of a node. Checking a button requests data for
 * that child, and if there are no children the row is hidden and the node itself is requested.
 * getData calls message() directly on the calling thread with a success status. aynGetData asks
 * the CMS interface and posts the returned status through the handler.
 */
package com.pelnolin.android.newsapp.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.pelnolin.andorid.newsapp.entity.Node;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;

import java.util.List;

public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Value of msg.what for data results; arg1 carries the status code and arg2 the node id.
	 */
	public static final int getdataback = 1;
	
	public Bundle mBundle=new Bundle();
	
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates the fragment, so
	 * message() runs there for posted results.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			message(msg);
		}
	};
	public void inflaterView(View viewMain){};

	public void setListener(){};
	
	/**
	 * Index of the last checked child button, starting at 0. It is kept across rebuilds, so the
	 * same position is checked again.
	 */
	int oldCheckPositon;
	public void initChildNode(int nodeId, final LinearLayout layout) {

		final List<Node> list = _DataManager.getInstance().getChildNodeList(
				nodeId);

		if (null != list && !list.isEmpty()) {

			// Old buttons are removed before rebuilding so repeated calls don't stack rows.
			layout.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				Node node = list.get(i);

				View btnP = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_radiobtn, null);
				
				View line=btnP.findViewById(R.id.view_line);
				// The divider is hidden only after the last button.
				line.setVisibility(i==list.size()-1?View.GONE:View.VISIBLE);
				
				RadioButton btn = (RadioButton) btnP.findViewById(R.id.btn_c);
				// The tag stores the button's index so the listener can map it back to its node.
				btn.setTag(i);
				btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(isChecked){
							int positon=Integer.valueOf(buttonView.getTag().toString());
							oldCheckPositon=positon;
							int nodeId=list.get(positon).getNodeID();
							// Unchecking the other buttons fires their listeners with isChecked
							// false, and those calls do nothing.
							getData(nodeId);
							// uncheck all other child-node buttons
							for(int i=0;i<layout.getChildCount();i++){
								if(i!=positon){
									View v=layout.getChildAt(i).findViewById(R.id.btn_c);
									if(v!=null){
										((RadioButton)v).setChecked(false);
									}									
								}
							}
						}
					}
				});
				
				btn.setText(node.getNodeName());
				btn.setTextColor(getResources().getColorStateList(
						R.drawable.selector_text));
				btn.setBackgroundResource(R.drawable.selector_childnode_btn);

				// Width 0 with weight 1 gives every button an equal share.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				// The listener is attached before this call, so checking the stored position
				// starts getData for that child while the row is built. With oldCheckPositon 0,
				// the first child is requested right away.
				btn.setChecked(i==oldCheckPositon);
				layout.addView(btnP,lp);
			}
		}else{
			layout.setVisibility(View.GONE);
			getData(nodeId);
		}
	}

	public void message(Message msg) {
	};


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	public void getData(int nodeId) {			
		// Calls message() directly instead of posting: what is getdataback, arg1 is SYSTEM_OK and
		// arg2 is nodeId.
		message(handler.obtainMessage(getdataback, _HttpStatuCode.SYSTEM_OK,
				nodeId));
	}

	public void aynGetData(final int nodeId) {
		_InterfaceManager.getInstance().getCmsList(new _CallBack() {

			@Override
			public void response(int statuCode) {
				// Queues the result on the handler, so message() runs on the handler's thread
				// rather than in the callback.
				handler.obtainMessage(getdataback, statuCode, nodeId)
						.sendToTarget();
			}
		}, nodeId);
	}
}
