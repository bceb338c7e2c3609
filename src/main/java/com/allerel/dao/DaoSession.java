package com.allerel.dao;

import android.database.sqlite.SQLiteDatabase;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of all DAOs for specified entity schema. With [session].get[Entity]Dao you get the Dao for that particular entity.
 * Use this class to e.g. initialize and access the entity DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tbPluginsDaoConfig;

    private final TbPluginsDao tbPluginsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }

        tbPluginsDaoConfig = daoConfigMap.get(TbPluginsDao.class).clone();
        tbPluginsDaoConfig.initIdentityScope(type);

        tbPluginsDao = new TbPluginsDao(tbPluginsDaoConfig, this);

        registerDao(TbPlugins.class, tbPluginsDao);
    }

    public void clear() {
        tbPluginsDaoConfig.getIdentityScope().clear();
    }

    public TbPluginsDao getTbPluginsDao() {
        return tbPluginsDao;
    }
}
