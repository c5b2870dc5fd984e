/*
 * Plain holder for a user's name, nickname, small avatar URL and telephone, with getters and
 * setters. toString serialises the object to JSON with Gson.
 */
package com.pelnolin.android.newsapp.user;

import com.google.gson.Gson;

/**
 * 用户信息 (getUserInfo 的结果); toString 是 Gson 读回的 JSON
 */
public class UserInfo {

	private String userName;
	private String nickname;
	private String avatarSmall;
	private String telephone;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarSmall() {
		return avatarSmall;
	}

	public void setAvatarSmall(String avatarSmall) {
		this.avatarSmall = avatarSmall;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	@Override
	public String toString() {
		// A fresh Gson is built on each call. With Gson's defaults, null fields are left out of
		// the JSON.
		return new Gson().toJson(this);
	}
}
