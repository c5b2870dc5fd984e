/*
 * Turns each remote API call into a signed parameter string and hands it to the _BusinessUtil
 * singleton for a GET, POST or auth request. Every request is built the same way:
 * getApiBaseParamStart opens the string with the API name and app id, the method appends its own
 * parameters, and getApiBaseParamEnd signs the whole string and appends the sign. Where a response
 * is parsed, an anonymous _DataParser decodes the JSON with Gson, stores the result in
 * _DataManager or UserManager and then forwards the raw Results to the caller's callback. Page
 * counters kept in fields are reset by the first-page calls and advanced by the matching "more"
 * calls.
 */
package com.pelnolin.android.newsapp.business;

import static com.pelnolin.android.newsapp.business._BusinessUtil.And;
import static com.pelnolin.android.newsapp.tool._Key.*;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.pelnolin.andorid.newsapp.entity.Comment;
import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.andorid.newsapp.entity.Node;
import com.pelnolin.andorid.newsapp.entity.Results;
import com.pelnolin.android.newsapp.aync._CallBack;
import com.pelnolin.android.newsapp.aync._DataParser;
import com.pelnolin.android.newsapp.tool._CommenUtil;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.tool._Log;
import com.pelnolin.android.newsapp.user.UserInfo;
import com.pelnolin.android.newsapp.user.UserManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 所有接口
 * 
 */
public class _InterfaceImp implements _Interface {

	/**
	 * Search page last requested. searchEntry sets it to 0 and searchMoreEntry pre-increments it,
	 * so the first follow-up asks for page 1; the counter is not tied to any keywords, so a new
	 * search must go through searchEntry first.
	 */
	private int currentSearchPage;
	// 每个节点各自的页码
	private SparseIntArray currentGetCmsPage = new SparseIntArray();
	/**
	 * Comment page counter for type 0: getComment resets it and getMoreComment pre-increments it
	 * to size its request.
	 */
	private int currentGetHotComPage;
	/**
	 * Comment page counter for any type other than 0, driven by the same two methods as the field
	 * above.
	 */
	private int currentGetNewComPage;
	/**
	 * Page counter for getCommentForMe and getMoreCommentForMe when type is 1.
	 */
	private int currentGetMyTalkPage;
	/**
	 * Page counter for the same my-comment calls with any type other than 1.
	 */
	private int currentGetMyReplayPage;
	/**
	 * Recommend list page: getRecommendList sets it to 0 and getMoreRecommendList pre-increments
	 * it before sending.
	 */
	private int currentGetTJCmsPage;

	@Override
	public void login(final _CallBack c) {
		// Passing null opens the string with the app id alone and no API name, and the finished
		// string goes through httpAuth rather than httpGet.
		StringBuffer sb = getApiBaseParamStart(null);
		sb.append(And).append(KEY_AUTH_TIME).append(_CommenUtil.getCurrentTime());// 时间戳
		sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());// 客户端Device
		_BusinessUtil.getInstance().httpAuth(c,getApiBaseParamEnd(sb));
	}

	@Override
	public void getSiteNode(final _CallBack c) {
		// -1 is the marker the two-argument overload treats as no node id, which leaves KEY_NODEID
		// out and fetches the top-level node list.
		getSiteNode(c, -1);
	}

	//获取最新CMS列表数据
	@Override
	public void getCmsList(final _CallBack c, final int nodeId) {
		// Page 0 with 20 items per page.
		getCmsList(c, nodeId, 0, 20);
	}
	
	//获取往期CMS列表数据
	@Override
	public void getCmsList(final _CallBack c, final int nodeId, int page) {
		// Same page size of 20 as the one-argument form, but at the caller's page.
		getCmsList(c, nodeId, page, 20);
	}

	@Override
	public void getCmsList(final _CallBack c, final int nodeId, int page, int count) {
		// Recording the page per node lets getMoreCmsList continue from it; e.g. getCmsList(c, 5,
		// 3) followed by getMoreCmsList(c, 5) requests page 4 of node 5.
		currentGetCmsPage.put(nodeId, page);
		// Every method here appends its parameters in alphabetical order of the KEY_ constant
		// names; keep a new parameter at its place in that order, since the sign is computed over
		// the string exactly as built.
		StringBuffer sb = getApiBaseParamStart("exapi.system.cmsList");
		sb.append(And).append(KEY_COUNT).append(count);
		sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
		sb.append(And).append(KEY_NODEID).append(nodeId);
		sb.append(And).append(KEY_PAGE).append(page);
		sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
		// When the body is non-empty the parser decodes a list of Entry, starts a digg lookup per
		// entry and stores the list for this node; it then passes the raw Results to c, also after
		// a JsonSyntaxException.
		_BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
			
			@Override
			public void parser(Results results) {
				String jsonStr = results.getResults();
				if(!TextUtils.isEmpty(jsonStr)){
					Gson gson =new Gson();
					Type type = new TypeToken<List<Entry>>() {
						
					}.getType();
					try{
						List<Entry> list = gson.fromJson(jsonStr, type);
						// The null check only guards the digg loop; a null list is still handed to
						// setEntryList.
						if(list!=null){
						    for(Entry entry:list){
                                // With a null callback only getDiggById's own parser handles each
                                // answer, filling in that entry's good count; a page of 20 entries
                                // means 20 extra requests.
                                getDiggById(null, entry);
                            }
						}
						// First pages are stored with setEntryList, while getMoreCmsList uses
						// addEntryList for the same node id.
						_DataManager.getInstance().setEntryList(nodeId, list);
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
				if (c != null) {
                    // A null callback is allowed; the data has already been stored above by then.
                    c.response(results);
                }
			}
		});
		
	}

	@Override
	public void getCmsContent(final _CallBack c,final int nodeId,int indexId) {
		StringBuffer sb = getApiBaseParamStart("exapi.system.cmsContent");
		sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
		sb.append(And).append(KEY_INDEXID).append(indexId);
		sb.append(And).append(KEY_NODEID).append(nodeId);
		sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
		// The body is not decoded or stored here; it reaches the callback as received.
		_BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
			
			@Override
			public void parser(Results results) {
				String jsonStr = results.getResults();
				if(!TextUtils.isEmpty(jsonStr)){

				}
				if (c != null) {
                    c.response(results);
                }
			}
		});
	}

	private StringBuffer getApiBaseParamStart(String api) {
		StringBuffer sb = new StringBuffer("");
		// A null or empty api leaves out both the API key and its separator, so the string starts
		// directly with the app id, which is the form login uses.
		if(!TextUtils.isEmpty(api)){
			sb.append(_Key.KEY_API).append(api);
			sb.append(And);
		}
		// 按字母顺序拼接接口APPID
		sb.append(KEY_APPID).append(_BusinessUtil.appId);
		// The string always ends with the app id and no trailing separator, so each caller starts
		// every append with And.
		return sb;
	}
	
	private String getApiBaseParamEnd(StringBuffer sb){
		// The sign covers everything appended so far, so this call must come last; any parameter
		// added afterwards would sit outside the sign. It also appends to the caller's buffer in
		// place before returning its text.
		String sign = _BusinessUtil.getInstance().getSign(sb.toString());
		sb.append(And).append(KEY_SIGN).append(sign); 
		return sb.toString();
	}

	@Override
	public void userRegister(_CallBack c, String userName, String password, String telephone) {
		StringBuffer sb = getApiBaseParamStart("exapi.user.userRegister");
		sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
		// Password and user name are Uri-encoded before entering the string, while the telephone
		// number is appended as given.
		sb.append(And).append(KEY_PASSWORD).append(Uri.encode(password));
		sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
		sb.append(And).append(KEY_TELEPHONE).append(telephone);
		sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
		// 密码不放进地址, 作为 POST 表单发出
		_BusinessUtil.getInstance().httpPost(c, getApiBaseParamEnd(sb), null, KEY_PASSWORD);
	}

	@Override
	public void userLogin(_CallBack c, String userName, String password) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.userLogin");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_PASSWORD).append(Uri.encode(password));
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        // Same POST pattern as userRegister: naming KEY_PASSWORD keeps the password out of the
        // address.
        _BusinessUtil.getInstance().httpPost(c, getApiBaseParamEnd(sb), null, KEY_PASSWORD);
	}

	@Override
	public void userLogout(_CallBack c, String userName) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.userLogout");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        // A null parser means nothing is decoded or stored here; only the callback sees the
        // response.
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
	}

	@Override
	public void isUserLogin(_CallBack c, String userName) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.isUserLogin");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
	}

	@Override
	public void modifyPassword(_CallBack c, String userName,
			String oldPassword, String newPassword) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.modifyPassword");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_OLDPASSWORD).append(Uri.encode(oldPassword));
        sb.append(And).append(KEY_PASSWORD).append(Uri.encode(newPassword));
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        // Both password keys are named, so the old and the new password leave the address the way
        // the comment in userRegister describes.
        _BusinessUtil.getInstance().httpPost(c, getApiBaseParamEnd(sb), null, KEY_OLDPASSWORD, KEY_PASSWORD);
	}
	
	//评论
	@Override
	public void addComment(_CallBack c, String userName, int publishmentSystemID,
			int nodeId, int contentId,int commentId, String content) {
        // The nickname is read from the UserInfo held by UserManager, which getUserInfo stores, so
        // that info has to be present before this is called.
        StringBuffer sb = getApiBaseParamStart("exapi.user.addComment");
        sb.append(And).append(KEY_CONTENT).append(Uri.encode(content));
        sb.append(And).append(KEY_CONTENTID).append(contentId);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_NICKNAME).append(Uri.encode(UserManager.getInstance().getInfo().getNickname()));
        sb.append(And).append(KEY_NODEID).append(nodeId);
        sb.append(And).append(KEY_PUBLISHMENTSYSTEMID).append(publishmentSystemID);
        // -1 marks a comment with no reference; any other commentId is sent under KEY_REFERENCEID.
        if(commentId!=-1){
        	sb.append(And).append(KEY_REFERENCEID).append(commentId);
        }
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
	}

	//获取新闻目录
	@Override
	public void getSiteNode(final _CallBack c, final int nodeId) {
		StringBuffer sb = getApiBaseParamStart("exapi.system.siteNode");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        // -1 leaves the node id out; the parser below applies the same test to choose setNodeList
        // for the top level or setChildNodeList for this node.
        if(nodeId!=-1){
            sb.append(And).append(KEY_NODEID).append(nodeId);
        }
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
			
			@Override
			public void parser(Results results) {
				String jsonStr = results.getResults();
				if(!TextUtils.isEmpty(jsonStr)){
					// A new Gson and TypeToken are made on every response; the anonymous TypeToken
					// subclass keeps the List<Node> element type that Gson needs.
					Gson gson =new Gson();
					Type type = new TypeToken<List<Node>>() {
						
					}.getType();	
					try{
						List<Node> list = gson.fromJson(jsonStr, type);
						if(nodeId!=-1){
							_DataManager.getInstance().setChildNodeList(nodeId,list);
						}else{
							_DataManager.getInstance().setNodeList(list);
						}
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
				if (c != null) {
                    c.response(results);
                }
			}
		});
	}
	
	//获取评论
	@Override
	public void getComment(final _CallBack c,final int nodeId,final int contentId,final int publishmentSystemId,final int type) {
		// Type 0 resets one counter and any other type the other, so the next getMoreComment with
		// the same type sends page counter 1.
		if(type==0){
			currentGetHotComPage = 0;
		} else {
			currentGetNewComPage = 0;
		}
		// This first request sends no KEY_COUNT or KEY_PAGE; getMoreComment sends only a count.
		StringBuffer sb = getApiBaseParamStart("exapi.system.getComments");
        sb.append(And).append(KEY_CONTENTID).append(contentId);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_NODEID).append(nodeId);
        sb.append(And).append(KEY_PUBLISHMENTSYSTEMID).append(publishmentSystemId);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_TYPE).append(type);
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
			
			@Override
			public void parser(Results results) {
				String jsonStr = results.getResults();
				if(!TextUtils.isEmpty(jsonStr)){
					Gson gson =new Gson();
					// Named type1 because the parameter type is still needed below to pick where
					// the list is stored.
					Type type1 = new TypeToken<List<Comment>>() {
					}.getType();	
					try{
						List<Comment> list  = gson.fromJson(jsonStr, type1);
						// The stored list is keyed by node, content, site id and comment type
						// together.
						_DataManager.getInstance().setCommentList(nodeId, contentId, publishmentSystemId,list,type);
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
				if (c != null) {
                    c.response(results);
                }
			}
		});
	}

	
	@Override
	public void searchEntry(_CallBack c, final String keyWords) {
		currentSearchPage = 0;
		StringBuffer sb = getApiBaseParamStart("exapi.system.search");
        sb.append(And).append(KEY_COUNT).append(20);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        // Keywords are Uri-encoded and KEY_PAGE carries the counter just reset to 0.
        sb.append(And).append(KEY_KEYWORDS).append(Uri.encode(keyWords));
        sb.append(And).append(KEY_PAGE).append(currentSearchPage);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
			
			@Override
			public void parser(Results results) {
				String jsonStr = results.getResults();
				if(!TextUtils.isEmpty(jsonStr)){
					Gson gson =new Gson();
					Type type = new TypeToken<List<Entry>>() {
						
					}.getType();
					try{
						List<Entry> list = gson.fromJson(jsonStr, type);
                        if(list!=null){
                            for(Entry entry:list){
                                getDiggById(null, entry);
                            }
                        }
						// The first page is stored with setSearchCmsList; searchMoreEntry uses
						// addSearchCmsList, both keyed by the keywords.
						_DataManager.getInstance().setSearchCmsList(keyWords, list);
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
				if (c != null) {
                    c.response(results);
                }
			}
		});
		
	}



	@Override
	public void searchMoreEntry(_CallBack c, final String keyWords) {
        StringBuffer sb = getApiBaseParamStart("exapi.system.search");
        sb.append(And).append(KEY_COUNT).append(20);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_KEYWORDS).append(Uri.encode(keyWords));
        // The counter is raised before it is sent, so after searchEntry the first call here asks
        // for page 1 and the next for page 2.
        sb.append(And).append(KEY_PAGE).append(++currentSearchPage);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
			
			@Override
			public void parser(Results results) {
				String jsonStr = results.getResults();
				if(!TextUtils.isEmpty(jsonStr)){
					Gson gson =new Gson();
					Type type = new TypeToken<List<Entry>>() {
						
					}.getType();
					try{
						List<Entry> list = gson.fromJson(jsonStr, type);
						if(list!=null){
						    for(Entry entry:list){
						        getDiggById(null, entry);
						    }
						}
						_DataManager.getInstance().addSearchCmsList(keyWords, list);
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
				if (c != null) {
                    c.response(results);
                }
			}
		});
	}

    @Override
    public void getMoreCmsList(_CallBack c, final int nodeId) {
        // SparseIntArray.get returns 0 for a node it has no entry for, so without an earlier
        // getCmsList for this node the first call here requests page 1. The page is advanced
        // before the request is sent.
        currentGetCmsPage.put(nodeId, currentGetCmsPage.get(nodeId) + 1);
        StringBuffer sb = getApiBaseParamStart("exapi.system.cmsList");
        sb.append(And).append(KEY_COUNT).append(20);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_NODEID).append(nodeId);
        sb.append(And).append(KEY_PAGE).append(currentGetCmsPage.get(nodeId));
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {

            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){
                    Gson gson =new Gson();
                    Type type = new TypeToken<List<Entry>>() {

                    }.getType();
                    try{
                        List<Entry> list = gson.fromJson(jsonStr, type);
                        if(list!=null){
                            for(Entry entry:list){
                                getDiggById(null, entry);
                            }
                        }
                        // Later pages go through addEntryList, while getCmsList stores with
                        // setEntryList.
                        _DataManager.getInstance().addEntryList(nodeId, list);
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
    }

    @Override
    public void markGood(_CallBack c, int publishmentSystemId, int nodeId,
            int contentId, int commentId) {
        // Sends commentGood with comment, content, node and site ids; the overload below sends
        // digg with only content and site ids.
        StringBuffer sb = getApiBaseParamStart("exapi.user.commentGood");
        sb.append(And).append(KEY_COMMENTID).append(commentId);
        sb.append(And).append(KEY_CONTENTID).append(contentId);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_NODEID).append(nodeId);
        sb.append(And).append(KEY_PUBLISHMENTSYSTEMID).append(publishmentSystemId);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
    }

    @Override
    public void markGood(_CallBack c, int publishmentSystemId, int contentId) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.digg");
        sb.append(And).append(KEY_CONTENTID).append(contentId);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_PUBLISHMENTSYSTEMID).append(publishmentSystemId);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
    }

    @Override
    public void findPassword(_CallBack c, String phoneNum,String newPassword) {
        // The account is identified by telephone alone; the new password goes out the same way as
        // in userRegister.
        StringBuffer sb = getApiBaseParamStart("exapi.user.forgetPassword");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_PASSWORD).append(Uri.encode(newPassword));
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_TELEPHONE).append(phoneNum);
        _BusinessUtil.getInstance().httpPost(c, getApiBaseParamEnd(sb), null, KEY_PASSWORD);
    }

    @Override
    public void getUserInfo(_CallBack c, final String userName) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.getUserInfo");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
            
            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){
                    // The raw body is logged before decoding.
                    _Log.print(jsonStr);
                    Gson gson =new Gson();
                    try{
                        // The user name is not taken from the response: the one passed in is set
                        // on the decoded UserInfo before it is stored in UserManager. A
                        // JsonSyntaxException is dropped without logging, and UserManager's info
                        // is then left as it was.
                        UserInfo info = gson.fromJson(jsonStr, UserInfo.class);
                        info.setUserName(userName);
                        UserManager.getInstance().setInfo(info);
                    }catch(JsonSyntaxException e){
                    }
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
    }

    @Override
    public void checkPhone(_CallBack c, String phoneNum) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.isPhoneRegister");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        // The telephone number is appended without Uri-encoding.
        sb.append(And).append(KEY_TELEPHONE).append(phoneNum);
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
    }

    @Override
    public void updateNickName(_CallBack c, String userName, String nickName) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.updateNickname");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_NICKNAME).append(Uri.encode(nickName));
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
    }

    @Override
    public void getCommentForMe(_CallBack c, String userName, final int type) {
        // Type 1 resets the talk counter and any other value the reply counter, matching the
        // branches in getMoreCommentForMe.
        if(type==1){
            currentGetMyTalkPage = 0;
        }else {
            currentGetMyReplayPage = 0;
        }
        StringBuffer sb = getApiBaseParamStart("exapi.user.myComment");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_TYPE).append(type);
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {

            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){
                    Gson gson =new Gson();
                    Type type1 = new TypeToken<List<Comment>>() {
                    }.getType();    
                    try{
                        List<Comment> list  = gson.fromJson(jsonStr, type1);
                        // The stored list is keyed by type only; getMoreCommentForMe stores
                        // through the same call.
                        _DataManager.getInstance().setMyComment(type,list);
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
    }

    @Override
    public void getHotList(_CallBack c) {
        // No count or page is sent, so this list has no paging or page counter.
        StringBuffer sb = getApiBaseParamStart("exapi.system.getHotList");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
           
            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){
                    Gson gson =new Gson();
                    Type type = new TypeToken<List<Entry>>() {

                    }.getType();
                    try{
                        List<Entry> list = gson.fromJson(jsonStr, type);
                        if(list!=null){
                            for(Entry entry:list){
                                getDiggById(null, entry);
                            }
                        }
                        // Entries are stored after their digg lookups have been started, not after
                        // those lookups have answered.
                        _DataManager.getInstance().setHotList(list);
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
    }

    @Override
    public void getRecommendList(_CallBack c){
        // Reset so that getMoreRecommendList's pre-increment sends page 1 next.
        currentGetTJCmsPage =0;
        StringBuffer sb = getApiBaseParamStart("exapi.system.getRecommendList");
        sb.append(And).append(KEY_COUNT).append(20);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_PAGE).append(currentGetTJCmsPage);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
            
            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){
                    Gson gson =new Gson();
                    Type type = new TypeToken<List<Entry>>() {

                    }.getType();
                    try{
                        List<Entry> list = gson.fromJson(jsonStr, type);
                        if(list!=null){
                            for(Entry entry:list){
                                getDiggById(null, entry);
                            }
                        }
                        // The first page is stored with setRecommendList; getMoreRecommendList
                        // uses addRecommendList.
                        _DataManager.getInstance().setRecommendList(list);
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
        
    }

    @Override
    public void getHotItem(_CallBack c, int contentID) {
        StringBuffer sb = getApiBaseParamStart("exapi.system.getHotItem");
        sb.append(And).append(KEY_CONTENTID).append(contentID);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        // As in getCmsContent, the body goes to the callback without being decoded or stored.
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
            
            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){

                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
    }

    @Override
    public void registerPush(_CallBack c,String pushId,int subscribe) {
        StringBuffer sb = getApiBaseParamStart("exapi.system.registerPush");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        // subscribe and the push token are appended as given, and KEY_TYPE is the constant 2 here
        // and in getIsRegisterPush.
        sb.append(And).append(KEY_subscribe).append(subscribe);
        sb.append(And).append(KEY_token).append(pushId);
        sb.append(And).append(KEY_TYPE).append(2);
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
    }

    @Override
    public void getIsRegisterPush(_CallBack c,String pushId) {
        StringBuffer sb = getApiBaseParamStart("exapi.system.isRegisterPush");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_token).append(pushId);
        sb.append(And).append(KEY_TYPE).append(2);
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
    }

    @Override
    public void thirdpartLogin(_CallBack c, String userName, String nickName) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.thirdpartLogin");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        // Unlike userLogin, this goes out as a plain GET with no parser.
        sb.append(And).append(KEY_NICKNAME).append(Uri.encode(nickName));
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
    }

    @Override
    public void thirdpartLogout(_CallBack c, String userName) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.thirdpartLogout");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),null);
    }

    @Override
    public void updateHead(_CallBack c, String userName, String base64String) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.updateHeader");
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        // The image data is appended without encoding, so the replace below finds it as the exact
        // substring And + KEY_IMAGEDATA + base64String.
        sb.append(And).append(KEY_IMAGEDATA).append(base64String);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        String str = getApiBaseParamEnd(sb);
        // the image data is signed but sent as the POST body, not in the query
        str = str.replace(And+KEY_IMAGEDATA+base64String, "");
        // The base64 data is passed as the POST body and no keys are named for the form, unlike
        // the password calls.
        _BusinessUtil.getInstance().httpPost(c,str,base64String,null); 
    }

    @Override
    public void getMoreRecommendList(_CallBack c) {
        StringBuffer sb = getApiBaseParamStart("exapi.system.getRecommendList");
        sb.append(And).append(KEY_COUNT).append(20);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        // Pre-increment: right after getRecommendList this sends page 1.
        sb.append(And).append(KEY_PAGE).append(++currentGetTJCmsPage);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
            
            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){
                    Gson gson =new Gson();
                    Type type = new TypeToken<List<Entry>>() {

                    }.getType();
                    try{
                        List<Entry> list = gson.fromJson(jsonStr, type);
                        if(list!=null){
                            for(Entry entry:list){
                                getDiggById(null, entry);
                            }
                        }
                        _DataManager.getInstance().addRecommendList(list);
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
        
    }

    @Override
    public void getDiggById(_CallBack c,final Entry entry) {
        StringBuffer sb = getApiBaseParamStart("exapi.user.getDiggByID");
        // entry must be non-null, since its content id is read here; the list parsers call this
        // with a null callback.
        sb.append(And).append(KEY_CONTENTID).append(entry.getContentID());
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
            
            @Override
            public void parser(Results results) {
                // There is no empty check: a null or empty body makes the JSONObject constructor
                // throw, the exception is ignored and the entry keeps its earlier good count.
                String jsonStr = results.getResults();
                try{
                    JSONObject jsObj = new JSONObject(jsonStr);
                    // optInt gives 0 when goods is absent or not numeric, and that 0 then
                    // overwrites the entry's count.
                    int good = jsObj.optInt("goods");
                    entry.setGood(good);
                }catch(Exception e){
                    
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
    }

    @Override
    public void getMoreComment(_CallBack c, final int nodeId, final int contentId,
            final int publishmentSystemId, final int type) {
        int i;
        if(type==0){
            // i is the counter after incrementing, so it is 1 on the first call after getComment
            // with the same type.
            i = ++currentGetHotComPage;
        }else{
            i = ++currentGetNewComPage;
        }
        StringBuffer sb = getApiBaseParamStart("exapi.system.getComments");
        sb.append(And).append(KEY_CONTENTID).append(contentId);
        // No page is sent; the count grows with i instead, e.g. i = 2 sends (2 + 1) * 20 = 60. The
        // parser stores through setCommentList, the same call getComment uses, not an append.
        sb.append(And).append(KEY_COUNT).append((i+1)*20);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_NODEID).append(nodeId);
        sb.append(And).append(KEY_PUBLISHMENTSYSTEMID).append(publishmentSystemId);
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_TYPE).append(type);
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {
            
            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){
                    Gson gson =new Gson();
                    Type type1 = new TypeToken<List<Comment>>() {
                    }.getType();    
                    try{
                        List<Comment> list  = gson.fromJson(jsonStr, type1);
                        // Stored under the same node, content, site id and type key as
                        // getComment's result.
                        _DataManager.getInstance().setCommentList(nodeId, contentId, publishmentSystemId,list,type);
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
    }

    @Override
    public void getMoreCommentForMe(_CallBack c, String userName, final int type) {
        int i;
        if(type==1){
            // Pre-increment: the first call after getCommentForMe with type 1 uses i = 1.
            i = ++currentGetMyTalkPage;
        }else {
            i = ++currentGetMyReplayPage;
        }
        StringBuffer sb = getApiBaseParamStart("exapi.user.myComment");
        // Same scheme as getMoreComment: no page, only a growing count, e.g. i = 1 sends 40.
        sb.append(And).append(KEY_COUNT).append((i+1)*20);
        sb.append(And).append(KEY_DEVICE_ID).append(_CommenUtil.getDeviceId());
        sb.append(And).append(KEY_REQUEST_TIME).append(_CommenUtil.getCurrentTime());
        sb.append(And).append(KEY_TYPE).append(type);
        sb.append(And).append(KEY_USERNAME).append(Uri.encode(userName));
        _BusinessUtil.getInstance().httpGet(c, getApiBaseParamEnd(sb),new _DataParser() {

            @Override
            public void parser(Results results) {
                String jsonStr = results.getResults();
                if(!TextUtils.isEmpty(jsonStr)){
                    Gson gson =new Gson();
                    Type type1 = new TypeToken<List<Comment>>() {
                    }.getType();    
                    try{
                        List<Comment> list  = gson.fromJson(jsonStr, type1);
                        // Stored through setMyComment, the same call getCommentForMe uses, not an
                        // append.
                        _DataManager.getInstance().setMyComment(type, list);
                    }catch(JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
                if (c != null) {
                    c.response(results);
                }
            }
        });
    }

}
