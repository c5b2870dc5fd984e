/*
 * Declares each server call the app can make. Every method takes a _CallBack and returns nothing,
 * so that callback is the only way a result gets back to the caller. Callers obtain the shared
 * implementation through _InterfaceManager.
 */
package com.pelnolin.android.newsapp.business;

import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.android.newsapp.aync._CallBack;

/**
 * 所有接口 (实现: _InterfaceImp)
 */
public interface _Interface {

	void login(_CallBack c);

	void getSiteNode(_CallBack c);

	void getSiteNode(_CallBack c, int nodeId);

	/**
	 * The three getCmsList overloads let a caller leave out the page, or both the page and the
	 * count.
	 */
	void getCmsList(_CallBack c, int nodeId);

	void getCmsList(_CallBack c, int nodeId, int page);

	void getCmsList(_CallBack c, int nodeId, int page, int count);

	void getMoreCmsList(_CallBack c, int nodeId);

	void getCmsContent(_CallBack c, int nodeId, int indexId);

	void userRegister(_CallBack c, String userName, String password, String telephone);

	void userLogin(_CallBack c, String userName, String password);

	void userLogout(_CallBack c, String userName);

	void isUserLogin(_CallBack c, String userName);

	void modifyPassword(_CallBack c, String userName, String oldPassword, String newPassword);

	void addComment(_CallBack c, String userName, int publishmentSystemID, int nodeId, int contentId, int commentId, String content);

	void getComment(_CallBack c, int nodeId, int contentId, int publishmentSystemId, int type);

	void getMoreComment(_CallBack c, int nodeId, int contentId, int publishmentSystemId, int type);

	void searchEntry(_CallBack c, String keyWords);

	void searchMoreEntry(_CallBack c, String keyWords);

	/**
	 * Two overloads: this one names a node and a comment as well, while the next names only the
	 * site and the content.
	 */
	void markGood(_CallBack c, int publishmentSystemId, int nodeId, int contentId, int commentId);

	void markGood(_CallBack c, int publishmentSystemId, int contentId);

	/**
	 * Identifies the account by phone number rather than by user name.
	 */
	void findPassword(_CallBack c, String phoneNum, String newPassword);

	void getUserInfo(_CallBack c, String userName);

	void checkPhone(_CallBack c, String phoneNum);

	void updateNickName(_CallBack c, String userName, String nickName);

	void getCommentForMe(_CallBack c, String userName, int type);

	void getMoreCommentForMe(_CallBack c, String userName, int type);

	void getHotList(_CallBack c);

	void getRecommendList(_CallBack c);

	void getMoreRecommendList(_CallBack c);

	void getHotItem(_CallBack c, int contentID);

	void registerPush(_CallBack c, String pushId, int subscribe);

	void getIsRegisterPush(_CallBack c, String pushId);

	/**
	 * Takes a nick name but no password, unlike userLogin.
	 */
	void thirdpartLogin(_CallBack c, String userName, String nickName);

	void thirdpartLogout(_CallBack c, String userName);

	void updateHead(_CallBack c, String userName, String base64String);

	/**
	 * Takes a whole Entry rather than separate ids, unlike the other content calls.
	 */
	void getDiggById(_CallBack c, Entry entry);
}
