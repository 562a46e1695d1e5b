// Stand-in for LitePal 1.x (org.litepal), here because no registry serves it.
package org.litepal.crud;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.litepal.exceptions.DataSupportException;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Base of the model classes: each is stored in its own SQLite table (see {@link Table}).
 * Conditions are LitePal's: the first string is the SQL where clause with ? placeholders, the
 * others are the values for them.
 */
public class DataSupport {

	long baseObjId;

	/** Inserts this object, or updates its row once it has been saved; false if that failed. */
	public synchronized boolean save() {
		try {
			saveThrows();
			return true;
		} catch (RuntimeException e) {
			Log.e("LitePal", "save of " + getClass().getName() + " failed", e);
			return false;
		}
	}

	synchronized void saveThrows() {
		Table table = Table.of(getClass());
		if (baseObjId > 0) {
			table.update(this);
		} else {
			table.insert(this);
		}
	}

	/** Deletes this object's row, once it has been saved; the count of rows deleted. */
	public synchronized int delete() {
		if (baseObjId <= 0) {
			return 0;
		}
		int count = Table.of(getClass()).delete("\"id\" = ?", new String[] { String.valueOf(baseObjId) });
		baseObjId = 0;
		return count;
	}

	public static ClusterQuery where(String... conditions) {
		checkConditions(conditions);
		ClusterQuery query = new ClusterQuery();
		query.conditions = conditions;
		return query;
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return Table.of(modelClass).query(null, null, null, null);
	}

	/** Saves every object of the collection in one transaction. */
	public static <T extends DataSupport> void saveAll(Collection<T> collection) {
		if (collection == null || collection.isEmpty()) {
			return;
		}
		SQLiteDatabase db = Table.of(collection.iterator().next().getClass()).database();
		db.beginTransaction();
		try {
			for (T model : collection) {
				model.saveThrows();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Deletes the rows of the class that match the conditions, all of them with none; the count. */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		checkConditions(conditions);
		return Table.of(modelClass).delete(whereClause(conditions), whereArgs(conditions));
	}

	static void checkConditions(String... conditions) {
		if (conditions == null || conditions.length == 0) {
			return;
		}
		int placeholders = 0;
		for (char c : conditions[0].toCharArray()) {
			if (c == '?') {
				placeholders++;
			}
		}
		if (placeholders != conditions.length - 1) {
			throw new DataSupportException("The parameters in conditions are incorrect.");
		}
	}

	static String whereClause(String... conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	static String[] whereArgs(String... conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}
}
