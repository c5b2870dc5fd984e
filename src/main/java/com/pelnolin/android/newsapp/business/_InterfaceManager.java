/*
 * Hands out one _InterfaceImp, built when the class loads, typed as _Interface.
 */
package com.pelnolin.android.newsapp.business;

/**
 * 接口单例
 */
public class _InterfaceManager {

	private static final _Interface instance = new _InterfaceImp();

	public static _Interface getInstance() {
		return instance;
	}
}
