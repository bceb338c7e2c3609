/*
 * Keeps one process-wide greenDAO connection to the "plugin-db" database and offers read, insert,
 * update and delete operations on TbPlugins rows. getInstance builds the singleton on its first
 * call, opening the writable database and a session into static fields. Each public method then
 * reaches the table through getTbPluginsDao, which caches the DAO the first time it is used.
 * Callers must get the instance through getInstance with a Context before running any query.
 */
package com.allerel.utils;

import android.content.Context;

import com.allerel.dao.DaoMaster;
import com.allerel.dao.DaoSession;
import com.allerel.dao.TbPlugins;
import com.allerel.dao.TbPluginsDao;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DbHelper {

	private static DbHelper mInstance;

	private static DaoMaster daoMaster;

	private static DaoSession daoSession;

	private static TbPluginsDao sTbPluginsDao;

    private static String DB_NAME = "plugin-db";
	
	private DbHelper(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	private DbHelper(Context context) {
		// The static master and session are created only once, so the Context passed on the first
		// getInstance call decides which database is opened; later contexts are ignored.
		if (daoMaster == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		if (daoSession == null) {
			daoSession = daoMaster.newSession();
		}
	}

    public static synchronized DbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DbHelper(context);
        }
        return mInstance;
    }
	
	
	/** 取DaoMaster */
	private DaoMaster getDaoMaster() {
		return daoMaster;
	}

	/** 取DaoSession */
	private DaoSession getDaoSession() {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster();
			}
			daoSession = daoMaster.newSession();
		}

		return daoSession;
	}

	/** TbPluginsDao */
	private TbPluginsDao getTbPluginsDao() {
		if (sTbPluginsDao == null) {
			sTbPluginsDao = getDaoSession().getTbPluginsDao();
			// These QueryBuilder flags are static, so turning off SQL and value logging here
			// affects every greenDAO query in the process.
			QueryBuilder.LOG_VALUES = false;
			QueryBuilder.LOG_SQL = false;
		}
		return sTbPluginsDao;

	}

	/** 查询列表 */
	public List<TbPlugins> getTbPluginsList() {
		QueryBuilder<TbPlugins> qb = getTbPluginsDao().queryBuilder();
		return qb.list();
	}

	/** 添加 */
	public long addTbPlugins(TbPlugins entity) {
		return getTbPluginsDao().insert(entity);

	}

	/** 添加或修改 */
	public long addOrUpdateTbPlugins(TbPlugins entity) {
		// Looks the row up by the primary key from getId, not by PID.
		TbPlugins curTbPlugins = getTbPluginsDao().load(entity.getId());

		if (curTbPlugins == null) {
			// On insert the result is the new row id from greenDAO; on update it is the stored
			// PID, so the number means different things depending on the branch.
			return getTbPluginsDao().insert(entity);
		}
		else {
			// Only bundle, version code, minimum host version, MD5 and load type are copied; other
			// columns of the stored row, such as start and end time, keep their old values.
			curTbPlugins.setPBundle(entity.getPBundle());
			curTbPlugins.setVersionCode(entity.getVersionCode());
			curTbPlugins.setMinHostVersion(entity.getMinHostVersion());
			curTbPlugins.setMD5(entity.getMD5());
			curTbPlugins.setLoadType(entity.getLoadType());
			getTbPluginsDao().update(curTbPlugins);

			return curTbPlugins.getPID();
		}
	}

	/** 删除 */
	public void delTbPlugins(int pid) {
		Query<TbPlugins> query = getTbPluginsDao().queryBuilder().where(TbPluginsDao.Properties.PID.eq(pid))
				.build();

		List<TbPlugins> tbPluginsList = query.list();
		// If several rows share the PID, only the first one returned is deleted.
		if (tbPluginsList != null && tbPluginsList.size() > 0) {
			getTbPluginsDao().delete(tbPluginsList.get(0));
		}

	}

	/** 删除 */
	public void delTbPlugins(TbPlugins entity) {
		getTbPluginsDao().delete(entity);
	}

	/** 查询单个byPid */
	public TbPlugins getTbPluginsByPid(int PID) {
		QueryBuilder<TbPlugins> builder = getTbPluginsDao().queryBuilder();
		builder.where(TbPluginsDao.Properties.PID.eq(PID));
		List<TbPlugins> list = builder.list();

		// Returns null when no row has this PID; with duplicates the first row in query order
		// wins.
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		else {
			return null;
		}

	}

	/** 查询列表byState */
	public List<TbPlugins> getTbPluginsListByPstate(int state) {

		QueryBuilder<TbPlugins> qb = getTbPluginsDao().queryBuilder();
		qb.where(TbPluginsDao.Properties.PState.eq(state));

		return qb.list();
	}
}
