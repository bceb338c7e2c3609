/*
 * Static entry point through which log data is stored, checked for emptiness and uploaded,
 * delegating every call to a single fixed Get_Queue_Strategy instance.
 */
package com.ralvevo.jalsalia.util.log.strategy;

import android.content.Context;

/**
 * 控制数据保存逻辑<br>
 * 使用策略模式,
 *
 */
public class LogDataStrategy {
	
	private static LogDataStrategyImpl IMPL=new Get_Queue_Strategy();

	/**
	 * 上传
	 * @param context
	 */
	public static void upload(Context context){
		if(IMPL!=null)
			IMPL.send(context);
	}
	
	/**
	 * 接受添加一个数据
	 * @param params
	 */
	public static void save(Object...params){
		if(IMPL!=null)
			IMPL.log(params);
	}
	
	/**
	 * 判断是否为空
	 * @return
	 */
	public static boolean isEmpty(){
		if(IMPL!=null){
			return IMPL.isEmpty();
		}else{
			return false;
		}
	}
	
}
