/*
 * Describes one node of a publishing system, holding its id, name, owning system id, child and
 * content counts and creation time as plain get/set fields, and unlike Entry it is not
 * Serializable.
 */
package com.pelnolin.andorid.newsapp.entity;

public class Node {

	//获取子节点的数目
	private  int  ChildrenCount;
	
	//获取此节点下的内容的数目 
	private int ContentNum;
	
	//所属发布系统的id
	private  int  PublishmentSystemID;
	
	//获取这个节点的id
	private  int NodeID;
	
	//获取节点名称
	private  String NodeName;
	
	//获取栏目添加的时间
	private   String  AddDate;
	

	/**
	 * Both counts are stored exactly as set; nothing here ties ChildrenCount or ContentNum to
	 * actual child nodes or contents.
	 */
	public int getChildrenCount() {
		return ChildrenCount;
	}

	public void setChildrenCount(int childrenCount) {
		ChildrenCount = childrenCount;
	}

	public int getContentNum() {
		return ContentNum;
	}

	public void setContentNum(int contentNum) {
		ContentNum = contentNum;
	}

	public int getPublishmentSystemID() {
		return PublishmentSystemID;
	}

	public void setPublishmentSystemID(int publishmentSystemID) {
		PublishmentSystemID = publishmentSystemID;
	}

	public int getNodeID() {
		return NodeID;
	}

	public void setNodeID(int nodeID) {
		NodeID = nodeID;
	}

	public String getNodeName() {
		return NodeName;
	}

	public void setNodeName(String nodeName) {
		NodeName = nodeName;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
	
	
}
