/*
 * Holds in-memory login state for the whole process: whether a user is logged in, whether through
 * a third-party platform, and the user's info. The login screen writes it and other screens read
 * it.
 */
package com.pelnolin.android.newsapp.user;

public class UserManager {
	private boolean isLogin;//是否登录
	private boolean isOthersLogin;//是否第三方登录
	private UserInfo info;//用户个人信息

	public static UserManager getInstance() {
		return Instance.instance;
	}
	
	/**
	 * The nested holder creates the single instance when getInstance first uses it.
	 */
	static class Instance {
		static UserManager instance = new UserManager();
	}
	
	private UserManager() {
		
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

	public boolean isOthersLogin() {
		return isOthersLogin;
	}

	public void setOthersLogin(boolean isOthersLogin) {
		this.isOthersLogin = isOthersLogin;
	}
}
