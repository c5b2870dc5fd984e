/*
 * Binds comments to rows showing the avatar, name, date, text and like count, plus the quoted
 * comment when the row is a reply. The like and reply buttons carry their row position in their
 * tag and report to this adapter's onClick, which looks the comment up again and forwards it to an
 * optional OnItemSubClickListener. Liked state comes from preferences, keyed by comment id. The
 * logged-in user's own comments show the avatar held by UserManager. When isAboutUser is true, the
 * reply and like area is hidden in every row.
 */
package com.pelnolin.android.newsapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolin.andorid.newsapp.entity.Comment;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool.ImageLoaderHelper;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.user.UserInfo;
import com.pelnolin.android.newsapp.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<Comment> list = new ArrayList<Comment>();
	/**
	 * True hides the talk layout in every row.
	 */
	private boolean isAboutUser;
	OnItemSubClickListener listener;

	public CommentAdapter(Context context, List<Comment> list,
			boolean isAboutUser) {
		this.context = context;
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
		this.isAboutUser = isAboutUser;
	}

	public CommentAdapter(Context context, List<Comment> list) {
		this(context, list, false);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Comment getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = getItem(position);
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_list, null);
			holder.content = (TextView) convertView
					.findViewById(R.id.txt_c_content);
			holder.userName = (TextView) convertView
					.findViewById(R.id.txt_username);
			holder.zanCount = (TextView) convertView
					.findViewById(R.id.txt_zancount);
			holder.time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.talklayout = convertView.findViewById(R.id.rll_talk);
			holder.talk = convertView.findViewById(R.id.btn_talk);
			holder.zan = convertView.findViewById(R.id.btn_zan);
			holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
			holder.superComment = convertView
					.findViewById(R.id.lly_superComment);
			holder.superContent = (TextView) convertView
					.findViewById(R.id.txt_superContent);
			holder.superName = (TextView) convertView
					.findViewById(R.id.txt_superName);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		String userName = comment.getNickname();
		String imageUrl = comment.getAvatarSmall();
		UserInfo info = UserManager.getInstance().getInfo();
		// For the current user's comments the avatar comes from UserManager instead of the
		// comment; with no user info, the comment's own avatar is kept.
		if (info != null
				&& comment.getUsername().equals(info.getUserName())) {
			imageUrl = UserManager.getInstance().getInfo().getAvatarSmall();
		}
		// A null or empty URL shows the default portrait.
		if (TextUtils.isEmpty(imageUrl)) {
			holder.imgHead.setImageResource(R.drawable.portrait_normal);
		} else {
			ImageLoaderHelper.getInstance(context).loadImage(holder.imgHead,
					imageUrl);
		}

		holder.time.setText(comment.getAddDate());
		holder.content.setText(comment.getContent());
		holder.talklayout.setVisibility(isAboutUser ? View.GONE : View.VISIBLE);
		// Stores the position as the tag so onClick can find this row's comment.
		holder.zan.setTag(position);
		holder.zan.setOnClickListener(this);
		holder.talk.setTag(position);
		holder.talk.setOnClickListener(this);
		holder.zanCount.setText("" + comment.getGood());
		// Color and background are reset on every bind because a recycled row may still show
		// another comment's liked state.
		holder.zanCount
				.setTextColor(Color.parseColor(context.getString(R.color.txt_999)));
		holder.zan.setBackgroundResource(R.drawable.selector_zan);
		// Liked comments are recorded in preferences under the comment id as a string; a match
		// shows the blue count and the praised icon.
		if (ShareprefenceManager
				.getInstance(context)
				.isClickZanComment(comment.getCommentID() + "")) {
			holder.zanCount.setTextColor(Color.parseColor(context.getString(R.color.txt_blue)));
			holder.zan.setBackgroundResource(R.drawable.detail_toolbar_praised);
		}
		// A missing nickname falls back to the default user name string.
		if (TextUtils.isEmpty(userName)) {
			userName = context.getString(R.string.user_hintname);
		}
		holder.userName.setText(userName);
		// Hidden first for the same recycling reason; a reference id other than 0 marks a reply
		// and shows the quoted content and its author.
		holder.superComment.setVisibility(View.GONE);
		if (comment.getReferenceID() != 0) {
			holder.superComment.setVisibility(View.VISIBLE);
			holder.superContent.setText(comment.getReferenceContent());
			String name = comment.getReferenceName();
			if (TextUtils.isEmpty(name)) {
				name = context.getString(R.string.user_hintname);
			}
			holder.superName.setText(name);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener is set.
		if (listener != null) {
			// The tag holds the Integer position set in getView and is converted back through its
			// string form.
			Comment comment = getItem(Integer.valueOf(v.getTag().toString()));
			switch (v.getId()) {
			case R.id.btn_talk:
				listener.onClickTalk(comment);
				break;
			case R.id.btn_zan:
				listener.onClickZan(comment);
				break;
			default:
				break;
			}
		}
	}

	public void setOnItemSubClickListener(OnItemSubClickListener listener) {
		this.listener = listener;
	}

	class ViewHolder {
		ImageView imgHead;
		TextView userName;
		TextView zanCount;
		TextView time;
		TextView content;
		View superComment;
		TextView superName;
		TextView superContent;
		View talklayout;
		View talk;
		View zan;
	}

	/**
	 * Replaces the contents with a copy of the new list; null empties the adapter.
	 */
	public void updateData(List<Comment> list) {
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	/*** 子项里的click事件回传接口 **/
	public interface OnItemSubClickListener {
		public void onClickTalk(Comment comment);

		public void onClickZan(Comment comment);
	}
}
