/*
 * Keeps in memory the lists parsed from server responses, so pages can read them back later. Lists
 * are keyed by node id, search words, a built comment key or a comment type. Set methods replace a
 * list outright. Add methods build a new list from the old one followed by the next page, so a
 * list a page already holds is not changed by paging. Lookups scan the lists in order and return
 * null when nothing matches. One shared instance is created when the class loads.
 */
package com.pelnolin.android.newsapp.business;

import com.pelnolin.andorid.newsapp.entity.Comment;
import com.pelnolin.andorid.newsapp.entity.Entry;
import com.pelnolin.andorid.newsapp.entity.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据缓存: 接口解析的结果放在这里, 页面从这里读取.
 * add* 把下一页接在已有列表后面(新建列表, 不改动页面手里的旧列表)
 */
public class _DataManager {

	private List<Node> nodeList = new ArrayList<Node>();
	private Map<Integer, List<Node>> childNodeLists = new HashMap<Integer, List<Node>>();
	private Map<Integer, List<Entry>> entryLists = new HashMap<Integer, List<Entry>>();
	private Map<String, List<Entry>> searchLists = new HashMap<String, List<Entry>>();
	private Map<String, List<Comment>> commentLists = new HashMap<String, List<Comment>>();
	private Map<Integer, List<Comment>> myComments = new HashMap<Integer, List<Comment>>();
	private List<Entry> hotList;
	private List<Entry> recommendList;

	private static final _DataManager instance = new _DataManager();

	public static _DataManager getInstance() {
		return instance;
	}

	private _DataManager() {
	}

	/**
	 * Copies old, then more, into a fresh list. A null argument is skipped, so two nulls give an
	 * empty list rather than null.
	 */
	private static <T> List<T> join(List<T> old, List<T> more) {
		List<T> all = new ArrayList<T>();
		if (old != null)
			all.addAll(old);
		if (more != null)
			all.addAll(more);
		return all;
	}

	/**
	 * Returns the first entry whose content id matches. Gives null when the list is null or holds
	 * no such entry.
	 */
	private static Entry find(List<Entry> list, int contentId) {
		if (list != null) {
			for (Entry e : list) {
				if (e.getContentID() == contentId)
					return e;
			}
		}
		return null;
	}

	/** 栏目列表, 从不为 null (FragmentHome 会往里插推荐栏目) */
	public List<Node> getNodeList() {
		return nodeList;
	}

	public void setNodeList(List<Node> list) {
		// A null list becomes an empty one, which keeps the getNodeList result from ever being
		// null.
		nodeList = list == null ? new ArrayList<Node>() : list;
	}

	public List<Node> getChildNodeList(int nodeId) {
		return childNodeLists.get(nodeId);
	}

	public void setChildNodeList(int nodeId, List<Node> list) {
		childNodeLists.put(nodeId, list);
	}

	/** 栏目或子栏目 */
	public Node getNodeById(int nodeId) {
		// The top-level node list is put first. An id found both there and in a child list
		// therefore resolves to the top-level node. Child lists follow in the map's own iteration
		// order.
		List<List<Node>> all = new ArrayList<List<Node>>(childNodeLists.values());
		all.add(0, nodeList);
		for (List<Node> list : all) {
			if (list != null) {
				for (Node n : list) {
					if (n.getNodeID() == nodeId)
						return n;
				}
			}
		}
		return null;
	}

	public List<Entry> getEntryList(int nodeId) {
		return entryLists.get(nodeId);
	}

	public void setEntryList(int nodeId, List<Entry> list) {
		entryLists.put(nodeId, list);
	}

	public void addEntryList(int nodeId, List<Entry> list) {
		// Example: 20 cached entries plus a page of 20 give a new list of 40. With nothing cached
		// yet, the new list holds just the page.
		entryLists.put(nodeId, join(entryLists.get(nodeId), list));
	}

	public Entry getEntry(int nodeId, int contentId) {
		return find(entryLists.get(nodeId), contentId);
	}

	public List<Entry> getSearchCmsList(String key) {
		return searchLists.get(key);
	}

	public void setSearchCmsList(String key, List<Entry> list) {
		searchLists.put(key, list);
	}

	public void addSearchCmsList(String key, List<Entry> list) {
		searchLists.put(key, join(searchLists.get(key), list));
	}

	public Entry getSearchEntry(String key, int contentId) {
		return find(searchLists.get(key), contentId);
	}

	public List<Entry> getHotList() {
		return hotList;
	}

	public void setHotList(List<Entry> list) {
		hotList = list;
	}

	public Entry getHotEntry(int nodeId, int contentId) {
		return find(hotList, contentId);
	}

	public List<Entry> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<Entry> list) {
		recommendList = list;
	}

	public void addRecommendList(List<Entry> list) {
		recommendList = join(recommendList, list);
	}

	public Entry getRecommentEntry(int nodeId, int contentId) {
		return find(recommendList, contentId);
	}

	private static String commentKey(int nodeId, int contentId, int publishmentSystemId, int type) {
		// Joins the four ids with underscores. For example, node 3, content 15, system 1 and type
		// 0 give "3_15_1_0", so the two comment types of one article are cached apart.
		return nodeId + "_" + contentId + "_" + publishmentSystemId + "_" + type;
	}

	/** type 0 热门, 1 最新 */
	public List<Comment> getCommentList(int nodeId, int contentId, int publishmentSystemId, int type) {
		return commentLists.get(commentKey(nodeId, contentId, publishmentSystemId, type));
	}

	public void setCommentList(int nodeId, int contentId, int publishmentSystemId, List<Comment> list, int type) {
		commentLists.put(commentKey(nodeId, contentId, publishmentSystemId, type), list);
	}

	/** type 1 我的评论, 2 回复我的 */
	public List<Comment> getMyComment(int type) {
		return myComments.get(type);
	}

	public void setMyComment(int type, List<Comment> list) {
		myComments.put(type, list);
	}
}
