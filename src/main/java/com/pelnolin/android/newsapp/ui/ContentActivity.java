/*
 * Shows one article in a WebView. initData picks the Entry from _DataManager using the intent
 * extras, fills the header views and asks _InterfaceManager for the body. The request's callback
 * posts a getdataback message, which handlerMessage passes to showContent. The bottom bar drives
 * like, comment, share and font actions through onClick, and posting a comment takes the same
 * message path via commitTalk and addCommentback. Image taps in the page reach Java through the
 * Javascript bridge, which is wired up after each page load and opens a dialog that downloads the
 * picture and can save it.
 */
package com.pelnolin.android.newsapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.business._BusinessUtil;
import com.pelnolin.android.newsapp.business._DataManager;
import com.pelnolin.android.newsapp.business._HttpStatuCode;
import com.pelnolin.android.newsapp.business._InterfaceManager;
import com.pelnolin.android.newsapp.tool.ImageLoaderHelper;
import com.pelnolin.android.newsapp.tool.ShareprefenceManager;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.tool._Log;
import com.pelnolin.android.newsapp.ui.adapter.MyViewPagerAdapter;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;
import com.pelnolin.android.newsapp.user.LoginActivity;
import com.pelnolin.android.newsapp.user.UserManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lets the class enable JavaScript and add the page bridge object in infalteView without lint
 * errors.
 */
@SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
public class ContentActivity extends BaseFragmentActivity implements
		View.OnClickListener,MyViewPagerAdapter.OnShareListener {

	// Message codes for the two server replies; handlerMessage switches on msg.what, so the two
	// values must stay distinct.
	private static final int addCommentback = 1001;
	private static final int getdataback = 1000;

	private WebView txt_content;
	private TextView txt_title;
	private TextView txt_time;
	private TextView txt_readCount;
	private TextView txt_zancount;
	private TextView txt_talkcount;
	private EditText edit_talk;

	private ProgressDialog pd;
	private Bitmap bitmap;
	private Entry entry;

	private View view_talk;
	private View view_edittalk;
	private View view_shared;

	private View btn_edittalk;
	private View btn_talk;
	private View btn_zan;
	private View btn_share;
	private View btn_back;
	private View btn_fontSet;
	private View btn_cancel_shared;
	private View btn_canceltalk;
	private View btn_committalk;

	private ViewPager grid_shared;

	// Runs when a callback's posted message arrives. Nothing happens once the activity is
	// finishing, so no view is touched after close. The progress dialog is dismissed for every
	// message, including the content load, which never showed it.
	@Override
	public void handlerMessage(final Message msg) {
		if (!isFinishing()) {
			pd.dismiss();
			super.handlerMessage(msg);
			switch (msg.what) {
			case getdataback:
				// arg1 carries the server error number. Only SYSTEM_OK counts as a loaded body,
				// and any other value shows the timeout tip.
				int result = msg.arg1;
				if (result == _HttpStatuCode.SYSTEM_OK) {
					String content = msg.obj.toString();
					showContent(content);
				} else {
					toast(R.string.tip_timeOut);
				}

				break;
			case addCommentback:
				int error = msg.arg1;
				// No error text means the server never answered.
				String str = msg.obj == null ? getString(R.string.tip_timeOut) : msg.obj.toString();
				toast(str);

				// On USER_OK the edit panel closes through the cancel button's own path, which
				// also clears the draft. The count is then raised locally by one, for example 7
				// becomes 8, without a reload.
				if (error == _HttpStatuCode.USER_OK) {
					// ok
					onClick(btn_canceltalk);
					entry.setComments(entry.getComments() + 1);
					txt_talkcount.setText("" + entry.getComments());
				}

				break;
			default:
				break;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		// Creates the sync manager before CookieManager is touched, then lets the WebView accept
		// cookies.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Order matters: views must be found before listeners are attached, and initData writes
		// into those views.
		infalteView();
		setListener();
		initData();
	};

	@Override
	protected void onDestroy() {
		// The WebView is cleared, stopped and destroyed after the super call, and it must not be
		// used afterwards.
		super.onDestroy();
		txt_content.clearCache(true);
		txt_content.stopLoading();
		txt_content.destroy();
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard, then pauses the WebView together with the activity.
		_CommenUtil.closeSoftMethod(this);
		super.onPause();
		txt_content.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		txt_content.onResume();

		// Read again on every resume so that a size chosen in SetFontSizeActivity applies on
		// return. The big font gives 130 percent, the small font 90, and anything else 110.
		int fontId = ShareprefenceManager.getInstance(this).getFont();
		if (fontId == R.dimen.font_big) {
			txt_content.getSettings().setTextZoom(130);
		} else if (fontId == R.dimen.font_small) {
			txt_content.getSettings().setTextZoom(90);
		} else {
			txt_content.getSettings().setTextZoom(110);
		}
	}

	private void infalteView() {
		// Created here because both commitTalk and handlerMessage use this one dialog.
		pd = new ProgressDialog(this);
		btn_cancel_shared = findViewById(R.id.btn_cancel);
		view_shared = findViewById(R.id.lly_shared);
		view_talk = findViewById(R.id.rly_talk);
		grid_shared = (ViewPager) findViewById(R.id.grid_shared);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_zancount = (TextView) findViewById(R.id.txt_zancount);
		txt_talkcount = (TextView) findViewById(R.id.txt_talkcount);
		txt_readCount = (TextView) findViewById(R.id.txt_count);

		view_edittalk = findViewById(R.id.rly_edittalk);
		edit_talk = (EditText) findViewById(R.id.edit_talk);

		btn_canceltalk = findViewById(R.id.btn_caneledit);
		btn_committalk = findViewById(R.id.btn_commitedit);

		txt_content = (WebView) findViewById(R.id.txt_content);
		txt_content.addJavascriptInterface(new Javascript(this), "imagelistner"); // 让页面中的图片点击回调到本地
		// The view client redirects the player script to its asset copy and injects image click
		// handlers after each load. The chrome client shows script alerts as native dialogs.
		txt_content.setWebViewClient(new MyWebViewClient());
		txt_content.setWebChromeClient(new xWebChromeClient());
		WebSettings webSettings = txt_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Serves a cached copy when one exists, so a reopened article can load without network.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Text autosizing exists only from API level 19, so older devices fall back to the normal
		// layout.
		if (Build.VERSION.SDK_INT >= 19) {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}

		btn_edittalk = findViewById(R.id.btn_edittalk);
		btn_zan = findViewById(R.id.btn_zan);
		btn_share = findViewById(R.id.btn_share);
		btn_talk = findViewById(R.id.btn_talk);
		btn_back = findViewById(R.id.btn_back);
		btn_fontSet = findViewById(R.id.btn_fontseting);

		// Built last, after grid_shared has been found.
		initSharedView();
	}

	private void setListener() {
		btn_edittalk.setOnClickListener(this);
		btn_zan.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_talk.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_fontSet.setOnClickListener(this);
		btn_cancel_shared.setOnClickListener(this);
		btn_canceltalk.setOnClickListener(this);
		btn_committalk.setOnClickListener(this);
	}

	private void initData() {
		// Both ids default to 0 when the extras are absent.
		int nodeId = getIntent().getIntExtra(_Key.KEY_NODEID, 0);
		int contentId = getIntent().getIntExtra(_Key.KEY_CONTENTID, 0);
		String searchKey = getIntent().getStringExtra(_Key.KEY_SEARCHKEY);
		boolean isHot = getIntent().getBooleanExtra(_Key.KEY_ISHOT, false);
		boolean isRecomment = getIntent().getBooleanExtra(
				_Key.KEY_ISRECOMMENT, false);
		// The source list depends on how the screen was opened. A non-empty search key wins, then
		// the hot flag, then the recommend flag, and otherwise the node's normal list is used.
		if (!TextUtils.isEmpty(searchKey)) {
			entry = _DataManager.getInstance().getSearchEntry(searchKey,
					contentId);
		} else if (isHot) {
			entry = _DataManager.getInstance().getHotEntry(nodeId, contentId);
		} else if (isRecomment) {
			entry = _DataManager.getInstance()
					.getRecommentEntry(nodeId, contentId);
		} else {
			entry = _DataManager.getInstance().getEntry(nodeId, contentId);
		}
		// Hot entries hide both the talk area and the comment button.
		if (entry.isIsHot()) {
			view_talk.setVisibility(View.INVISIBLE);
			btn_edittalk.setVisibility(View.INVISIBLE);
		}

		// A like stored earlier under this content id, keyed as a string, restores the liked look
		// at once.
		if (ShareprefenceManager.getInstance(this).isClickZan(
				entry.getContentID() + "")) {
			zanedView();
		}

		txt_title.setText(entry.getTitle());
		txt_time.setText(entry.getAddDate());
		txt_zancount.setText(entry.getGood() + "");
		txt_talkcount.setText(entry.getComments() + "");
		txt_readCount.setText(getString(R.string.tip_hit) + entry.getHits());
		// Only the Results overload posts a message; the status-code overload does nothing here,
		// so on that path the body is not shown.
		_InterfaceManager.getInstance().getCmsContent(new _CallBack() {
			@Override
			public void response(Results results) {
				super.response(results);
				// arg1 holds the error number and obj holds the body string that showContent
				// receives.
				handler.obtainMessage(getdataback, results.getError_no(), 0,
						results.getResults()).sendToTarget();
			}

			@Override
			public void response(int statuCode) {
			}
		}, entry.getNodeID(), entry.getContentID());
	}

	private void zanedView() {
		// Reads the color resource as a string and parses it, then swaps the button to its liked
		// image.
		txt_zancount.setTextColor(Color.parseColor(getString(R.color.txt_blue)));
		btn_zan.setBackgroundResource(R.drawable.detail_toolbar_praised);
	}

	private void initSharedView() {
		// Two pages are inflated from the same layout. The adapter reports platform taps back to
		// onShare through this activity.
		List<View> views = new ArrayList<View>();
		views.add(getLayoutInflater().inflate(R.layout.page_shared, null));
		views.add(getLayoutInflater().inflate(R.layout.page_shared, null));
		MyViewPagerAdapter pageAdapter = new MyViewPagerAdapter(this, views);
		pageAdapter.setOnShareListener(this);
		grid_shared.setAdapter(pageAdapter);
	}

	private void showContent(String htmlStr) {
		// Rewrites relative upload paths to absolute ones under the image host, and points the
		// remote player script address at the asset copy. Both happen before the body is wrapped
		// in the page template.
		String htmlData = getHtmlData(htmlStr.replaceAll("@upload",
				_BusinessUtil.imgurl + "upload").replaceAll(
				"http://www.baosteel.com/group/player/jwplayer.js",
				"file:///android_asset/jwplayer.js"));
		// With an asset base URL, relative references resolve inside the assets.
		// shouldInterceptRequest then serves the script itself.
		txt_content.loadDataWithBaseURL("file:///android_asset/jwplayer.js",
				htmlData, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_edittalk:
			// Guests are sent to the login screen instead of the editor.
			if (UserManager.getInstance().isLogin()) {
				view_edittalk.setVisibility(View.VISIBLE);
				edit_talk.setFocusableInTouchMode(true);
				edit_talk.setFocusable(true);
				edit_talk.requestFocus();
				_CommenUtil.openSoftMethod(edit_talk);
			}else{
				goToLogin();
			}
			break;
		case R.id.btn_caneledit:
			// Closing discards the typed draft.
			view_edittalk.setVisibility(View.GONE);
			_CommenUtil.closeSoftMethod(this);
			edit_talk.getText().clear();
			break;
		case R.id.btn_commitedit:
			String comment = edit_talk.getText().toString();
			// Only an empty string is skipped; text made of spaces is still sent.
			if (comment.length() != 0) {
				commitTalk(comment);
			}
			break;
		case R.id.btn_talk:
			goToComment();
			break;
		case R.id.btn_share:
			// The panel animates in and then becomes visible. Cancelling hides it first and then
			// plays the leaving animation.
			view_shared.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shared_show));
			view_shared.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_zan:
			clickZan();
			break;
		case R.id.btn_cancel:
			view_shared.setVisibility(View.GONE);
			view_shared.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shared_cancel));
			break;
		case R.id.btn_fontseting:
			startActivity(new Intent(this, SetFontSizeActivity.class));

			break;
		}

	}

	private void commitTalk(String comment) {
		// Stays shown until handlerMessage dismisses it on the reply.
		pd.show();
		_InterfaceManager.getInstance().addComment(new _CallBack(this) {
			@Override
			public void response(Results results) {
				super.response(results);
				// The server's error_info text, not a body, becomes the toast in handlerMessage.
				handler.obtainMessage(addCommentback, results.getError_no(), 0,
						results.getError_info()).sendToTarget();
			}

			@Override
			public void response(int statuCode) {
			}
		}, UserManager.getInstance().getInfo().getUserName(), _DataManager
				.getInstance().getNodeById(entry.getNodeID())
				.getPublishmentSystemID(), entry.getNodeID(), entry
				.getContentID(), -1, comment);
	}

	private void goToComment() {
		// Passes both ids and the node's publishment system id so that CommentActivity can load
		// this article's comments.
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra(_Key.KEY_NODEID, entry.getNodeID());
		intent.putExtra(_Key.KEY_CONTENTID, entry.getContentID());
		intent.putExtra(_Key.KEY_PUBLISHMENTSYSTEMID, _DataManager
				.getInstance().getNodeById(entry.getNodeID())
				.getPublishmentSystemID());
		startActivity(intent);
	}
	private void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	private void clickZan() {
		// If the preference store accepts the like, the server is told with a null callback, so
		// its reply is ignored. The count then rises locally, for example 12 to 13. A refused like
		// shows the once-only tip.
		if (ShareprefenceManager.getInstance(this).clickZan(entry.getContentID() + "")) {
			_InterfaceManager.getInstance().markGood(null, _DataManager
					.getInstance().getNodeById(entry.getNodeID())
					.getPublishmentSystemID(), entry.getContentID());
			entry.setGood(entry.getGood()+1);
			txt_zancount.setText(entry.getGood() + "");
			zanedView();
		} else {
			toast(R.string.tip_only_zan);
		}
	}

	// Encodes the bitmap as PNG into memory and returns a stream over those bytes.
	public InputStream Bitmap2InputStream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}
	@Override
	public void onShare(String name) {
		String url = _BusinessUtil.getShareUrl(entry.getNodeID(), entry.getContentID());
		if(name.equalsIgnoreCase("LinkedIn")){
			toast(R.string.tip_linkedin);
			ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			clip.setPrimaryClip(ClipData.newRawUri("", Uri.parse(url)));                
		}else {
			Platform pf = ShareSDK.getPlatform(name);
			HashMap<String, Object> data = getMap(name, url);
			boolean flag = new ShareCore().share(pf, data);
			_Log.print("share: " +flag);
		}
		
	}

	// Every platform starts with the title, the image URL and the link as text. The chain then
	// adds keys by name: the two chat names also get shareType 4 and url, one name gets titleUrl,
	// two others get url, and unlisted names keep only the base keys.
	private HashMap<String, Object> getMap(String name, String url) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("title", entry.getTitle());
		data.put("imageUrl",_BusinessUtil.getImgUrl(entry.getImageUrl()));
		data.put("text",url);
		
		// 微信
		if ("Wechat".equals(name) || "WechatMoments".equals(name)) {
			data.put("shareType", 4);
			data.put("url", url);
		}else
		// QQ
		if ("QQ".equals(name)) {
			data.put("text", url);
			data.put("titleUrl",url);
		} else
		// 腾讯微博
		if ("TencentWeibo".equals(name)) {
			data.put("text", url);
		} else
		// FB
		if ("Facebook".equals(name)) {
			data.put("text", url);
		}else
		//推特
		if ("Twitter".equals(name)) {
			data.put("text", url);
		}
		else
		// 人人网
		if ("Renren".equals(name)) {
			data.put("url", url);
			data.put("text", url);
		}else
		// 新浪微博
		if (SinaWeibo.NAME.equals(name)) {
			data.put("text", url);
		}
		else
			// 有道
			if ("YouDao".equals(name)) {
				data.put("url", url);
				data.put("text",url);
			}
			else
			// 短信
			if ("ShortMessage".equals(name)) {
				data.put("text", url);
			}
		return data;
	}

	// Runs a script that gives every img element on the current page an onclick that passes its
	// src to the imagelistner bridge. It has to run after load, which is why onPageFinished calls
	// it, and images added later get no handler.
	private void addImageClickListner() {

		txt_content
				.loadUrl("javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\"); "
						+ "for(var i=0;i<objs.length;i++)  " + "{"
						+ "    objs[i].onclick=function()" + "      {"
						+ "          window.imagelistner.openImage(this.src);"
						+ "      }" + "  }" + "})()");

	}

	// Builds the picture dialog, downloads the image off the UI thread and posts it to the
	// ImageView on the UI thread. The save button works from the shared bitmap field.
	public void showImageDialog(final String imageUrl, final Context context) {
		final Dialog dialog = new Dialog(context, R.style.imageDialog);// 创建自定义样式dialog
		final View view = LayoutInflater.from(context).inflate(
				R.layout.view_image_dialog, null);
		final ImageView image = (ImageView) view.findViewById(R.id.img_pic);
		// Until this picture has loaded there is nothing to save.
		bitmap = null;
		// The download must stay off the UI thread, and the ImageView is touched only inside
		// runOnUiThread.
		new Thread() {
			public void run() {
				super.run();
				bitmap = ImageLoaderHelper.getInstance(context).loadBitmap(
						imageUrl);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						image.setImageBitmap(bitmap);
					}
				});
			};
		}.start();

		View btn_save = view.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Saves whatever bitmap holds at the moment of the tap. A success toast shows only
				// when storeImageToFile returns true, and the dialog closes either way.
				if (_CommenUtil.storeImageToFile(bitmap)) {
					Toast.makeText(getApplication(), R.string.tip_savepic_ok,
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	// Bridge object that page scripts see as imagelistner. The WebView calls openImage on a
	// background thread, so it moves to the UI thread before building the dialog.
	class Javascript {
		private Activity context;

		public Javascript(Activity context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(final String img) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showImageDialog(img, context);
				}
			});
		}
	}

	@Override
	public File getCacheDir() {
		return getApplicationContext().getCacheDir();
	}

	@SuppressLint("NewApi")
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = false;
			if (url != null
					&& url.equalsIgnoreCase("http://www.baosteel.com/group/player/jwplayer.js")) {
				String newUrl = "file:///android_asset/jwplayer.js";
				view.loadUrl(newUrl);
				flag = true;
			}
			return flag;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels that load.
			handler.cancel();
		}

		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		};

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each finished page, including loads started by the redirect above, gets image click
			// handlers.
			addImageClickListner();
		};

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			// Serves the bundled script from assets for the asset URL. If opening it fails, the
			// error is printed and default handling runs.
			if (url.equalsIgnoreCase("file:///android_asset/jwplayer.js")) {
				try {
					InputStream localCopy = getAssets()
							.open("jwplayer.js");
					return new WebResourceResponse("text/javascript", "UTF-8",
							localCopy);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return super.shouldInterceptRequest(view, url);
		};

	}
	
	 // Shows page alerts as a cancelable native dialog and confirms the JsResult at once, so the
	 // script continues without waiting. Returning true suppresses the default alert.
	 public class xWebChromeClient extends WebChromeClient {   
		  @Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			 new AlertDialog.Builder(view.getContext())   
		          .setMessage(message)   
		          .setCancelable(true)   
		          .show();   
		      result.confirm();   
		      return true; 
		} 
	 }

	// Wraps the body in a fixed head: a device-width viewport without zoom, images capped at the
	// screen width, and grey paragraphs with 150 percent line height.
	private String getHtmlData(String bodyHTML) {
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}p{color:#666666;line-height:150%}</style></head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

}
