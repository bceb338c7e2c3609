/*
 * Queues log parameter objects in memory and sends them one at a time as HTTP GET requests. log()
 * adds an LBaseParam under the write lock, and send() removes the head under the same lock but
 * performs the network call outside it. isEmpty() reads under the read lock so the when-strategies
 * can poll it. getRequestUrl turns a queued object into a query by picking a service name from its
 * class and then adding every public field as a string parameter.
 */
package com.ralvevo.jalsalia.util.log.strategy;

import android.content.Context;
import android.util.Log;

import com.ralvevo.jalsalia.util.log.LogConfig;
import com.ralvevo.jalsalia.util.log.LogParametersUtils;
import com.ralvevo.jalsalia.util.log.NetWorkUtils;
import com.ralvevo.jalsalia.util.log.data.LBaseParam;
import com.ralvevo.jalsalia.util.log.data.LClientParam;
import com.ralvevo.jalsalia.util.log.data.LEventParam;
import com.ralvevo.jalsalia.util.log.data.LPageParam;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * get请求方式产日志。
 *
 */
public class Get_Queue_Strategy implements LogDataStrategyImpl {
	
	/**
	 * Shared between the thread calling log() and the one calling send(); each access is made
	 * while holding lock.
	 */
	private Queue<LBaseParam> log_queue=new LinkedList<LBaseParam>();
	
	/**
	 * Cap checked in offer(): an item is added while the size is at most 300, so the queue can
	 * reach 301 entries, and items offered after that are not added.
	 */
	private final static int CONTENT=300;
	
	private ReadWriteLock lock=new ReentrantReadWriteLock();

	@Override
	public void send(Context context) {
		LBaseParam poll=null;
		// poll() removes the head, so the write lock rather than the read lock is taken; it is
		// released before the network call so log() is not held up by a slow request.
		lock.writeLock().lock();
		poll=log_queue.poll();
		lock.writeLock().unlock();
		if(poll!=null){
			String result_json=null;
			try {
				// A failed request leaves result_json null, which is printed as "null" in debug
				// builds; the polled item is not put back in the queue.
				result_json = NetWorkUtils.doGet(this
						.getRequestUrl(poll));
			} catch (Exception e) {
			}
			if (LogConfig.DEBUG) {
				Log.i("viplog", String.valueOf(result_json));
				Log.i("viplog",
						"\n-------------------------------------------------------\n");
			}
		}
	}

	@Override
	public void log(Object... params) {
		if(params==null){
			return;
		}
		// Only a single LBaseParam argument is accepted; any other argument shape is ignored.
		if(params.length==1&&params[0] instanceof LBaseParam){
			LBaseParam param=(LBaseParam) params[0];
			lock.writeLock().lock();
			offer(param);
			lock.writeLock().unlock();
		}
		
	}
	
	private void offer(LBaseParam param){
		if(log_queue.size()<=CONTENT){
			log_queue.offer(param);
		}
	}
	
	private String getRequestUrl(Object param) {
		LogParametersUtils u = new LogParametersUtils();
		if (param instanceof LBaseParam) {

			// The first matching class check decides the service name; an LBaseParam that is none
			// of these three classes gets no service parameter.
			if (param instanceof LEventParam) {
				u.addStringParam("service", "mobile.activityinfo.logger");
			} else if (param instanceof LPageParam) {
				u.addStringParam("service", "mobile.page.logger");
			} else if (param instanceof LClientParam) {
				u.addStringParam("service", "mobile.clientbaseinfo.logger");
			}
			u.addStringParam("format", "json");

			// getFields() returns only public fields, including inherited ones, and each value
			// goes through String.valueOf, so a null field becomes the text "null".
			Class c = param.getClass();
			try {
				StringBuilder ts = new StringBuilder();
				for (Field f : c.getFields()) {
					String name = f.getName();
					Field xf = c.getField(name);
					Object v = xf.get(param);
					u.addStringParam(name, String.valueOf(v));
					if(LogConfig.DEBUG){
						// Debug output shows fields whose name ends in "time" as a Date when the
						// value parses as milliseconds; a non-numeric value falls back to the raw
						// text.
						if(name.endsWith("time")){
							try{
								Long timemillis =  Long.valueOf(String.valueOf(v));
								ts.append(name).append(":    ").append(new Date(timemillis).toString()).append("\n");
							}catch(Exception e){
								ts.append(name).append(":    ").append(String.valueOf(v)).append("\n");
							}
						}else{
							ts.append(name).append(":    ").append(String.valueOf(v)).append("\n");
						}
						
					}
				}
				if(LogConfig.DEBUG){
					Log.i("viplog", ts.toString());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

		String reqURL = u.getLogReqURL();
		if (LogConfig.DEBUG)
			Log.i("viplog", "\n" + reqURL);
		return reqURL;
	}

	@Override
	public boolean isEmpty() {
		lock.readLock().lock();
		boolean em=log_queue.isEmpty();
		lock.readLock().unlock();
		return em;
	}

}
