/*
 * Runs the splash screen: it starts the statistics service, preloads the menu nodes, their child
 * nodes, a CMS list for every leaf node, and the recommend and hot lists, while a logo slide
 * animation plays. Network callbacks post messages that carry their status code in arg1.
 * handlerMessage then drives the chain getNodes, getChildNode, getCmsList, using the shared
 * counters needCount and finishCount. Four flags, set by the data, animation and two list steps,
 * are checked by into, which opens MainActivity once all are true. A failed step or the 20-second
 * timeout finishes the activity instead.
 */
package com.pelnolin.android.newsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnolin.andorid.newsapp.entity.Node;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * 闪屏页
 */
public class SpalishActivity extends BaseFragmentActivity implements
		Animation.AnimationListener {
	private ImageView adView;
	private boolean dataEnd;
	private boolean animEnd;
	private View logo;
	private View logo1;
	/**
	 * Number of requests started in the current phase; finishCount counts their replies, and the
	 * phase ends when the two match.
	 */
	private int needCount;

	private int finishCount;
	private static final int startAnim = 1;
	private static final int go = 2;
	private static final int authback = 3;
	private static final int getNode = 4;
	private static final int getData = 5;
	private static final int getChildNode = 6;
	private static final int getCmsList = 7;
	private static final int gettjList = 8;
	private static final int getHotList = 9;
	private boolean tjEnd;
	private boolean HotEnd;

	/**
	 * Message code for the overall deadline; the value 10 keeps it apart from the step codes 1 to
	 * 9.
	 */
	private static final int TIMEOUT = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			StatService.startStatService(this, null, "2.0.4");
		} catch (MtaSDkException e) {
			// MTA初始化失败
			e.printStackTrace();
		}
		setContentView(R.layout.activity_spalish);
		logo = findViewById(R.id.img_logo);
		logo1 = findViewById(R.id.img_logo1);
		adView = (ImageView) findViewById(R.id.img_ad);

		// The logo slide starts after 2 seconds, and the data requests below run meanwhile, so
		// loading overlaps the animation.
		handler.sendEmptyMessageDelayed(startAnim, 2000);
		getNodes();
		getTjList();

		// Fires 20 seconds after launch unless into has removed it first.
		handler.sendEmptyMessageDelayed(TIMEOUT, 1000 * 20);

	}

	@Override
	public void handlerMessage(Message msg) {
		// Replies that arrive after the activity has started finishing are dropped, so a late
		// callback cannot open MainActivity or show a toast.
		if (isFinishing())
			return;
		super.handlerMessage(msg);
		// Status code that each callback puts in arg1 through obtainMessage.
		int result = msg.arg1;
		switch (msg.what) {
		case startAnim:
			// Distance in pixels from the first logo to the second; tops of 100 and 400 give 300.
			int d = logo1.getTop() - logo.getTop();
			Animation a = getAnim(d);
			a.setAnimationListener(this);
			logo.startAnimation(a);
			break;
		case getNode:
			if (result == _HttpStatuCode.SYSTEM_OK) {
				getChildNode();
			} else {
				finish();
			}
			break;
		case getData:
			// Each CMS list reply counts whatever its status; with three leaf nodes, the third
			// reply sets dataEnd.
			finishCount++;
			if (finishCount == needCount) {
				dataEnd = true;
				into();
			}
			break;
		case getChildNode:
			// Child-node replies are counted the same way, and the last one starts the CMS list
			// phase.
			finishCount++;
			if (finishCount == needCount) {
				getCmsList();
			}
			break;
		case getCmsList:
			getCmsList();
			break;
		case go:
			animEnd = true;
			into();
			break;
		case authback:
			if (result == _HttpStatuCode.SYSTEM_OK)
				getNodes();
			else
				finish();
			break;
		case gettjList:
			if (result == _HttpStatuCode.SYSTEM_OK) {
				tjEnd = true;
				into();
			} else {
				finish();
			}
			break;
		case getHotList:
			if (result == _HttpStatuCode.SYSTEM_OK) {
				HotEnd = true;
				into();
			} else {
				finish();
			}
			break;
		// Reached only if into has not got through within 20 seconds.
		case TIMEOUT:
			Toast.makeText(SpalishActivity.this, R.string.tip_timeOut,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}

	private void into() {
		// The four flags are set in any order, so each step calls into, and only the call that
		// sees all four set gets through.
		if (dataEnd && animEnd && tjEnd && HotEnd) {
			// Reuses the launching intent so its extras reach MainActivity; setClass only changes
			// the target.
			Intent intent = getIntent();
			if (intent != null) {
				intent.setClass(SpalishActivity.this, MainActivity.class);
			} else {
				intent = new Intent(SpalishActivity.this, MainActivity.class);
			}
			// Clears the pending deadline before leaving for the main screen.
			handler.removeMessages(TIMEOUT);
			startActivity(intent);
			finish();
		}
	}

	/***
	 * 获取所有菜单
	 */
	private void getNodes() {
		_InterfaceManager.getInstance().getSiteNode(new _CallBack() {
			@Override
			public void response(int statuCode) {
				handler.obtainMessage(getNode, statuCode, 0).sendToTarget();
			}
		});
	}

	/***
	 * 获取所有子菜单
	 */
	private void getChildNode() {
		// Requests children only for nodes that report any, adding one to needCount per request.
		List<Node> list = _DataManager.getInstance().getNodeList();
		for (final Node node : list) {
			if (node.getChildrenCount() > 0) {
				needCount++;
				_InterfaceManager.getInstance().getSiteNode(new _CallBack() {
					@Override
					public void response(int statuCode) {
						handler.obtainMessage(getChildNode, statuCode, 0)
								.sendToTarget();
					}
				}, node.getNodeID());

			}
		}
		// With no parent nodes no child reply would ever arrive, so the CMS phase is started
		// directly by a message.
		if (needCount == 0) {
			handler.obtainMessage(getCmsList, 0, 0).sendToTarget();
		}
	}

	/***
	 *  推荐列表
	 */
	private void getTjList() {
		_InterfaceManager.getInstance().getRecommendList(new _CallBack() {

			@Override
			public void response(int statuCode) {
				handler.obtainMessage(gettjList, statuCode, 0).sendToTarget();
			}
		});
		_InterfaceManager.getInstance().getHotList(new _CallBack() {

			@Override
			public void response(int statuCode) {
				handler.obtainMessage(getHotList, statuCode, 0).sendToTarget();
			}
		});
	}

	private void getCmsList(int nodeId) {
		needCount++;
		_InterfaceManager.getInstance().getCmsList(new _CallBack() {
			@Override
			public void response(int statuCode) {
				handler.obtainMessage(getData, statuCode, 0).sendToTarget();
			}
		}, nodeId);
	}

	private void getCmsList() {
		// Both counters are reset because the child-node phase used them; each call to
		// getCmsList(int) below adds one to needCount.
		needCount = 0;
		finishCount = 0;
		List<Node> list = _DataManager.getInstance().getNodeList();
		// Leaf nodes are fetched directly, and a parent node is replaced by its stored children,
		// so a parent with two children adds two requests. If no node is listed, needCount stays
		// 0, no getData reply comes, and only the timeout ends the screen.
		for (Node node : list) {
			if (node.getChildrenCount() > 0) {
				List<Node> clist = _DataManager.getInstance().getChildNodeList(
						node.getNodeID());
				for (Node cnode : clist) {
					getCmsList(cnode.getNodeID());
				}
			} else {
				getCmsList(node.getNodeID());
			}
		}
	}

	/***
	 * 登录
	 */
	private void authLogin() {
		_InterfaceManager.getInstance().login(new _CallBack() {
			@Override
			public void response(int statuCode) {
			}
		});
	}

	private Animation getAnim(int d) {
		// Moves the view only along Y, by d absolute pixels, over 500 ms; fill-after keeps it at
		// the end position.
		TranslateAnimation ta = new TranslateAnimation(

		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, d);
		ta.setDuration(500);
		ta.setFillAfter(true);

		return ta;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// After the slide, the ad image is shown and held for 1 second before the animation flag
		// is set.
		adView.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(go, 1000);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
