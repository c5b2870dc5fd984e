/*
 * Provides one shared cached thread pool through a lazily created singleton; exe hands work to the
 * pool, which reuses idle threads and starts new ones when all are busy.
 */
package com.pelnolin.android.newsapp.aync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步线程管理
 */
public class _ThreadManager {

	// 创建一个可缓存的线程池
	private ExecutorService cachedThreadPool= Executors.newCachedThreadPool();
	
	
	/**
	 * 执行runnable
	 * @param runnable
	 */
	public void exe(Runnable runnable){
		cachedThreadPool.execute(runnable);
	}

   
   //线程单例
   private _ThreadManager(){
   }
   
   /**
    * 单例模式
    * @return
    */
    public static _ThreadManager getInstance(){
    	return Instance.instance;
    }
   
	//static  用来消除double检测锁
    static class Instance{
    	/**
    	 * Created when getInstance first touches Instance, and class initialization runs it once
    	 * without explicit locking.
    	 */
    	static _ThreadManager instance=new _ThreadManager();
    }
	
}
