/*
 * Holds one request's outcome: the server's error code, fixed when the object is built, plus an
 * error text, an online flag and the raw JSON result text, which are filled in afterwards through
 * setters.
 */
package com.pelnolin.andorid.newsapp.entity;

/**
 * 一次请求的结果: 服务器的 error_no, error_info, isOnline 和 results(JSON 文本)
 */
public class Results {

	/**
	 * Set only through the constructor; there is no setter for it.
	 */
	private int error_no;
	private String error_info;
	private int isOnline;
	private String results;

	public Results(int error_no) {
		this.error_no = error_no;
	}

	public int getError_no() {
		return error_no;
	}

	public String getError_info() {
		return error_info;
	}

	public void setError_info(String error_info) {
		this.error_info = error_info;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public String getResults() {
		return results;
	}

	public void setResults(String results) {
		this.results = results;
	}
}
