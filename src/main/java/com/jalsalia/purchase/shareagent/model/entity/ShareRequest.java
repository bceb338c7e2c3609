/*
 * Carries one share action: scene ID, a request ID, the listener, the chosen platform
 * implementation, content and callback parameters, and either one ShareBean or a list of
 * fast-order beans, with mType telling which kind it is. callBack and clickChoose forward to the
 * IShareListener only when one is set. callBack also reports the app ID of mImpl, so setImpl must
 * come before results are reported or the listener gets 0.
 */
package com.jalsalia.purchase.shareagent.model.entity;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.shareImpl.AbsShareImpl;

import java.util.List;

/**
 * 分享请求
 * 
 * 
 */
public class ShareRequest {
	/* 场景ID */
	private String mSenceId;
	/**
	 * Filled from nextId() by the one-argument constructor, or taken as given by the two-argument
	 * one.
	 */
	private long mId;
	/* 分享回调接口 */
	private IShareListener mCallBack;
	/* 分享参数 */
	private String mParams;
	/* 本地分享图片，如果有的话 */
	private String mLocalImg;
	/* 请求类型 (正常请求or 快速下单)*/
	private int mType = NORMAL_TYPE;

	/* 请求类型 */
	public static final int NORMAL_TYPE = 0;
	public static final int FASTORDER_TYPE = 1;

	public ShareCallBackParam mCallBackParam;
	public SceneContentParam mContentParam;
	public AbsShareImpl mImpl;
	private ShareBean mBean;
	private List<ShareFastOrderBean> mShareFastOrderBeans; // 快速下单，会有多个分享，保存在这里

	public ShareBean getBean() {
		return mBean;
	}

	public AbsShareImpl getImpl() {
		return mImpl;
	}

	public void setImpl(AbsShareImpl mImpl) {
		this.mImpl = mImpl;
	}

	public void setBean(ShareBean bean) {
		mBean = bean;
	}

	public ShareRequest(String senceId) {
		this(nextId(), senceId);
	}

	@Deprecated
	public String getParams() {
		return mParams;
	}

	@Deprecated
	public void setParams(String m_params) {
		this.mParams = m_params;
	}

	public String getLocalImg() {
		return mLocalImg;
	}

	public void setLocalImg(String m_localImg) {
		this.mLocalImg = m_localImg;
	}

	public long getId() {
		return mId;
	}

	/**
	 * Seeded with the current time in milliseconds and raised by one per request, so a seed of
	 * 1000 yields IDs 1000, 1001, 1002 in turn.
	 */
	private static long sNextId = System.currentTimeMillis();

	/**
	 * Synchronized so that requests built on different threads never read the same value before it
	 * is incremented.
	 */
	private static synchronized long nextId() {
		return sNextId++;
	}

	public String getSenceId() {
		return mSenceId;
	}

	public void setSenceId(String senceId) {
		this.mSenceId = senceId;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public void setShareFastOrderBeans(List<ShareFastOrderBean> m_shareFastOrderBeans) {
		this.mShareFastOrderBeans = m_shareFastOrderBeans;
	}

	public List<ShareFastOrderBean> getShareFastOrderBeans() {
		return mShareFastOrderBeans;
	}

	public ShareRequest(long id, String senceId) {
		mSenceId = senceId;
		mId = id;
	}

	public String toString() {
		String str = "";
		str += "senceId:" + mSenceId;
		return str;
	}

	public IShareListener getCallBack() {
		return mCallBack;
	}

	/**
	 * A null argument is ignored, so once a listener is set this setter cannot clear it.
	 */
	public void setCallBack(IShareListener callBack) {
		if (callBack != null) {
			this.mCallBack = callBack;
		}
	}

	/**
	 * 回调
	 * 
	 * @param type
	 *            分享结果
	 * @param message
	 *            分享回调的相应的提示信息
	 */
	public void callBack(int type, String message) {
		if (mCallBack != null) {
			// With no implementation chosen yet, the listener receives app ID 0.
			int id = mImpl == null ? 0 : mImpl.getAppId();
			mCallBack.onShareCB(type, id, message); 
		}
	}
	
	/**
	 * 点击分享到哪里
	 */
	public void clickChoose(int appId) {
		if (mCallBack != null) {
			mCallBack.onClickChoose(appId); 
		}
	}

	public ShareCallBackParam getCallBackParam() {
		return mCallBackParam;
	}

	public void setCallBackParam(ShareCallBackParam mCallBackParam) {
		this.mCallBackParam = mCallBackParam;
	}

	public SceneContentParam getContentParam() {
		return mContentParam;
	}

	public void setContentParam(SceneContentParam mContentParam) {
		this.mContentParam = mContentParam;
	}

	private String mTitle;
	private  String mDesc;
	private String mLocalShareUrl;
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public String getLocalShareUrl() {
		return mLocalShareUrl;
	}

	public void setLocalShareUrl(String mLocalShareUrl) {
		this.mLocalShareUrl = mLocalShareUrl;
	}

	
}
