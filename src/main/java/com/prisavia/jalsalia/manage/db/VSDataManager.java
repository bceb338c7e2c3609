/*
 * Reads and writes the stored warehouse and area id through short-lived VSDatabase instances. All
 * three methods lock on the class, and updateWareHouse calls getWareHouse while holding that lock,
 * which Java's reentrant monitors allow.
 */
package com.prisavia.jalsalia.manage.db;

import android.content.Context;
import android.database.Cursor;

import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.util.MyLog;

public class VSDataManager {

	/**
	 * Walks all rows and returns column 1 of the last one, or null when there are no rows,
	 * Utils.isNull flags the cursor, or any step throws, since that exception is swallowed.
	 */
	public synchronized static String getWareHouse(Context context) {
		VSDatabase entry = null;
		Cursor c = null;
		String wareHouse = null;
		try {
			entry = new VSDatabase(context);
			entry.open();
			c = entry.getAll();
			if (Utils.isNull(c)) {
				return wareHouse;
			} else {
				if (c.moveToFirst()) {
					do {
						wareHouse = c.getString(1);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs even on the early return, closing the cursor and the database.
			try {
				if (c != null) {
					c.close();
				}

				if (entry != null) {
					entry.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return wareHouse;
	}

	/**
	 * Same walk as getWareHouse but keeps column 2, the area id of the last row.
	 */
	public synchronized static String getAreaId(Context context) {
		VSDatabase entry = null;
		Cursor c = null;
		String areaId = null;
		try {
			entry = new VSDatabase(context);
			entry.open();
			c = entry.getAll();
			if (Utils.isNull(c)) {
				return areaId;
			} else {
				if (c.moveToFirst()) {
					do {
						areaId = c.getString(2);
					} while (c.moveToNext());
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (c != null) {
					c.close();
				}

				if (entry != null) {
					entry.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return areaId;
	}

	public synchronized static void updateWareHouse(Context context, String... args) {
		VSDatabase entry = null;
		// At least one argument is required; an empty call throws here, outside the try.
		String wareHouse = args[0];
		String areaId = "";

		// With one argument the area id stays empty; "110105001" would be stored as "110105".
		if (args.length > 1) {
			areaId = args[1];
			if (areaId.length() > 6) { // 截取前六位的地区id
				areaId = areaId.substring(0, 6);
			}
		}

		try {
			if (wareHouse != null) {
				wareHouse = wareHouse.trim();
			}
			entry = new VSDatabase(context);
			entry.open();
			// With no stored warehouse a row is inserted; otherwise all rows are updated, keeping
			// the old area id when the new one is blank.
			if (getWareHouse(context) == null) {
				entry.insert(wareHouse, areaId);
			} else {
				boolean result = false;
				if (StringHelper.isBlank(areaId)) {
					result = entry.update(wareHouse);
				} else {
					result = entry.update(wareHouse, areaId);
				}
				
				if (result) {
					MyLog.info(VSDataManager.class, "=========已改变分仓:"+wareHouse);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (entry != null) {
				entry.close();
			}
		}

	}

}
