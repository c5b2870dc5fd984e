/*
 * Persists app settings and user state in one private SharedPreferences file: the font resource
 * id, liked content and comment ids, login flags, the logged-in user as a string, and search
 * keywords. The holder class creates the single instance lazily on the first getInstance call,
 * after the static context is assigned, so spf is opened from that first application context. Each
 * write edits, then commits synchronously.
 */
package com.pelnolin.android.newsapp.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.user.UserInfo;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class ShareprefenceManager{

	static Context context;
	private String key_zanSet="zanset";
	private String key_zanCommentSet="zanCommentSet";
	private String key_islogin="islogin";
	private String key_isotherslogin="isotherslogin";
	private String key_userInfo="userinfo";
	private String key_searchKey="searchkey";
	private String key_font="fontkey";
	/**
	 * Empty defaults returned by the getters below when no set has been stored yet.
	 */
	private Set<String> zanSet=new HashSet<String>();
	private Set<String> zanCommentSet=new HashSet<String>();
	/**
	 * Runs when the holder class first builds the instance, which happens inside getInstance after
	 * context is assigned; later getInstance calls update context but not this already opened
	 * file.
	 */
	SharedPreferences spf=context.getSharedPreferences("cui", Context.MODE_PRIVATE);
	
	public static ShareprefenceManager getInstance(Context mContext){
		// Keeping the application context instead of the caller avoids holding an Activity in a
		// static field.
		context=mContext.getApplicationContext();
		return Instance.sfp;
	}
	
	private ShareprefenceManager(){
		
		
	}
	static class Instance{
		static ShareprefenceManager sfp=new ShareprefenceManager();
	}
	public int getFont(){
		
		// Stores a resource id, not a size; R.dimen.font_mid is returned until setFont is called.
		return spf.getInt(key_font, R.dimen.font_mid);
	}
	public void setFont(int resId){
		Editor e=spf.edit();
		e.putInt(key_font, resId);
		e.commit();
	}
	//设置我已经点过赞的设置
	public boolean clickZan(String contentId){
		// SharedPreferences forbids changing the set it returns, so a copy is edited and written
		// back; an id already present returns false, so each id is counted once.
		Set<String> set=new HashSet<String>(spf.getStringSet(key_zanSet, zanSet));
		if(set.contains(contentId))return false;
		set.add(contentId);
		Editor e=spf.edit();
		e.putStringSet(key_zanSet, set);
		e.commit();
		return true;
	}
	
	public boolean isClickZan(String contentId){
		// Only read here, so the returned set is used without copying.
		Set<String> set=spf.getStringSet(key_zanSet, zanSet);
		
		return set.contains(contentId);
	}
	public boolean clickZanComment(String commentId){
		Set<String> set=new HashSet<String>(spf.getStringSet(key_zanCommentSet, zanCommentSet));
		if(set.contains(commentId))return false;
		set.add(commentId);
		Editor e=spf.edit();
		e.putStringSet(key_zanCommentSet, set);
		e.commit();
		return true;
	}
	public boolean isClickZanComment(String commentId){
		Set<String> set=spf.getStringSet(key_zanCommentSet, zanCommentSet);
		
		return set.contains(commentId);
	}
	//登陆
	public void login(boolean isOthersLogin){
		Editor e=spf.edit();
		e.putBoolean(key_islogin, true);
		// Both flags go in one commit; logOut later clears only islogin, leaving isotherslogin and
		// the saved user as they were.
		e.putBoolean(key_isotherslogin, isOthersLogin);
		e.commit();
	}
	/**
	 * 保存登陆用户
	 * @param info
	 */
	public void setUserInfo(UserInfo info){
		if(info!=null){
		Editor e=spf.edit();
		// Saved as info.toString(), which getUserInfo parses with Gson, so the two formats must
		// match; a null info leaves the stored user untouched.
		e.putString(key_userInfo, info.toString());
		e.commit();
		}
	}
	//得到用户数据
	public UserInfo getUserInfo(){
		String jsonInfo=spf.getString(key_userInfo, "");
		// With nothing stored, an empty UserInfo is returned instead of null.
		if(TextUtils.isEmpty(jsonInfo))return new UserInfo();
		else{
			Gson gson=new Gson();
			UserInfo info=gson.fromJson(jsonInfo, UserInfo.class);
			return info;
		}
	}
	public boolean isOnline(){
		return spf.getBoolean(key_islogin, false);
	}
	public boolean isothsersOnline(){
		return spf.getBoolean(key_isotherslogin, false);
	}
	public void logOut(){
		Editor e=spf.edit();
		e.putBoolean(key_islogin, false);
		e.commit();
	}
	public Set<String> getSearchKeys(){
		// Returns the stored set itself when present; callers must not modify it, which is why
		// putSearchKeys copies it.
		return spf.getStringSet(key_searchKey, new HashSet<String>());
	}
	public void putSearchKeys(String serchKey){
		// Null or empty keys are ignored; being a set, repeated keywords are kept once and no
		// order is kept.
		if(TextUtils.isEmpty(serchKey))return;
		Set<String> set=new HashSet<String>(getSearchKeys());
		set.add(serchKey);
		Editor e=spf.edit();
		e.putStringSet(key_searchKey, set);
		e.commit();
	}
}
