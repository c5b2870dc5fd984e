/*
 * Shows the signed-in user's profile and handles changing the nickname, password and avatar,
 * opening the user's posts and replies, and logging out. The root view is inflated once and
 * reused. onViewCreated binds the child views, attaches click listeners and then fills in the
 * data, in that order. To change the avatar, the user taps it to open a panel and picks the camera
 * or the gallery. Both routes go through the system crop activity, and the cropped bitmap is
 * JPEG-compressed, Base64-encoded and uploaded. The upload reply and the follow-up user-info reply
 * come back as handler messages to message(), which manages the loading indicator and the
 * refreshed caches.
 */
package com.pelnolin.android.newsapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.tool.ImageLoaderHelper;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.MainActivity;
import com.pelnolin.android.newsapp.ui.ModifyNickNameActivity;
import com.pelnolin.android.newsapp.ui.MyTalkActivity;
import com.pelnolin.android.newsapp.ui.base.BaseFragment;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;
import com.pelnolin.android.newsapp.user.ModifyPsActivity;
import com.pelnolin.android.newsapp.user.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 用户管理界面
 *
 */
public class FragmentUser extends BaseFragment implements View.OnClickListener {
	/**
	 * Message code for the avatar upload reply. getInfoBack is one higher, so message() can tell
	 * the two async replies apart.
	 */
	private static final int UPLOADHEADBACK = 1000;
	private static final int getInfoBack = UPLOADHEADBACK + 1;
	/** 标记返回修改昵称 */
	public static final int result_modifyNickName = 1;
	/** 标记返回修改头像 */
	public static final int result_modifyHead = 2;
	/** 返回图片裁剪结果 */
	public static final int result_CUT_PHONO = 3;
	/** 打开摄像头获取图片 */
	public static final int result_TAKE_PHONO = 4;
	/** 从本地获取图片 */
	public static final int result_LOCAL_PHONO = 5;
	/** 用户头像 */
	private ImageView img_head;
	/** 点击修改头像 */
	private View view_head;
	/** 点击修改昵称 */
	private View view_nickname;
	/** 点击修改性别 */
	private View view_sex;
	/** 点击修改密码 */
	private View view_modifyps;
	/** 点击绑定手机 */
	private View view_bind;
	/** 查看我的问吧发表贴 */
	private View view_mytalk;
	/** 查看我的回复贴 */
	private View view_myanswer;
	/** 点击退出登录 */
	private View btn_logout;
	/** 昵称 */
	private TextView txt_nickname;

	/**
	 * The root view is cached across onCreateView calls so the same inflated layout is reused.
	 * setListener also looks up the photo-panel buttons through it.
	 */
	private View viewMain;

	/** 裁剪头像url */
	private Uri mImageUri;

	/** 修改头像 */
	private View view_modifyhead;
	/** 加载状态 */
	private View view_loading;

	@Override
	public void inflaterView(View view) {
		super.inflaterView(view);
		// All views are looked up from the view passed in, which onViewCreated sets to viewMain.
		view_head = view.findViewById(R.id.rly_head);
		view_nickname = view.findViewById(R.id.rly_nickname);
		view_sex = view.findViewById(R.id.rly_sex);
		view_modifyps = view.findViewById(R.id.rly_modifyps);
		view_bind = view.findViewById(R.id.rly_bind);
		view_mytalk = view.findViewById(R.id.rly_mytalk);
		view_myanswer = view.findViewById(R.id.rly_myanswer);
		btn_logout = view.findViewById(R.id.btn_logout);
		txt_nickname = (TextView) view.findViewById(R.id.txt_nickname);
		img_head = (ImageView) view.findViewById(R.id.img_head);
		view_modifyhead = view.findViewById(R.id.lly_modifyhead);
		view_loading = view.findViewById(R.id.bar_loading);
	}

	@Override
	public void setListener() {
		super.setListener();
		view_head.setOnClickListener(this);
		view_sex.setOnClickListener(this);
		view_nickname.setOnClickListener(this);
		view_bind.setOnClickListener(this);
		view_mytalk.setOnClickListener(this);
		view_myanswer.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		view_modifyps.setOnClickListener(this);

		// The cancel, camera and gallery buttons belong to the avatar panel. They need viewMain,
		// so onCreateView must already have run.
		viewMain.findViewById(R.id.btn_cancel).setOnClickListener(this);
		viewMain.findViewById(R.id.btn_takep).setOnClickListener(this);
		viewMain.findViewById(R.id.btn_localp).setOnClickListener(this);
	}

	/** 填充用户信息 */
	private void initData() {
		// 设置控件内容
		txt_nickname.setText(UserManager.getInstance().getInfo().getNickname());
		// 非授权登录才可以修改密码
		if (UserManager.getInstance().isOthersLogin()) {
			// Users signed in through a third party get no password row. The row is hidden here.
			view_modifyps.setVisibility(View.GONE);
		}
		// 获取头像地址
		String icon = UserManager.getInstance().getInfo().getAvatarSmall();
		// With no avatar URL, nothing is loaded and the layout's default image stays.
		if (!TextUtils.isEmpty(icon)) {
			ImageLoaderHelper.getInstance(getActivity()).loadImage(img_head, icon);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The first call inflates with a null parent. Later calls detach the cached view from its
		// old parent, because a view with a parent cannot be added to another container.
		if (viewMain == null) {
			viewMain = inflater.inflate(R.layout.fragment_user, null);
		} else {
			ViewGroup parent = (ViewGroup) viewMain.getParent();
			if (parent != null) {
				parent.removeView(viewMain);
			}
		}
		return viewMain;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// inflaterView must run before setListener, which uses the fields it sets. initData runs
		// last because it writes into those views.
		inflaterView(viewMain);
		setListener();
		initData();
	}

	@Override
	public void onResume() {
		// After each resume, the fragment reports event 1 with KEY_FRTID 5 through the shared
		// mBundle. The cast means the host must be a BaseFragmentActivity.
		super.onResume();
		// 通知另一个fragment修改选中按钮
		mBundle.putInt(_Key.KEY_FRTID, 5);
		((BaseFragmentActivity) getActivity()).handleFragmentEvent(1, mBundle);
	}

	@Override
	public void onClick(View v) {
		// Taps that _CommenUtil treats as a double click are dropped, so one gesture cannot open
		// two screens.
		if (_CommenUtil.isDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Hides the avatar panel and plays the cancel animation.
			view_modifyhead.setVisibility(View.GONE);
			view_modifyhead.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.shared_cancel));
			break;
		case R.id.rly_head:
			// 显示对话框
			if (view_modifyhead.getVisibility() != View.VISIBLE) {
				view_modifyhead.setVisibility(View.VISIBLE);
				view_modifyhead.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.shared_show));
			}
			break;
		case R.id.rly_nickname:
			goToModifyNickName();
			break;
		case R.id.rly_modifyps:
			goToModifyPs();
			break;
		case R.id.rly_mytalk:
			goToMyTalk();
			break;
		case R.id.rly_myanswer:
			goToMyAnswer();
			break;
		case R.id.btn_logout:
			logout();
			break;
		case R.id.btn_takep:
			// 照相获取
			view_modifyhead.setVisibility(View.GONE);
			// The panel is closed before the camera opens, so it is not showing when control
			// returns.
			gotoTakeP();
			break;
		case R.id.btn_localp:
			// 本地获取图片
			view_modifyhead.setVisibility(View.GONE);
			gotoLocalP();
			break;
		default:
			break;
		}
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a square 1:1 crop scaled to 250x250. With return-data
		// set, the cropped bitmap comes back in the result extras under "data", which
		// onActivityResult reads for result_CUT_PHONO.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		// 是否保留比例
		intent.putExtra("scale", true);
		startActivityForResult(intent, result_CUT_PHONO);
	}

	/**
	 * 打开本地图片，获取
	 */
	private void gotoLocalP() {
		// Opens the gallery picker over external images. The chosen image's URI comes back as
		// data.getData().
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, result_LOCAL_PHONO);
	}

	/**
	 * 打开摄像头获取图片
	 */
	private void gotoTakeP() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Every capture uses the same file, _image_capture.jpg, under <external storage>/newsapp/,
		// so each new photo overwrites the last one.
		String sdPath = Environment.getExternalStorageDirectory().getPath()
				+ "/newsapp/";
		File pFile = new File(sdPath);
		if (!pFile.exists()) {
			pFile.mkdirs();
		}
		File file = new File(pFile, "_image_capture" + ".jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		// mImageUri is kept so onActivityResult can crop the captured file. Because EXTRA_OUTPUT
		// is set, the camera writes the image to that file and not into the result intent.
		mImageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
		startActivityForResult(intent, result_TAKE_PHONO);
	}

	/** 跳转修改密码 */
	private void goToModifyPs() {
		Intent intent = new Intent(getActivity(), ModifyPsActivity.class);
		startActivity(intent);
	}

	private void goToMyTalk() {
		Intent intent = new Intent(getActivity(), MyTalkActivity.class);
		// The posts row and the replies row both open MyTalkActivity. Only KEY_TYPE differs: 1
		// here and 2 in goToMyAnswer.
		intent.putExtra(_Key.KEY_TYPE, 1);
		startActivity(intent);
	}

	private void goToMyAnswer() {
		Intent intent = new Intent(getActivity(), MyTalkActivity.class);
		intent.putExtra(_Key.KEY_TYPE, 2);
		startActivity(intent);
	}

	private void goToModifyNickName() {
		Intent intent = new Intent(getActivity(), ModifyNickNameActivity.class);
		// Started for a result so the nickname label can be refreshed from UserManager on
		// RESULT_OK.
		startActivityForResult(intent, result_modifyNickName);
	}

	/** 用户注销操作 */
	private void logout() {
		// logout login
		String userName = UserManager.getInstance().getInfo().getUserName();
		// Picks the server logout call by login type. Both callbacks ignore the status.
		if (UserManager.getInstance().isOthersLogin()) {
			_InterfaceManager.getInstance().thirdpartLogout(new _CallBack() {

				@Override
				public void response(int statuCode) {

				}
			}, userName);
		} else {
			_InterfaceManager.getInstance().userLogout(new _CallBack() {

				@Override
				public void response(int statuCode) {

				}
			}, userName);
		}
		// Local sign-out and the preference reset happen at once, without waiting for the server
		// reply. The host then gets event 3 with KEY_FRTID 1.
		UserManager.getInstance().setLogin(false);
		// 清空sp缓存
		ShareprefenceManager.getInstance(getActivity()).logOut();

		// 通知另一个fragment修改选中按钮
		mBundle.putInt(_Key.KEY_FRTID, 1);
		((BaseFragmentActivity) getActivity()).handleFragmentEvent(3, mBundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as the user backing out, is ignored for every request.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case result_modifyNickName:
				// 返回修改昵称
				txt_nickname.setText(UserManager.getInstance().getInfo()
						.getNickname());
				break;
			case result_modifyHead:
				// No action is taken for this code.
				break;
			case result_CUT_PHONO:
				// The cropped bitmap is read from the "data" extra. The loading bar shown here is
				// hidden later in message(): on upload failure, or when the user-info reply
				// arrives.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					view_loading.setVisibility(View.VISIBLE);
					uploadHead(photo);
				}
				break;
			case result_TAKE_PHONO:
				// Crops only when gotoTakeP has stored a URI.
				if(mImageUri != null){
					startPhotoZoom(mImageUri);
				}
				break;
			case result_LOCAL_PHONO:
				// 裁剪图片
				Uri uriStorage = data.getData();
				// The picked gallery image goes through the same crop step as a camera photo.
				startPhotoZoom(uriStorage);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void message(Message msg) {
		// Replies that arrive while the fragment is not attached are dropped, since the Toast and
		// the activity casts below need getActivity().
		if (isAdded()) {
			super.message(msg);
			// Both message codes carry a Results object in obj, and its error_no decides success.
			Results r = (Results) msg.obj;
			int result = r.getError_no();
			switch (msg.what) {
			case UPLOADHEADBACK:
				// On a successful upload, loading stays visible. It is hidden only when the
				// getInfoBack reply arrives.
				if (result == _HttpStatuCode.USER_OK) {
					// 头像修改成功后重新获取数据
					getUserInfo(UserManager.getInstance().getInfo()
							.getUserName());
				} else {
					view_loading.setVisibility(View.GONE);
					Toast.makeText(getActivity(), r.getError_info(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case getInfoBack:
				// Loading is hidden whether the user-info fetch succeeds or fails.
				view_loading.setVisibility(View.GONE);
				if (result != _HttpStatuCode.USER_OK) {
					Toast.makeText(getActivity(), r.getError_info(),
							Toast.LENGTH_SHORT).show();
				} else {
					// 修改头像页面
					ImageLoaderHelper.getInstance(getActivity()).clearCache();
					((MainActivity) getActivity()).onResume();
					// On success, the image-loader cache has been cleared and
					// MainActivity.onResume() called directly (the host must be a MainActivity).
					// The refreshed UserManager info is then saved to preferences.
					ShareprefenceManager.getInstance(getActivity())
							.setUserInfo(
									UserManager.getInstance()
											.getInfo());
				}
				break;
			}
		}
	}

	/**
	 * 將bitmap转为String然后上传
	 * 
	 * @param bitmap
	 */
	private void uploadHead(Bitmap bitmap) {
		// The bitmap is compressed as JPEG at quality 100. Closing a ByteArrayOutputStream has no
		// effect, so toByteArray() below still returns the bytes.
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// 把位图进行压缩保存到bao中
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
		try {
			bao.flush();
			bao.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 显示图片
		img_head.setImageBitmap(bitmap);
		// 将图片进行base64编码
		String imgStr = Base64.encodeToString(bao.toByteArray(),
				Base64.DEFAULT);
		// 执行网络上传
		_InterfaceManager.getInstance().updateHead(new _CallBack() {

			@Override
			public void response(int statuCode) {

			}

			@Override
			public void response(Results results) {
				// Only the Results overload forwards anything. It posts the reply to the handler
				// as UPLOADHEADBACK for message().
				handler.obtainMessage(UPLOADHEADBACK, results).sendToTarget();
			}
		}, UserManager.getInstance().getInfo().getUserName(), imgStr);
	}

	/**
	 * 获取userinfo
	 * 
	 * @param userName
	 */
	private void getUserInfo(String userName) {
		// The reply is posted as getInfoBack, and message() then hides loading and refreshes the
		// caches.
		_InterfaceManager.getInstance().getUserInfo(
				new _CallBack() {

					@Override
					public void response(int statuCode) {
					}

					@Override
					public void response(Results results) {
						handler.obtainMessage(getInfoBack, results)
								.sendToTarget();
					}
				}, userName);

	}

}
