/*
 * Maps one class to one SQLite table by reflection. fields() lists the instance fields of the
 * class and its superclasses; onCreate turns them into columns after an autoincrement _id. save
 * writes each non-null field as text, and findByWhere builds a new instance per row and parses
 * each column back by field type. Every read or write calls fields() again, so the field list is
 * recomputed each time.
 */
package com.ralvevo.jalsalia.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的对象表: one table whose columns are the (non-static) fields of T (numbers as INTEGER or
 * REAL, the rest as TEXT); rows are read back into new T objects.
 */
public class SimpleSQLHelper<T> extends SQLiteOpenHelper {

	private final String tableName;
	private final Class<T> clazz;

	public SimpleSQLHelper(Context context, String dbName, String tableName, int version, Class<T> clazz) {
		super(context, dbName, null, version);
		this.tableName = tableName;
		this.clazz = clazz;
	}

	private List<Field> fields() {
		List<Field> list = new ArrayList<Field>();
		// Subclass fields come before superclass fields; setAccessible lets private fields be read
		// and written.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields()) {
			sql.append(", ").append(f.getName()).append(' ').append(columnType(f.getType()));
		}
		db.execSQL(sql.append(")").toString());
	}

	private static String columnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "TEXT";
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops the table and every stored row before recreating it.
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		onCreate(db);
	}

	/**
	 * The rows the where clause selects, as objects.
	 */
	public List<T> findByWhere(String where) throws IllegalArgumentException, IllegalAccessException,
			InstantiationException {
		List<T> list = new ArrayList<T>();
		List<Field> fields = fields();
		// A null where reads every row; the clause is passed to SQLite as written.
		Cursor cursor = getReadableDatabase().query(tableName, null, where, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// T needs a no-argument constructor this code can reach, otherwise newInstance
				// throws InstantiationException or IllegalAccessException.
				T item = clazz.newInstance();
				for (Field f : fields) {
					int column = cursor.getColumnIndex(f.getName());
					// Columns missing from the table or holding NULL leave the field at its
					// constructor value.
					if (column >= 0 && !cursor.isNull(column)) {
						setValue(item, f, cursor.getString(column));
					}
				}
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Stores the object as a new row, each field in its column.
	 */
	public void save(T item) {
		ContentValues values = new ContentValues();
		for (Field f : fields()) {
			try {
				Object value = f.get(item);
				if (value != null) {
					// Every value goes in as text; columns declared INTEGER or REAL store numeric
					// text as numbers by SQLite type affinity, and booleans go in as true or
					// false. Null fields are left out, so they read back as NULL.
					values.put(f.getName(), String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				// setAccessible(true) was called on every field
			}
		}
		getWritableDatabase().insert(tableName, null, values);
	}

	public void removeByWhere(String where) {
		// A null where deletes every row.
		getWritableDatabase().delete(tableName, where, null);
	}

	private void setValue(T item, Field f, String value) throws IllegalAccessException {
		Class<?> type = f.getType();
		try {
			if (type == String.class) {
				f.set(item, value);
			} else if (type == int.class || type == Integer.class) {
				// Text that doesn't parse or exceeds the range throws NumberFormatException and
				// leaves the field as it was, e.g. 3000000000 read into an int field.
				f.set(item, Integer.valueOf(value));
			} else if (type == long.class || type == Long.class) {
				f.set(item, Long.valueOf(value));
			} else if (type == double.class || type == Double.class) {
				f.set(item, Double.valueOf(value));
			} else if (type == float.class || type == Float.class) {
				f.set(item, Float.valueOf(value));
			} else if (type == boolean.class || type == Boolean.class) {
				// Fields of any other type are not restored and keep their default.
				f.set(item, Boolean.valueOf(value));
			}
		} catch (NumberFormatException e) {
			// a value that isn't a number leaves the field at its default
		}
	}
}
