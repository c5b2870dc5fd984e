/*
 * Base for asynchronous result handlers: subclasses implement response(int), and response(Results)
 * forwards only the error number to it. The context is optional, and the no-argument constructor
 * leaves getContext returning null.
 */
package com.pelnolin.android.newsapp.aync;

import android.content.Context;

import com.pelnolin.andorid.newsapp.entity.Results;

/**
 * 异步响应callBack
 * 分为有上下文的Context  或者没有content的上下文
 */
public abstract  class _CallBack {
	
	private Context context;
	public abstract void response(int type);
	
	
	public void response(Results results){
		response(results.getError_no()); 
	}
	
	
	public _CallBack(Context context){
		this.context=context;
	}

	public _CallBack(){
		
	}
	
	
	public Context getContext() {
		return context;
	}
	

}
