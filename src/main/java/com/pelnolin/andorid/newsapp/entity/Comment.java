/*
 * Holds one comment on a content item, with its author, an optional quoted reply and a like count,
 * and orders comments by like count, most liked first.
 */
package com.pelnolin.andorid.newsapp.entity;

/**
 * 新闻评论实体类  --
 * 通过实现Comparable接口实现默认的顺序比较
 * 排序主要是通过评论的点赞数多少来进行 点赞数越多 越排在前面
 *
 */

public class Comment implements Comparable<Comment>{

	
	/**
	 * 用户的名称
	 */
	private String username="";
	/**
	 * 用户的昵称
	 */
	private String nickname="";
	
	/**
	 * 别人头像地址
	 */
	
	private String avatarSmall;
	
	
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

	public String getReferenceContent() {
		return referenceContent;
	}

	public void setReferenceContent(String referenceContent) {
		this.referenceContent = referenceContent;
	}

	public String getReferenceName() {
		return referenceName;
	}

	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}

	public int getReferenceID() {
		return referenceID;
	}

	public void setReferenceID(int referenceID) {
		this.referenceID = referenceID;
	}
	
	
	/**
	 * 引用的回复内容
	 */
	
	private String referenceContent;
	/**
	 * 
	 * 引用的回复
	 */
	private String referenceName;
	


	/**
	 * 引用的ID
	 */
	private int referenceID;
	
	
	/**
	 * username and nickname start as empty strings, so their getters return an empty string rather
	 * than null until set; the other string fields start as null.
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * This like count is the only field compareTo reads, so it alone decides sort order.
	 */
	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	


	public int getContentID() {
		return contentID;
	}

	public void setContentID(int contentID) {
		this.contentID = contentID;
	}

	public int getCommentID() {
		return commentID;
	}

	public void setCommentID(int commentID) {
		this.commentID = commentID;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	/**
	 * 评论的赞同数
	 */
	private int good;
	/**
	 * 内容ID
	 */
	private int contentID;
	
	/**
	 * 评论Id
	 */
	private int commentID;
	
	/**
	 * 添加日期
	 */
	private String addDate;
	/**
	 * 评论的内容
	 */
	private String content;

	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 通过比较点赞的数目 进行逆序排列
	 */
	@Override
	public int compareTo(Comment another) {
		// Subtracts this count from the other's, so higher counts sort first: with this.good 5 and
		// another.good 2 the result is 2-5=-3, placing this comment first; equal counts give 0, so
		// a stable sort such as Collections.sort keeps their earlier order.
		return another.good-good;
	}

	
	
}
