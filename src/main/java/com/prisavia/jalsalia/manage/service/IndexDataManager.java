/*
 * A singleton that preloads the home screen's data in two chained background requests: start-up
 * info first, then the brand list for the first top menu. Both requests run through a TaskHandler.
 * It calls onConnection for the network request and then onProcessData with the same action code,
 * which updates the shared status field and posts the stored result as an EventBus event. init
 * must run before loadData, and loadData starts a cycle only once per init. loadAppInfo and
 * loadBrandData let late subscribers receive the last result again.
 */
package com.prisavia.jalsalia.manage.service;

import android.content.Context;
import android.os.Handler;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.AppStartResult;
import com.jalsalia.sdk.middleware.model.ChannelBarModel;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout;
import com.jalsalia.sdk.middleware.service.BrandService;
import com.jalsalia.sdk.middleware.service.TimeService;
import com.jalsalia.sdk.presenter.OnTaskHandlerListener;
import com.jalsalia.sdk.presenter.TaskHandler;
import com.jalsalia.sdk.util.SdkConfig;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 初始化加载数据
 *
 */
public class IndexDataManager implements OnTaskHandlerListener
{

	/**
	 * Action codes passed to TaskHandler.asyncTask and handed back to onConnection and
	 * onProcessData, which use them to choose the request and the response handler.
	 */
	public static final int ACTION_LOAD_STARTAPPINFO = 0;
	public static final int ACTION_LOAD_BRANDDATA = 1;

	/**
	 * Status values form one sequence held in status: -1 before loading, 1 while start info loads,
	 * then 2 or 3. When a brand load follows success, 2 moves to 4 and then to 5 or 6. Events
	 * carry the value current at posting time.
	 */
	public static final int STATUS_STARTAPPINFO_LOAD = 1;
	public static final int STATUS_STARTAPPINFO_SUCCESS = 2;

	public static final int STATUS_STARTAPPINFO_FAIL = 3;

	public static final int STATUS_BRANDDATA_LOAD = 4;
	public static final int STATUS_BRANDDATA_SUCCESS = 5;
	public static final int STATUS_BRANDDATA_FAIL = 6;

	/**
	 * Eager singleton; init resets every field, so calling init again starts a fresh cycle.
	 */
	private static IndexDataManager instance = new IndexDataManager();
	private Context context;
	private TaskHandler taskHandler;
	private Object appStartInfo = null;
	private Object brandListResult = null;
	private int status = -1;
	private boolean isReadyLoadBrand = false;
	private boolean isPreload = false;
	/**
	 * Created in the field initializer, so it is bound to the looper of the thread that
	 * initializes the class; the delayed posts from loadAppInfo and loadBrandData run there.
	 */
	private Handler handler = new Handler();

	public static IndexDataManager getInstance()
	{
		return instance;
	}

	private IndexDataManager()
	{
	}

	/**
	 * Creates the TaskHandler and sets the context that the requests use, so it must come before
	 * loadData. Preloading is enabled only when a warehouse value is stored.
	 */
	public void init(Context context)
	{
		this.context = context;
		this.taskHandler = new TaskHandler(this);
		this.appStartInfo = null;
		this.brandListResult = null;
		this.status = -1;
		this.isReadyLoadBrand = false;
		this.isPreload = false;
		String keyString = VSDataManager.getWareHouse(context);
		if (!Utils.isNull(keyString)) {
			isPreload = true;
		}
	}

	public boolean isPreloadData()
	{
		return isPreload;
	}

	public void setPreloadData(boolean isPreload)
	{
		this.isPreload = isPreload;
	}

	/**
	 * Any status other than -1 means a load has already started, so repeated calls do nothing;
	 * nothing happens either while isPreload is false.
	 */
	public void loadData()
	{
		if (status != -1 || !isPreload)
			return;
		status = STATUS_STARTAPPINFO_LOAD;
		this.taskHandler.asyncTask(ACTION_LOAD_STARTAPPINFO);

	}

	/**
	 * Re-posts the stored start info after 50 ms, unless the request is still in flight, in which
	 * case responseStartAppInfo posts it on completion. The event carries whatever status holds
	 * then, which may already be a brand status.
	 */
	public void loadAppInfo()
	{
		if (status != STATUS_STARTAPPINFO_LOAD && isPreload)
		{
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					postStartInfoResult();
				}
			}, 50);
		}
	}

	/**
	 * Skips while brands load (4) and when status is 2, which after the start request means no
	 * brand load was begun. Otherwise it posts the stored brand result after 50 ms; before any
	 * load the event carries -1 and null data.
	 */
	public void loadBrandData()
	{
		if (status != STATUS_BRANDDATA_LOAD && status != STATUS_STARTAPPINFO_SUCCESS && isPreload)
		{
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					postBrandResult();
				}
			}, 50);
		}
	}

	public void postStartInfoResult()
	{
		Events.IndexLoadStartInfoEvent event = new Events.IndexLoadStartInfoEvent();
		event.status = status;
		event.data = appStartInfo;
		EventBus.getDefault().post(event);
	}

	public void postBrandResult()
	{
		Events.IndexLoadBrandEvent event = new Events.IndexLoadBrandEvent();
		event.status = status;
		event.data = brandListResult;
		EventBus.getDefault().post(event);
	}

	/**
	 * The returned value is what TaskHandler passes to onProcessData. For the start action, host
	 * routing is loaded first when enabled, so the start request follows it.
	 */
	public Object onConnection(int actionType, Object... params) throws Exception
	{
		Object result = null;
		switch (actionType)
		{
		case ACTION_LOAD_STARTAPPINFO:
			this.requestHostRouter();
			result = this.requestAppStartInfo();
			break;
		case ACTION_LOAD_BRANDDATA:
			result = this.requestBrandData();
			break;
		default:
			break;
		}
		return result;
	}

	public void onProcessData(int actionType, Object result, Object... params) throws Exception
	{
		switch (actionType)
		{
		case ACTION_LOAD_STARTAPPINFO:
			this.responseStartAppInfo(result);
			break;
		case ACTION_LOAD_BRANDDATA:
			this.responseBrandData(result);
			break;
		default:
			break;
		}
	}

	public void onException(int actionType, Exception e, Object... params)
	{

	}

	public void onCancel(int actionType, Object... params)
	{

	}

	/**
	 * Returns null when the response is null or any exception is caught, and responseStartAppInfo
	 * turns that into status 3. A fixed default area id is used unless one is stored.
	 */
	private Object requestAppStartInfo()
	{
		AppStartResult result = null;
		try
		{
			String area_id = "104104";
			if (!Utils.isNull(VSDataManager.getAreaId(context)))
				area_id = VSDataManager.getAreaId(context);
			TimeService trendModel = new TimeService(context);
			result = trendModel.getAppStart(PreferencesUtils.getStringByKey(context, "user_id"), area_id);
			if (!Utils.isNull(result))
			{
				BaseApplication.getInstance().initAppStartupInfo(result);
				appStartInfo = result;

				// Brand loading is armed only when the first top menu has a type_id other than
				// "-1". For example, type_id "-1" leaves status at 2, and no brand request
				// follows.
				if (BaseApplication.getInstance().topMenus != null && BaseApplication.getInstance().topMenus.size() > 0) {
					ChannelBarModel menuModel0 = BaseApplication.getInstance().topMenus.get(0);
					if (menuModel0 != null
							&& menuModel0.type_id != null
							&& !menuModel0.type_id.equals("-1")) {
						isReadyLoadBrand = true;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	// 获取智能路由信息
	private void requestHostRouter(){
		if (SdkConfig.self().isEnableHostrouter()){
			HostRouterManager.getInstance().loadHostRouter(context);
		}
	}

	/**
	 * Takes the first top menu and finds the channel layout whose tag matches it, ignoring case.
	 * tsift comes from that layout's "brand" section and stays "0" when either is missing. Without
	 * a first menu the method returns brandListResult unchanged.
	 */
	private Object requestBrandData()
	{
		ChannelBarModel menuModel = null;
		IndexChannelLayout channelLayout = null;

		String tsift = "0";
		if (BaseApplication.getInstance().topMenus != null && BaseApplication.getInstance().topMenus.size() > 0)
		{
			menuModel = BaseApplication.getInstance().topMenus.get(0);
		}
		if (menuModel != null)
		{
			List<IndexChannelLayout> channelLayouts = BaseApplication.getInstance().channelLayouts;
			int size = channelLayouts != null ? channelLayouts.size() : 0;
			for (int i = 0; i < size; i++)
			{
				IndexChannelLayout temp = channelLayouts.get(i);
				if (temp != null && menuModel.tag.equalsIgnoreCase(temp.tag))
				{
					channelLayout = temp;
					break;
				}
			}
			if (channelLayout != null)
			{
				IndexChannelLayout.Layout brandItem = findLayoutItem(channelLayout, "brand");
				if (brandItem != null)
					tsift = brandItem.data.tsift;
			}
			try
			{
				BrandService trendModel = new BrandService(context);
				brandListResult = trendModel.getJalsaliaBrandList(PreferencesUtils.getStringByKey(context, "user_id"),
						menuModel.type_id,
						menuModel.channel_id,
						tsift,
						PreferencesUtils.getUserToken(context));

				// The brand load is recorded for this menu's type_id only when the service
				// returned a result.
				if (brandListResult != null)
				{
					CacheManager.getInstance().updateBrandDate(menuModel.type_id);
				}

			} catch (NotConnectionException notConnectionExc)
			{
				// Connection and network exceptions become the result itself, so responseBrandData
				// sees a non-null value and the event's data carries the exception instance. Other
				// exceptions leave brandListResult at its previous value.
				brandListResult = notConnectionExc;
			} catch (NetworkErrorException networkExc)
			{
				brandListResult = networkExc;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return brandListResult;
	}

	/**
	 * On success this may chain the brand request at once. The start event is posted in every case
	 * after status is updated, so a chained load shows status 4 in it.
	 */
	private void responseStartAppInfo(Object result)
	{
		if (result != null)
		{
			status = STATUS_STARTAPPINFO_SUCCESS;

			if (isReadyLoadBrand) {
				status = STATUS_BRANDDATA_LOAD;
				taskHandler.asyncTask(ACTION_LOAD_BRANDDATA);
			}
		}
		else
		{
			status = STATUS_STARTAPPINFO_FAIL;
		}
		postStartInfoResult();

	}

	/**
	 * Any non-null result counts as success here, including an exception object returned by
	 * requestBrandData.
	 */
	private void responseBrandData(Object result)
	{
		if (result != null)
		{
			status = STATUS_BRANDDATA_SUCCESS;
		}
		else
		{
			status = STATUS_BRANDDATA_FAIL;
		}
		postBrandResult();
	}

	/**
	 * Returns the first non-null layout entry whose section equals the given name, or null when
	 * none matches or the layout list is absent.
	 */
	private IndexChannelLayout.Layout findLayoutItem(IndexChannelLayout channelLayout, String section)
	{
		if (channelLayout != null && channelLayout.layout != null)
		{
			int size = channelLayout.layout.size();
			IndexChannelLayout.Layout layout = null;
			for (int i = 0; i < size; i++)
			{
				layout = channelLayout.layout.get(i);
				if (layout != null && section.equals(layout.section))
				{
					return layout;
				}
			}
		}
		return null;
	}

}
