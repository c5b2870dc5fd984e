/*
 * Carries one article's listing data (title, subtitle, group name, counts, media links, ids and
 * publish time) as a serializable bean, with a getter and setter for every field; only the
 * publish-time getter passes its value through a helper.
 */
package com.pelnolin.andorid.newsapp.entity;

import com.pelnolin.android.newsapp.tool._CommenUtil;

import java.io.Serializable;

public class Entry  implements Serializable{

	/**
	 * Fixed so that a serialized Entry is not rejected after class edits that would change a
	 * computed version id; change it only when old serialized forms must be refused.
	 */
	private static final long serialVersionUID = 1L;

	
	
	
	public String getContentGroupName() {
		return ContentGroupName;
	}

	public void setContentGroupName(String contentGroupName) {
		ContentGroupName = contentGroupName;
	}

	public int getGood() {
		return Good;
	}

	public void setGood(int good) {
		Good = good;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public int getHits() {
		return Hits;
	}

	public void setHits(int hits) {
		Hits = hits;
	}

	public boolean isIsHot() {
		return IsHot;
	}

	public void setIsHot(boolean isHot) {
		IsHot = isHot;
	}

	public int getComments() {
		return Comments;
	}

	public void setComments(int comments) {
		Comments = comments;
	}

	/**
	 * Static accessor that returns the serialization constant and touches no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return VideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	public int getNodeID() {
		return NodeID;
	}

	public void setNodeID(int nodeID) {
		NodeID = nodeID;
	}

	public int getContentID() {
		return ContentID;
	}

	public void setContentID(int contentID) {
		ContentID = contentID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSubTitle() {
		return SubTitle;
	}

	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}

	/**
	 * Returns _CommenUtil.formateTime applied to the stored string, not the string setAddDate
	 * stored; no getter exposes the raw value.
	 */
	public String getAddDate() {
		return _CommenUtil.formateTime(AddDate);
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}

	//获取文章所属的栏目名称
	private  String  ContentGroupName;
	
	
	//获取点赞的人数
	private  int Good;
	
	
	private  String Source;

	//获取点击数
	private  int Hits;
	
	//是否是推荐栏目
	private boolean IsHot;
	
	//获取评论数
	private  int Comments;
	
	//获取图片链接地址
	private  String  ImageUrl;
	
	//获取视频地址
	private  String  VideoUrl;
	
	//获取节点id
	private  int  NodeID;
	
	//获取主题id
	private   int   ContentID;
	
	//获取内容标题
	private   String  Title;
	
	//获取子标题
	private   String  SubTitle;
	
	
	//获取发布时间
	private   String  AddDate;
	
	
}
