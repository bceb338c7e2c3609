/*
 * Records page-view tracking events. Each CpPage holds a page name, start time, optional property
 * and origin; enter() stamps the start time and then builds an LPageParam and passes it to
 * DataStrategy.Record. When the property is set later, that push is deferred until
 * property(CpPage, Object) runs. Static fields shared by all pages hold a pending origin, which
 * origin(...) sets with an uptime mark and takeOrigin() consumes on the next matching page inside
 * a time window. hold/retrieve keep a tag-to-page map so a page can be found again by its Activity
 * or dialog, and pushing a page removes its entry.
 */
package com.jalsalia.sdk.viplog;

import android.os.SystemClock;
import android.text.TextUtils;

import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.param.LPageParam;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Cp页面埋点类。调用方法顺序enter->property->status->describe(根据需要自由组合)->leave.
 * </p>
 */
public class CpPage {
	private static final String TAG="YEMIANMAIDIAN";
	/**
	 * Page name the pending origin is reserved for; null means the origin goes to any page
	 * entering within 500 ms of the mark.
	 */
	private static String orgTarget;

	/**
	 * SystemClock.uptimeMillis() when an origin was last set; both windows in takeOrigin() are
	 * measured from it.
	 */
	private static long orgMarkTime;

	private static int origin;

	/**
	 * Keyed by the caller's tag object; each held page also stores its key in its own tag field,
	 * so release() can remove it.
	 */
	private static Map<Object, CpPage> cp_holder = new HashMap<Object, CpPage>();

	/**
	 * Set by build() to the page_id of the most recently built page.
	 */
	static String last_page_id;

	protected String page;
	/**
	 * "-99" means no origin; build() sends page_origin only for other values and then resets it,
	 * so an origin is sent once.
	 */
	private String org = "-99";
	protected String start_time;
	protected String property;
	/**
	 * When true, enter() only stamps the time and the event waits for property(CpPage, Object).
	 */
	private boolean wait_property = false;
	private Object tag;

	/**
	 * 构造
	 * 
	 * @param page_name
	 *            页面名称
	 * @param waitProperty
	 *            属性位异步设置(用{@link CpPage#property(CpPage, Object)}方法),则设为true
	 */
	public CpPage(String page_name, boolean waitProperty) {
		this.page = page_name;
		this.wait_property = waitProperty;
	}

	/**
	 * 构造
	 * 
	 * @param page_name
	 *            页面名称
	 */
	public CpPage(String page_name) {
		this(page_name, false);
	}

	/**
	 * 取本页面的源头: 指定了目标页面时在3000毫秒内只对该页面有效,
	 * 否则只在500毫秒内对最新页面有效.
	 */
	private void takeOrigin() {
		// Example: origin(5, "detail") at uptime 1000. A "list" page entering at 1200 gets
		// nothing, because the target is set and 3000 ms have not passed. A "detail" page entering
		// at 3500 gets org "5", and the target is cleared. Without a target, every page entering
		// within 500 ms gets the origin, since origin itself is not cleared.
		if (orgTarget != null && (android.os.SystemClock.uptimeMillis() - orgMarkTime) < 3000) {
			if (orgTarget.equals(page)) {
				org = String.valueOf(origin);
				orgTarget = null;
			}
		} else {
			if (android.os.SystemClock.uptimeMillis() - orgMarkTime < 500) {
				org = String.valueOf(origin);
				orgTarget = null;
			}
		}
	}

	/**
	 * 更改页面名称
	 * 
	 * @param page
	 *            页
	 */
	public static void rename(CpPage page, String name) {
		if (page != null) {
			page.page = name;
		}
	}

	/**
	 * 发送页面进入埋点数据,用于{@link CpPage}和{@link CpPage#property}配合使用完整记录页面进入以及背景属性
	 * 
	 * @param page
	 *            页
	 */
	public static void enter(CpPage page) {
		if (page != null) {
			page.takeOrigin();
			// Wall-clock milliseconds plus the configured server deviation, as a decimal string;
			// it also forms the page_id in build().
			page.start_time = Long.toString(System.currentTimeMillis() + LogConfig.self().getTime_deviation());
			if (!page.wait_property) {
				page.push();
				MyLog.info(TAG,TextUtils.isEmpty(page.property)?"页面埋点： "+page.page:"页面埋点： "+page.page+" : "+page.property);
			}
		}
	}
	
	/**
	 * 发送页面进入埋点消息
	 * 
	 * @param page_name
	 *            页面名称
	 */
	public static void enter(String page_name) {
		if(TextUtils.isEmpty(page_name))
			throw new IllegalArgumentException("属性页面埋点参数错误！");
		enter(new CpPage(page_name));
	}
	/**
	 * 发送页面属性埋点数据，用于{@link CpPage}和{@link CpPage#enter}配合使用完整记录页面进入以及背景属性
	 * 
	 * @param page
	 *            页面
	 * @param property
	 *            属性值
	 */
	public static void property(CpPage page, Object property) {
		if (page != null) {
			// String.valueOf turns a null property into the text "null", which formalValue keeps
			// because it is not empty.
			page.property = String.valueOf(property);
			// Sends the deferred event only once, because the flag is cleared first. This expects
			// enter() to have already set start_time.
			if (page.wait_property) {
				page.wait_property = false;
				page.push();
			}
		}
	}

	/**
	 * 打开新页面,发送属性埋点消息
	 * 	
	 * @param page_name
	 *            页面名称
	 * @param value
	 *            页面属性
	 */
	public static CpPage property(String page_name, Object value) {
		if (TextUtils.isEmpty(page_name) || value == null)
			throw new IllegalArgumentException("属性页面埋点参数错误！");
		// The new page has waitProperty false, so this only stores the value and sends nothing;
		// the caller still has to call enter() on the returned page.
		CpPage page = new CpPage(page_name);
		property(page, value);
		return page;
	}

	/**
	 * 打印页面状态,如页面加载成功,用户点击,加载失败等状态.
	 * 
	 * @param page
	 *            页面
	 * @param success
	 *            是否成功
	 */
	public static void status(CpPage page, boolean success) {
		
	}

	/**
	 * 描述页面
	 * 
	 * @param page
	 *            页面
	 * @param description
	 *            描述
	 */
	public static void describe(CpPage page, Object description) {

	}

	/**
	 * 设置页面从哪里来
	 * 
	 * @param page
	 *            页面
	 * @param parent
	 *            页面变量名
	 */
	public static void parent(CpPage page, String parent) {

	}

	/**
	 * 发送本页完成消息(如checkout_success,成功下单)
	 * 
	 * @param page
	 *            页面
	 */
	public static void complete(CpPage page) {

	}

	/**
	 * 发送页面离开埋点数据,用于{@link CpPage#enter(CpPage)} 和{@link CpPage#property(CpPage, Object)}
	 * 配合使用完整记录页面进入以及背景属性
	 * 
	 * @param page
	 *            页
	 */
	public static void leave(CpPage page) {

	}

	/**
	 * 存储页对象,可以是activity对象,可以在寻找返回数据的源头页面时使用.
	 * 
	 * @param page
	 *            页
	 * @param tag
	 *            页tag.例如当前Activity,或dialog等等. 调用方每次保存新值，会覆盖上次的值
	 */
	public static void hold(CpPage page, Object tag) {
		// Releasing first keeps a page under at most one tag; a page previously stored under the
		// same tag is detached by clearing its tag field.
		if (tag != null && page != null) {
			page.release();
			CpPage pre_page = cp_holder.put(tag, page);
			if (pre_page != null) {
				pre_page.tag = null;
			}
			page.tag = tag;
		}
	}

	/**
	 * 根据tag获取CpPage对象,可以获取activity的cppage对象
	 * 
	 * @param tags
	 *            tag数组(页tag或页对象).
	 * @return CpPage页对象,未找到则返回null 从cppage的容器里移除相应所对应的cppage对象
	 */
	public static CpPage retrieve(Object... tags) {
		// Every non-null tag given is removed from the map, and the first page found, in argument
		// order, is returned. With no arguments or no match, the result is null.
		CpPage pre_page = null;
		if (tags != null && tags.length > 0) {
			for (int i = 0; i < tags.length; i++) {
				if (tags[i] != null) {
					CpPage page = cp_holder.remove(tags[i]);
					if (page != null) {
						page.tag = null;
						if (pre_page == null) {
							pre_page = page;
						}
					}
				}
			}
		}
		return pre_page;
	}

	/**
	 * 设置惯性源头
	 * 
	 * @param org
	 *            起源
	 */
	public static void origin(int org) {
		origin = org;
		orgMarkTime = android.os.SystemClock.uptimeMillis();
	}

	/**
	 * 指定上一个页面的来源
	 * 
	 * @param page
	 *            当前页
	 * @param org
	 *            上一页来源
	 */
	public static void origin(CpPage page, String org) {
		if (page == null)
			throw new IllegalArgumentException("页面不能为空!");
		page.org = org;
	}
	
	/**
	 * 强制指定本页面的源头
	 * 
	 * @param target_page_name
	 *            指定该页面字符串,当本页签名是指定值时,由该fn调用指定源头.
	 *            否则默认每次调用有效源头只针对最新页面签名(只在规定毫秒内有效).
	 * @param org
	 *            表示从哪里来的,网站内以页面名形态区分.站外平台由合作协议区分,如微信login\qq login均oAuth_login...
	 * @return void
	 */
	public static void origin(int org, String target_page_name) {
		// A targeted origin stays valid for 3000 ms, and only for the named page.
		origin = org;
		orgTarget = target_page_name;
		orgMarkTime = android.os.SystemClock.uptimeMillis();
	}

	/**
	 * 提交数据
	 * 
	 * @param param
	 *            参数
	 */
	private static void summit(LPageParam param) {
		DataStrategy.Record(param);
	}

	private static String formalValue(String value) {
		// Null and empty strings both become null, so optional fields are left unset rather than
		// sent empty.
		return value == null ? null : (value.length() <= 0 ? null : value);
	}

	private void push() {
		LPageParam param = build();
		// build() returns null only when the page name is null; then nothing is sent and the tag
		// is kept.
		if (param != null) {
			// The page leaves the holder before it is submitted, so retrieve() no longer returns a
			// page whose event was sent.
			release();
			summit(param);
		}
	}

	private void release() {
		if (tag != null) {
			cp_holder.remove(tag);
			tag = null;
		}
	}

	private LPageParam build() {
		LPageParam param = null;
		if (page != null) {
			param = new LPageParam();
			param.page = page;
			param.page_propety = formalValue(property);
			param.page_start_time = start_time;
			// Example: page "home" with start_time "123456" gives page_id "home_123456".
			param.page_id = page + "_" + start_time;
			last_page_id = param.page_id;
			if (!org.equals("-99")) {
				param.page_origin = org;
				org = "-99";
			}
			param.mid = LogConfig.self().getMid();
			param.vipruid = formalValue(LogConfig.self().getUserID());
			param.user_class = formalValue(LogConfig.self().user_type);
			param.user_group = formalValue(LogConfig.self().user_group);
			param.app_name = LogConfig.self().getAppName();
			param.app_version = LogConfig.self().app_version;
			param.warehouse = LogConfig.self().getWarehouse();
			param.location = formalValue(LogConfig.self().provinceID);
			param.session_id = LogConfig.self().session_id;
			param.repeat = "0";
		}
		return param;
	}
}
