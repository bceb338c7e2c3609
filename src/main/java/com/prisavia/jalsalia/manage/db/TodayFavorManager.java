/*
 * Keeps an in-memory set of product ids marked as favorites today, backed by a per-warehouse
 * SQLite table of today's favorite, cart and browse records. A single instance, created through
 * getInstance, loads today's marked ids from the table in the background and posts a main-thread
 * task that empties the set at each midnight. Writes from add and delete go to the table on the
 * executor's pool, while the set is updated at once, so isMarked answers without touching the
 * table. Each table access locks on database and opens and closes it around its work. getAllFavors
 * reads on the calling thread and then queues a purge of rows older than today.
 */
package com.prisavia.jalsalia.manage.db;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.prisavia.jalsalia.util.connection.BaseExecutor;
import com.jalsalia.sdk.middleware.model.MeiZhuangDetailResult;
import com.jalsalia.sdk.middleware.model.TodayFavorResult;
import com.jalsalia.sdk.middleware.model.club.ProductResult;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 今日已收藏的商品管理类，负责产生和删除收藏列表，提供isMarked方法判断商品是否在当日收藏
 */
public class TodayFavorManager
{

	/**
	 * 数据操作
	 */
	private final TodayFavorDatabase database;

	/**
	 * 多线程执行者
	 */
	private BaseExecutor executor;

	/**
	 * 定时任务
	 */
	private Handler handler;

	/**
	 * 表示当日已收藏的集合
	 */
	private final Set<String> favors = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Shared instance built by getInstance; close sets it back to null so the next getInstance
	 * call builds a fresh manager.
	 */
	private static TodayFavorManager instance;

	/**
	 * Used for the current-warehouse lookup in every table read and insert.
	 */
	Context context;

	/** 每日的更新事件触发时间（毫秒格式） */
	private static final long DAY_TIME_IN_MS = 24 * 60 * 60 * 1000;

	private TodayFavorManager(Context context)
	{
		this.context = context;
		database = new TodayFavorDatabase(context);
		// Gives the constructing thread a Looper only if it lacks one, since Looper.prepare throws
		// when the thread already has one.
		if (Looper.myLooper() == null)
		{
			Looper.prepare();
		}
		executor = new BaseExecutor(null, false);
		// The load runs on the pool, so isMarked can return false for today's favorites until it
		// has finished.
		readAllMarkedFavors();
		setRebuildFavorsAlarm();
	}

	public static synchronized TodayFavorManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new TodayFavorManager(context);
		}
		return instance;
	}

	/**
	 * 每天0点重建当日收藏集合的任务，手动关闭请执行close方法
	 */
	private void setRebuildFavorsAlarm()
	{
		handler = new Handler(Looper.getMainLooper());
		Runnable alarm = new Runnable()
		{
			@Override
			public void run()
			{
				// Only the in-memory set is emptied; rows stay in the table until getAllFavors
				// queues deleteExpired.
				favors.clear();
				handler.postDelayed(this, DAY_TIME_IN_MS);
			}
		};
		// The first run lands at the midnight computed by getBeginningOfTomorrow; at 22:00 the
		// delay is about 7,200,000 ms, and the task then reposts itself every 86,400,000 ms.
		handler.postDelayed(alarm, getBeginningOfTomorrow() - System.currentTimeMillis());
	}

	public void close()
	{
		// Drops the pending midnight task, so it stops reposting itself.
		handler.removeCallbacksAndMessages(null);
		if (database != null)
		{
			database.close();
		}
		if (executor != null)
		{
			executor.disconnect();
		}
		instance = null;
	}

	/**
	 * Queues deleteARange(min) on the pool; because it locks on database, a call from inside
	 * getAllFavors waits until that method leaves its synchronized block.
	 */
	private void deleteExpired(final long min)
	{

		executor.connectInPool(new Runnable()
		{

			public void run()
			{
				synchronized (database)
				{
					database.openDB();
					database.deleteARange(min);
					database.closeDB();
				}
			}
		});
	}

	/**
	 * 根据product_id删除一条数据
	 */
	public void delete(final int product_id, final TYPE type)
	{

		executor.connectInPool(new Runnable()
		{

			public void run()
			{
				synchronized (database)
				{
					database.openDB();
					// The row is deleted by product id whatever the type; type only decides
					// whether the in-memory set changes.
					database.delete(Integer.toString(product_id));
					database.closeDB();
				}
			}
		});
		// The set changes at once while the table delete runs later, so isMarked reflects the
		// removal immediately.
		if (type == TYPE.MARK_FAVOR)
		{
			favors.remove(Integer.toString(product_id));
		}
	}

	public void add(final ProductResult product, final String brand_name,
			final CHANNEL_TYPE channelType, final TYPE type)
	{
		// A null product is ignored, with no row written and no change to the set.
		if (product != null)
		{
			executor.connectInPool(new Runnable()
			{

				public void run()
				{
					synchronized (database)
					{
						database.openDB();
						// Numeric fields are stored as strings, and channel and record types as
						// enum ordinals, tagged with the current warehouse so reads can filter by
						// it.
						database.insert(
								product.getProduct_id() + "",
								product.getProduct_name(),
								product.getSmall_image(),
								brand_name,
								product.getBrand_id() + "",
								product.getMarket_price() + "",
								product.getJalsalia_price() + "",
								product.getAgio(),
								channelType.ordinal(),
								type.ordinal(),
								VSDataManager.getWareHouse(context));
						database.closeDB();
					}
				}
			});
			if (type == TYPE.MARK_FAVOR)
			{
				favors.add(Integer.toString(product.getProduct_id()));
			}
		}
	}

	public void add(final MeiZhuangDetailResult product,
			final String brand_name, final CHANNEL_TYPE channelType, final TYPE type)
	{
		if (product != null)
		{
			executor.connectInPool(new Runnable()
			{

				public void run()
				{
					synchronized (database)
					{
						database.openDB();
						database.insert(
								product.getProduct_id() + "",
								product.getProduct_name(),
								product.getSmall_image(),
								brand_name,
								product.getBrand_id() + "",
								product.getMarket_price() + "",
								product.getJalsalia_price() + "",
								product.getAgio(),
								channelType.ordinal(),
								type.ordinal(),
								VSDataManager.getWareHouse(context));
						database.closeDB();
					}
				}
			});
			if (type == TYPE.MARK_FAVOR)
			{
				favors.add(Integer.toString(product.getProduct_id()));
			}
		}
	}

	private long getBeginningOfToday()
	{
		Calendar calendar = GregorianCalendar.getInstance();
		// roll changes only the named field without carrying into the date, so these steps zero
		// hours, minutes and seconds of today; milliseconds are kept, so 14:25:37.450 gives
		// 00:00:00.450 today.
		calendar.roll(Calendar.HOUR_OF_DAY,	-calendar.get(Calendar.HOUR_OF_DAY));
		calendar.roll(Calendar.MINUTE, -calendar.get(Calendar.MINUTE));
		calendar.roll(Calendar.SECOND, -calendar.get(Calendar.SECOND));
		return calendar.getTimeInMillis();
	}
	
	/**
	 * Fills the set with the goods ids of today's MARK_FAVOR rows for the current warehouse.
	 */
	private void readAllMarkedFavors()
	{
		executor.connectInPool(new Runnable()
		{

			@Override
			public void run()
			{
				synchronized (database)
				{
					database.openDB();
					Cursor cursor = database.query(
							new String[] { "goods_id" },
							TYPE.MARK_FAVOR.ordinal(), getBeginningOfToday(),
							VSDataManager.getWareHouse(context));
					while (cursor.moveToNext())
					{
						favors.add(cursor.getString(0));
					}
					cursor.close();
					database.closeDB();
				}
			}
		});
	}

	/**
	 * 根据product_id判断此商品当日是否被收藏
	 * 
	 * @param product_id
	 * @return true 表示已收藏，false表示未收藏
	 */
	public boolean isMarked(int product_id)
	{
		return favors.contains(Integer.toString(product_id));
	}

	/**
	 * 返回明日0时0分0秒的时间值（毫秒）
	 */
	private long getBeginningOfTomorrow()
	{
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.roll(Calendar.HOUR_OF_DAY,	-calendar.get(Calendar.HOUR_OF_DAY));
		calendar.roll(Calendar.MINUTE, -calendar.get(Calendar.MINUTE));
		calendar.roll(Calendar.SECOND, -calendar.get(Calendar.SECOND));
		// add, unlike roll, carries into month and year, so 31 December becomes 1 January of the
		// next year.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTimeInMillis();
	}

	public DataHolder getAllFavors()
	{
		LinkedList<TodayFavorResult> history = new LinkedList<TodayFavorResult>();
		// This local list shadows the favors field, so below favors means the returned list, not
		// the set used by isMarked.
		LinkedList<TodayFavorResult> favors = new LinkedList<TodayFavorResult>();
		long beginningOfDay = getBeginningOfToday();
		synchronized (database)
		{
		database.openDB();
		// Columns read below: 0 id, 1 name, 2 image, 3 brand name, 4 brand id, 5 market price, 6
		// price, 7 agio, 8 record type, 9 channel type.
		Cursor cursor = database.queryAll(beginningOfDay,
				VSDataManager.getWareHouse(context));

		// 读到商品id为空的记录时停止
		while (cursor.moveToNext() && cursor.getString(0) != null)
		{
			TodayFavorResultAdapter product = new TodayFavorResultAdapter();
			product.setProduct_id(cursor.getString(0));
			product.setProduct_name(cursor.getString(1));
			product.setSmall_image(cursor.getString(2));
			product.setBrand_name(cursor.getString(3));
			// The brand id keeps its default when the stored string is null.
			String brand = cursor.getString(4);
			if (brand != null)
			{
				product.setBrand_id(Integer.parseInt(brand));
			}
			product.setMarket_price(cursor.getString(5));
			product.setJalsalia_price(cursor.getString(6));
			product.setAgio(cursor.getString(7));
			product.setChannelType(cursor.getInt(9));
			int type = cursor.getInt(8);
			if (type == TYPE.MARK_FAVOR.ordinal())
			{
				// contains uses TodayFavorResultAdapter equality, so a product id is listed once
				// however many MARK_FAVOR rows it has.
				if(!favors.contains(product))
				{
					favors.add(product);
				}					
			}
			else if (type == TYPE.BROWSE_DETAIL.ordinal())
			{
				// A browsed product is skipped if it is already in history or favors; a favor row
				// read after its browse row does not remove it from history.
				if (!history.contains(product) && !favors.contains(product))
				{
					history.add(product);
				}
			}
		}
		// Queued while this thread still holds the lock, so the purge starts only after this block
		// ends.
		deleteExpired(beginningOfDay);
		cursor.close();
		database.closeDB();
		}
		DataHolder holder = new DataHolder();
		holder.favors = favors;
		holder.history = history;
		return holder;
	}

	public static class DataHolder
	{
		public LinkedList<TodayFavorResult> favors;

		public LinkedList<TodayFavorResult> history;
	}

	/**
	 * Equality by product id: hashCode parses the id as an int and equals compares hash codes, so
	 * two rows with id "1024" match whatever their other fields.
	 */
	private static class TodayFavorResultAdapter extends TodayFavorResult
	{
		@Override
		public boolean equals(Object o)
		{
			return o.hashCode() == hashCode();
		}

		@Override
		public int hashCode()
		{
			return Integer.parseInt(getProduct_id());
		}
	}

	/**
	 * 可供选择的频道类型，类型分别为普通频道和美妆频道。因为在收藏页面需要根据不同的频道进行跳转
	 */
	public enum CHANNEL_TYPE
	{
		/**
		 * Stored as ordinals, so reordering these constants changes the meaning of existing rows.
		 */
		NORMAL, MEIZHUANG
	}

	/**
	 * 记录的类型：标记收藏、加入购物车、浏览详情
	 */
	public enum TYPE
	{
		/**
		 * Ordinals are written and queried, so new constants belong at the end.
		 */
		MARK_FAVOR, JOIN_CART, BROWSE_DETAIL
	}

}
