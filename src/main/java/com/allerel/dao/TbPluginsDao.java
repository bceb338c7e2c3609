package com.allerel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TB_PLUGINS: one row per downloaded plug-in.
 */
public class TbPluginsDao extends AbstractDao<TbPlugins, Long> {

    public static final String TABLENAME = "TB_PLUGINS";

    /**
     * Properties of entity TbPlugins.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PID = new Property(1, int.class, "PID", false, "PID");
        public final static Property PState = new Property(2, Integer.class, "PState", false, "PSTATE");
        public final static Property VersionCode = new Property(3, Integer.class, "VersionCode", false, "VERSION_CODE");
        public final static Property MinHostVersion = new Property(4, Integer.class, "MinHostVersion", false, "MIN_HOST_VERSION");
        public final static Property PBundle = new Property(5, String.class, "PBundle", false, "PBUNDLE");
        public final static Property MD5 = new Property(6, String.class, "MD5", false, "MD5");
        public final static Property FilePath = new Property(7, String.class, "FilePath", false, "FILE_PATH");
        public final static Property LoadType = new Property(8, Integer.class, "LoadType", false, "LOAD_TYPE");
        public final static Property StartTime = new Property(9, Long.class, "StartTime", false, "START_TIME");
        public final static Property EndTime = new Property(10, Long.class, "EndTime", false, "END_TIME");
    }

    public TbPluginsDao(DaoConfig config) {
        super(config);
    }

    public TbPluginsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TB_PLUGINS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PID' INTEGER NOT NULL ," + // 1: PID
                "'PSTATE' INTEGER," + // 2: PState
                "'VERSION_CODE' INTEGER," + // 3: VersionCode
                "'MIN_HOST_VERSION' INTEGER," + // 4: MinHostVersion
                "'PBUNDLE' TEXT," + // 5: PBundle
                "'MD5' TEXT," + // 6: MD5
                "'FILE_PATH' TEXT," + // 7: FilePath
                "'LOAD_TYPE' INTEGER," + // 8: LoadType
                "'START_TIME' INTEGER," + // 9: StartTime
                "'END_TIME' INTEGER);"); // 10: EndTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TB_PLUGINS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TbPlugins entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPID());

        Integer PState = entity.getPState();
        if (PState != null) {
            stmt.bindLong(3, PState);
        }

        Integer VersionCode = entity.getVersionCode();
        if (VersionCode != null) {
            stmt.bindLong(4, VersionCode);
        }

        Integer MinHostVersion = entity.getMinHostVersion();
        if (MinHostVersion != null) {
            stmt.bindLong(5, MinHostVersion);
        }

        String PBundle = entity.getPBundle();
        if (PBundle != null) {
            stmt.bindString(6, PBundle);
        }

        String MD5 = entity.getMD5();
        if (MD5 != null) {
            stmt.bindString(7, MD5);
        }

        String FilePath = entity.getFilePath();
        if (FilePath != null) {
            stmt.bindString(8, FilePath);
        }

        Integer LoadType = entity.getLoadType();
        if (LoadType != null) {
            stmt.bindLong(9, LoadType);
        }

        Long StartTime = entity.getStartTime();
        if (StartTime != null) {
            stmt.bindLong(10, StartTime);
        }

        Long EndTime = entity.getEndTime();
        if (EndTime != null) {
            stmt.bindLong(11, EndTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TbPlugins readEntity(Cursor cursor, int offset) {
        TbPlugins entity = new TbPlugins( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // PID
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // PState
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // VersionCode
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // MinHostVersion
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PBundle
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MD5
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // FilePath
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // LoadType
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // StartTime
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // EndTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbPlugins entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPID(cursor.getInt(offset + 1));
        entity.setPState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVersionCode(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMinHostVersion(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPBundle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMD5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFilePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLoadType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TbPlugins entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TbPlugins entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
