/*
 * Shows the comments of one article in two tabs, hot (type 0) and new (type 1), and lets a
 * logged-in user post, reply to and like comments. Each server call gets a _CallBack that posts a
 * message to the activity's handler, and handlerMessage then changes the shared lists, flags and
 * adapter. Comment data is read from _DataManager after the callback answers, not from the Results
 * object, so every fetch path ends with getCommentList for the same ids and a type. commentId
 * carries a reply target from onClickTalk to commitTalk.
 */
package com.pelnolin.android.newsapp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pelnolin.andorid.newsapp.entity.Comment;
import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshBase;
import com.pelnolin.android.newsapp.refreshview.PullToRefreshListView;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.adapter.CommentAdapter;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;
import com.pelnolin.android.newsapp.user.LoginActivity;
import com.pelnolin.android.newsapp.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseFragmentActivity implements
		View.OnClickListener, CommentAdapter.OnItemSubClickListener {

	/**
	 * Message codes for the handler: the first load of one tab, the answer to a post, and a pull
	 * refresh or load-more of the open tab.
	 */
	private static final int getdataback = 1000;
	private static final int addCommentback = 1001;
	private static final int refreshDataBack = 1002;

	/**
	 * Read from the launching intent in initData, defaulting to 0 when absent; every fetch, post
	 * and like sends all three.
	 */
	private int nodeId, contentId, publishmentSystemId;

	private List<Comment> mHotComments = new ArrayList<Comment>();
	private List<Comment> mNewComments = new ArrayList<Comment>();

	private ProgressDialog pd;

	private RadioGroup rg_tab;

	/**
	 * Each is set when its first-load fetch answers, and adapterData waits until both are true.
	 */
	private boolean getHotBack, getNewBack;

	private ListView list_comment;

	private PullToRefreshListView pullList;

	private CommentAdapter adapter;

	private View btn_edittalk, view_edittalk, btn_committalk, btn_canceltalk;
	private EditText edit_talk;

	/**
	 * A value of -1 posts a top-level comment; any other value makes the post a reply to that
	 * comment. Only a successful post resets it.
	 */
	private int commentId = -1;

	/**
	 * The open tab: 0 for hot, 1 for new. It is also the type sent by refresh and load-more, and
	 * it picks the list shown on a reload.
	 */
	private int currentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		inflaterView();
		setListener();
		// initData needs pd, which inflaterView creates, so this order is required.
		initData();
	}

	private void inflaterView() {
		initTitle();
		pd = new ProgressDialog(this);
		pullList = (PullToRefreshListView) findViewById(R.id.list_comment);
		list_comment = pullList.getRefreshableView();
		btn_edittalk = findViewById(R.id.btn_edittalk);
		view_edittalk = findViewById(R.id.rly_edittalk);
		edit_talk = (EditText) findViewById(R.id.edit_talk);
		btn_canceltalk = findViewById(R.id.btn_caneledit);
		btn_committalk = findViewById(R.id.btn_commitedit);
	}

	@Override
	protected void onPause() {
		_CommenUtil.closeSoftMethod(this);
		super.onPause();
	}

	private void initTitle() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		rg_tab = (RadioGroup) findViewById(R.id.rg_c_tab);
	}

	private void setListener() {
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Until the first load has built the adapter, tab changes are ignored and
				// currentType keeps its value.
				if (null != adapter)
					if (checkedId == R.id.btn_chot) {
						adapter.updateData(mHotComments);
						currentType = 0;
					} else if (checkedId == R.id.btn_cnew) {
						adapter.updateData(mNewComments);
						currentType = 1;
					}

			}
		});
		btn_edittalk.setOnClickListener(this);
		btn_canceltalk.setOnClickListener(this);
		btn_committalk.setOnClickListener(this);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh type of 1 reloads the open tab, and any other value asks for more
				// comments. Both paths answer with refreshDataBack.
				if (pullList.getRefreshType() == 1) {
					refreshComments();
				} else {
					getMoreComments();
				}

			}
		});
	}

	private void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	private void adapterData() {
		_CommenUtil.closeSoftMethod(this);
		// Both the hot and the new fetch must have answered before the lists are rebuilt. initData
		// clears both flags before it fetches again.
		if (getHotBack && getNewBack) {
			pd.dismiss();
			mHotComments.clear();
			mNewComments.clear();
			List<Comment> hotlist = _DataManager.getInstance().getCommentList(
					nodeId, contentId, publishmentSystemId, 0);

			List<Comment> newlist = _DataManager.getInstance().getCommentList(
					nodeId, contentId, publishmentSystemId, 1);

			if (hotlist != null)
				mHotComments.addAll(hotlist);
			if (newlist != null)
				mNewComments.addAll(newlist);

			// The adapter is created only once and starts on the hot list, which matches the
			// default currentType of 0. A reload shows the open tab's list.
			if (null == adapter) {
				adapter = new CommentAdapter(CommentActivity.this,
						mHotComments);
				adapter.setOnItemSubClickListener(this);
				list_comment.setAdapter(adapter);
			} else {
				adapter.updateData(currentType == 0 ? mHotComments : mNewComments);
			}
		}
	}

	private void initData() {
		// pd can already be showing when initData runs again after a successful post.
		if (!pd.isShowing()) {
			pd.show();
		}

		nodeId = getIntent().getIntExtra(_Key.KEY_NODEID, 0);
		contentId = getIntent().getIntExtra(_Key.KEY_CONTENTID, 0);
		publishmentSystemId = getIntent().getIntExtra(
				_Key.KEY_PUBLISHMENTSYSTEMID, 0);
		// Both flags are cleared so that adapterData waits for the two new answers.
		getHotBack = getNewBack = false;
		getComments(0);
		getComments(1);
	}

	/**
	 * The answer comes back as addCommentback, with the error number in arg1 and the error text in
	 * obj.
	 */
	private void commitTalk(String comment, int commentIdd) {
		pd.show();
		_InterfaceManager.getInstance().addComment(
				new _CallBack(CommentActivity.this) {

					@Override
					public void response(int statuCode) {

					}

					@Override
					public void response(Results results) {
						super.response(results);

						handler.obtainMessage(addCommentback,
								results.getError_no(), 0,
								results.getError_info()).sendToTarget();
					}
				}, UserManager.getInstance().getInfo().getUserName(),
				publishmentSystemId, nodeId, contentId, commentIdd, comment);

	}

	@Override
	public void handlerMessage(Message msg) {
		// Messages that arrive after finish() are dropped, so a late callback cannot touch views
		// that are going away.
		if (!isFinishing()) {
			super.handlerMessage(msg);
			switch (msg.what) {
			case getdataback:
				int statucode = msg.arg1;
				// arg2 carries the comment type: 0 hot, 1 new
				if (msg.arg2 == 0) {
					getHotBack = true;
				} else {
					getNewBack = true;
				}
				adapterData();
				try {

					// If obj is null, toString throws, and the empty catch skips the toast.
					String message = msg.obj.toString();
					if (statucode != _HttpStatuCode.USER_OK) {
						toast(message);
					}

				} catch (Exception e) {

				}
				break;

			case addCommentback:
				statucode = msg.arg1;
				// No error text means the server never answered.
				String message = msg.obj == null ? getString(R.string.tip_timeOut) : msg.obj.toString();
				toast(message);
				if (statucode == _HttpStatuCode.USER_OK) {
					// The reply target is reset and the editor is closed through the cancel path.
					// Both tabs are then reloaded, and pd stays up until adapterData dismisses it.
					commentId = -1;
					onClick(btn_canceltalk);
					initData();
				} else {
					// On failure the typed text stays in the editor.
					pd.dismiss();
				}

				break;
			case refreshDataBack:
				// The refresh indicator stops whether or not the call succeeded.
				pullList.onRefreshComplete();
				statucode = msg.arg1;
				List<Comment> temp = _DataManager.getInstance()
						.getCommentList(nodeId, contentId, publishmentSystemId,
								currentType);
				// The list of the current tab is replaced by a new list object, an empty one when
				// nothing is cached. The adapter only receives it on success.
				if (temp == null)
					temp = new ArrayList<Comment>();
				// The list is replaced even on failure, so after a failed refresh the field and
				// what the adapter shows can differ.
				if (currentType == 0)
					mHotComments = temp;
				else
					mNewComments = temp;
				try {
					message = msg.obj.toString();
					if (statucode != _HttpStatuCode.USER_OK) {
						toast(message);
					} else {
						if (null != adapter) {
							adapter.updateData(temp);
						}
					}
				} catch (Exception e) {

				}
				break;
			}
		}
	}

	private void getComments(final int type) {
		_InterfaceManager.getInstance().getComment(
				new _CallBack(CommentActivity.this) {

					@Override
					public void response(Results results) {
						super.response(results);
						// The type goes in arg2 so that the handler knows which arrival flag to
						// set.
						handler.obtainMessage(getdataback,
								results.getError_no(), type,
								results.getError_info()).sendToTarget();
					}

					@Override
					public void response(int statuCode) {

					}
				}, nodeId, contentId, publishmentSystemId, type);
	}

	private void refreshComments() {
		_InterfaceManager.getInstance().getComment(
				new _CallBack(CommentActivity.this) {

					@Override
					public void response(Results results) {
						super.response(results);
						// currentType is read from the field when the answer arrives. The handler
						// ignores arg2 and reads currentType again.
						handler.obtainMessage(refreshDataBack,
								results.getError_no(), currentType,
								results.getError_info()).sendToTarget();
					}

					@Override
					public void response(int statuCode) {

					}
				}, nodeId, contentId, publishmentSystemId, currentType);
	}

	private void getMoreComments() {
		// Differs from refreshComments only in calling getMoreComment; the handler path is the
		// same.
		_InterfaceManager.getInstance().getMoreComment(
				new _CallBack(CommentActivity.this) {

					@Override
					public void response(Results results) {
						super.response(results);
						handler.obtainMessage(refreshDataBack,
								results.getError_no(), currentType,
								results.getError_info()).sendToTarget();
					}

					@Override
					public void response(int statuCode) {

					}
				}, nodeId, contentId, publishmentSystemId, currentType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_edittalk:
			// Without a login, the login screen opens and the editor stays hidden.
			if (UserManager.getInstance().isLogin()) {
				view_edittalk.setVisibility(View.VISIBLE);
				edit_talk.setFocusableInTouchMode(true);
				edit_talk.setFocusable(true);
				edit_talk.requestFocus();
				_CommenUtil.openSoftMethod(edit_talk);
			} else {
				goToLogin();
			}

			break;
		case R.id.btn_caneledit:
			view_edittalk.setVisibility(View.GONE);
			_CommenUtil.closeSoftMethod(CommentActivity.this);
			edit_talk.getText().clear();
			break;
		case R.id.btn_commitedit:
			String comment = edit_talk.getText().toString();
			// Empty text is ignored, but text made only of spaces is still sent.
			if (comment.length() != 0)
				commitTalk(comment, commentId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickZan(Comment comment) {
		// clickZanComment decides whether this comment id may be liked. The like is sent with a
		// null callback, and the shown count rises at once without waiting for the server: a good
		// count of 4 becomes 5.
		if (ShareprefenceManager.getInstance(CommentActivity.this)
				.clickZanComment(comment.getCommentID() + "")) {
			_InterfaceManager.getInstance().markGood(null,
					publishmentSystemId, nodeId, contentId,
					comment.getCommentID());
			comment.setGood(comment.getGood() + 1);
			adapter.notifyDataSetChanged();
		} else {
			toast(R.string.tip_only_zan);
		}
	}

	@Override
	public void onClickTalk(Comment comment) {
		// Going through the edit button's path keeps the login check. If the user is not logged
		// in, commentId stays set for the next post.
		commentId = comment.getCommentID();
		onClick(btn_edittalk);
	}

}
