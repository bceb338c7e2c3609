/*
 * Buffers statistics logs in a local SQLite table and uploads them one row at a time. cache()
 * hands each log to a background HandlerThread. There CacheRunner turns the object's public fields
 * into a JSON string, and LogDataHelper inserts it with a retry count of 0. send() takes one row
 * out of the table, deleting it as it is read, and passes it to the IUploader. If the upload fails
 * or throws, send() writes the row back with its count raised by one. LogDataHelper's synchronized
 * methods serialize database access between the recorder thread and whichever thread calls send(),
 * empty() or save().
 */
package com.synerel.sdk.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.synerel.sdk.statistics.Statistics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

import org.json.JSONObject;

public class Get_DB_Strategy implements DataStrategyImpl
{
	/**
	 * Default recorder thread name, so every instance built with it shares one thread.
	 */
	private static final String RECORD = "vip_" + "statistics" + "_record";
	
	private HandlerThread record_th;
	
	private Handler handler;
	private LogDataHelper helper;
	private Statistics.IUploader uploader;
	
	public Get_DB_Strategy(Context context)
	{
		this(context, new Statistics.AqueryGet(context));
	}
	
	public Get_DB_Strategy(Context context, Statistics.IUploader uploader)
	{
		this(context, RECORD, uploader);
	}

	/** record: the recording thread's name, one thread per name. */
	protected Get_DB_Strategy(Context context, String record, Statistics.IUploader uploader)
	{
		this.uploader = uploader;
		
		record_th = initRecorder(record);
		// The handler is bound to the recorder's looper, so cached logs are written on that thread
		// in the order they were posted.
		handler = new Handler(record_th.getLooper());
		helper = new LogDataHelper(context);
	}

	// 复用已存在的同名记录线程，没有则新建
	private HandlerThread initRecorder(String record)
	{
		HandlerThread when_thread = null;
		
		// Scans every live thread for a HandlerThread with this name, so several strategy
		// instances reuse one thread instead of each starting their own.
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		for(Thread t : threads)
		{
			if(t instanceof HandlerThread && record.equals(t.getName()))
			{
				when_thread = (HandlerThread) t;
				break;
			}
		}
		
		if(when_thread == null)
		{
			// Only started when no thread of that name is alive; it is never quit here.
			when_thread = new HandlerThread(record);
			when_thread.start();
		}
		
		return when_thread;
	}


	@Override
	public void cache(Object log)
	{
		// Returns at once; the database write happens later on the recorder thread.
		handler.post(new CacheRunner(helper, log));
	}

	@Override
	public void save()
	{
		// Releases the database connection; SQLiteOpenHelper reopens it on the next
		// getReadableDatabase call, so later cache or send calls still work.
		helper.close();
	}

	@Override
	public void send()
	{
		// get() has already deleted the row, so a failed upload must be recorded again below or
		// the log is gone.
		LogDatas log = helper.get();
		
		if(log != null && log.data != null)
		{
			boolean success = false;
			String extra = "";
			
			String result = null;
			try
			{
				// Any exception from upload or status leaves success false, so the row is
				// re-queued.
				result = (String) uploader.upload(log);
				success = uploader.status(result);
			} catch (Exception e){}
			
			try
			{
				// extra is requested even after a failure, when result may be null, and is stored
				// with the re-queued row.
				extra = uploader.extra(result);
			} catch (Exception e){}
			
			if(!success)
			{
				// Goes back as a new row with the next autoincrement id and times one higher; e.g.
				// a log that fails twice returns with times 2.
				helper.record(log.data, ++log.times, extra);
			}
		}
	}

	@Override
	public boolean empty()
	{
		return helper.empty();
	}

	/**
	 * 执行缓存处理
	 * 
	 */
	private static class CacheRunner implements Runnable
	{
		private Object log;
		private LogDataHelper helper;
		
		public CacheRunner(LogDataHelper helper, Object log)
		{
			this.log = log;
			this.helper = helper;
		}
		
		@Override
		public void run()
		{
			// record is already synchronized on the helper; this block holds the same lock for the
			// whole call.
			synchronized (helper)
			{
				try
				{
					// A failure in building the JSON or in writing drops this log silently.
					helper.record(getLogJson(log), 0, null);
				} catch (Exception e){}
			}
		}

		/**
		 * json at build
		 * @param log cache log
		 * @return String json
		 * @throws Exception
		 */
		private String getLogJson(Object log) throws Exception
		{
			JSONObject jo = new JSONObject();
            
            Class<?> cls = log.getClass();
            // getFields returns only public fields, including inherited ones, so non-public state
            // of the log object never reaches the JSON.
            Field fileds[] = cls.getFields();
            for (Field field : fileds)
            {
            	String name = field.getName();
            	
                Object value = cls.getField(name).get(log);
                
                // Null fields are left out rather than written as JSON null.
                if(value != null)
                {
	                // Integer and Long values go in as numbers; any other type is handed to
	                // JSONObject.put unchanged.
	                if(value instanceof Integer)
	                	jo.put(name, Integer.parseInt(value.toString()));
	                else if(value instanceof String)
	                	jo.put(name, (String)value);
	                else if(value instanceof Long)
	                	jo.put(name, Long.parseLong(value.toString()));
	                else
	                	jo.put(name, value);
                }
            }
            
            return jo.toString();
		}
	}
	
	public static class LogDatas
	{
		/**
		 * Failed upload attempts: 0 when first cached, raised by one on each failure in send().
		 */
		public int times;
		public String data;
		/**
		 * Text from the uploader's extra() for the last attempt; empty when there was none.
		 */
		public String extra;
	}
	
	/**
	 * 缓存数据库
	 * 
	 */
	private static class LogDataHelper extends SQLiteOpenHelper
	{
		private static final String DB = "logcache";
		private static final String TAB = "cache";
		
		private static final String TIMES = "times";
		private static final String DATA = "data";
		private static final String EXTRA = "extra";
		private static final String ID = "id";
		
		/**
		 * Row cap used by the trimming query in record().
		 */
		private static final int MAX_SIZE = 1000;
		
		private static final int VERSION = 1;

		private Context context;
		
		public LogDataHelper(Context context)
		{
			super(context, DB, null, VERSION);
			
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Here times has no default, unlike in onUpgrade; every insert in record() sets it
			// explicitly.
			StringBuilder creater = new StringBuilder().
					append("create table if not exists ")
					.append(TAB).append(" (")
					.append(ID).append(" integer primary key autoincrement, ")
					.append(TIMES).append(" integer, ")
					.append(EXTRA).append(" text, ")
					.append(DATA).append(" text").append(");");
			
			db.execSQL(creater.toString());
			
			// Removes a leftover file in the app's files directory whose name is a fixed prefix
			// plus the package name.
			String older = "/" +"vip_statistics" + "_log_" + context.getPackageName();
			File file = new File(context.getFilesDir().getAbsolutePath() + older);
			if(file.exists())
				file.delete();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Dropping the table discards every cached log before it is rebuilt.
			db.execSQL("drop table if exists " + TAB);
			
			StringBuilder creater = new StringBuilder().
					append("create table if not exists ")
					.append(TAB).append(" (")
					.append(ID).append(" integer primary key autoincrement, ")
					.append(TIMES).append(" integer default 0, ")
					.append(EXTRA).append(" text, ")
					.append(DATA).append(" text").append(");");
			
			db.execSQL(creater.toString());
		}

		/**
		 * 保存数据
		 * @param log
		 * @param times
		 * @param extra
		 */
		public synchronized void record(String log, int times, String extra)
		{
			try
			{
				SQLiteDatabase db = getReadableDatabase();
				
				// Before each insert, rows are ranked by times ascending, then id descending.
				// SQLite's "LIMIT 1000,10" form skips the first 1000 of them and deletes up to the
				// next 10. Past MAX_SIZE, this drops the rows with the most failed attempts,
				// oldest first among equal counts; e.g. with 1005 rows, 5 are deleted and 1000
				// remain before the new insert.
				StringBuilder deleteStr = new StringBuilder()  
		        .append("DELETE FROM ")
		        .append(TAB)  
		        .append(" WHERE ")
		        .append(ID)
		        .append(" IN (SELECT ")
		        .append(ID)
		        .append(" FROM ")
		        .append(TAB)
		        .append(" ORDER BY ")
		        .append(TIMES)
		        .append(" ASC,")
		        .append(ID)
		        .append(" DESC")
		        .append(" LIMIT ")
		        .append(MAX_SIZE)
		        .append(",10)");  
				
				db.execSQL(deleteStr.toString());
				
				ContentValues values = new ContentValues();
				// Null data or extra is stored as an empty string.
				values.put(DATA, log == null ? "" : log);
				values.put(EXTRA, extra == null ? "" : extra);
				values.put(TIMES, times);
				
				// SQL failures are swallowed, so the log is lost without notice.
				db.insert(TAB, null, values);
			} catch(Exception e){}
		}

		/**
		 * 查询是否无缓存数据
		 * @return empty
		 */
		
		public synchronized boolean empty()
		{
			boolean empty = true;
			try
			{
				SQLiteDatabase db = getReadableDatabase();
				// Fetches at most one id; any row found means the cache is not empty, and an error
				// leaves the result true.
				Cursor c = db.query(TAB, new String[] { ID }, null, null, null, null, null, "1");
				if (c != null && c.moveToFirst())
				{
					empty = false;
				}
				else
				{
					empty = true;
				}
				c.close();
			} catch (Exception e)
			{
			}
			return empty;
		}
		
		/**
		 * 查询数据，取出后从缓存删除
		 * @return log
		 */
		public synchronized LogDatas get()
		{
			LogDatas top_log = null;
			
			try
			{
				SQLiteDatabase db = getReadableDatabase();
				// With no ORDER BY, which row comes back is left to SQLite, not chosen by retry
				// count.
				Cursor c = db.query(TAB, new String[] { ID, TIMES, DATA, EXTRA}, null, null, null, null, null, "1");
				if(c != null && c.moveToFirst())
				{
					int id = c.getInt(c.getColumnIndex(ID));
					int times = c.getInt(c.getColumnIndex(TIMES));
					String data = c.getString(c.getColumnIndex(DATA));
					String extra = c.getString(c.getColumnIndex(EXTRA));
					
					// The row is deleted before being returned; null is returned when the delete
					// removed nothing.
					int rows = db.delete(TAB, ID + " = ?", new String[] {String.valueOf(id)});
					if(rows != 0)
					{
						top_log = new LogDatas();
						top_log.data = data;
						top_log.extra = extra;
						top_log.times = times;
					}
				}
				c.close();
			} catch(Exception e){}

			return top_log;
		}

		@Override
		public synchronized void close()
		{
			// Synchronized, so closing waits for any running record, get or empty call.
			super.close();
		}
	}
}
