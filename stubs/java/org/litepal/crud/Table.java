// Stand-in for LitePal 1.x (org.litepal), here because no registry serves it.
package org.litepal.crud;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.litepal.exceptions.DataSupportException;
import org.litepal.tablemanager.Connector;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The SQLite table of one model class: named after the class, an "id" primary key, and one column
 * for each non-static, non-transient field of a supported type, the class's own and its
 * superclasses' up to DataSupport. A field named id or _id holds the row id instead of a column.
 */
final class Table {

	private static final Map<Class<?>, Table> tables = new ConcurrentHashMap<Class<?>, Table>();

	private final Class<?> modelClass;
	private final String name;
	private final List<Field> fields = new ArrayList<Field>();
	private Field idField;
	private final String createSql;
	private final String selectColumns;

	static Table of(Class<?> modelClass) {
		Table table = tables.get(modelClass);
		if (table == null) {
			table = new Table(modelClass);
			tables.put(modelClass, table);
		}
		return table;
	}

	private Table(Class<?> modelClass) {
		this.modelClass = modelClass;
		this.name = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
		for (Class<?> type = modelClass; type != null && type != DataSupport.class && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| columnType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				String fieldName = field.getName();
				if (idField == null && ("id".equalsIgnoreCase(fieldName) || "_id".equalsIgnoreCase(fieldName))
						&& (field.getType() == int.class || field.getType() == long.class
								|| field.getType() == Integer.class || field.getType() == Long.class)) {
					idField = field;
					continue;
				}
				fields.add(field);
			}
		}
		StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
				.append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
		StringBuilder select = new StringBuilder("\"id\"");
		for (Field field : fields) {
			create.append(", ").append(quote(field.getName())).append(' ').append(columnType(field.getType()));
			select.append(", ").append(quote(field.getName()));
		}
		createSql = create.append(')').toString();
		selectColumns = select.toString();
	}

	private static String quote(String identifier) {
		return "\"" + identifier + "\"";
	}

	private static String columnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	/** The database, with this table made if it isn't there yet. */
	SQLiteDatabase database() {
		SQLiteDatabase db = Connector.getDatabase();
		// This runs CREATE TABLE IF NOT EXISTS on every use and never alters a table that already
		// exists, so a field added to a model after its table was made gets no column, and writes
		// naming that column fail. LitePal builds the tables listed in litepal.xml and adds new
		// columns when that file's version is raised; here no listing is needed and there is no
		// upgrade step.
		db.execSQL(createSql);
		return db;
	}

	long insert(DataSupport model) {
		long id = database().insertOrThrow(quote(name), null, valuesOf(model));
		setId(model, id);
		return id;
	}

	int update(DataSupport model) {
		return database().update(quote(name), valuesOf(model), "\"id\" = ?", new String[] { String.valueOf(model.baseObjId) });
	}

	int delete(String where, String[] args) {
		return database().delete(quote(name), where, args);
	}

	<T> List<T> query(String where, String[] args, String orderBy, String limit) {
		StringBuilder sql = new StringBuilder("SELECT ").append(selectColumns).append(" FROM ").append(quote(name));
		if (where != null && where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null && orderBy.length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit != null && limit.length() > 0) {
			sql.append(" LIMIT ").append(limit);
		}
		List<T> rows = new ArrayList<T>();
		Cursor cursor = database().rawQuery(sql.toString(), args);
		try {
			while (cursor.moveToNext()) {
				rows.add(this.<T>rowOf(cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	int count(String where, String[] args) {
		StringBuilder sql = new StringBuilder("SELECT COUNT(1) FROM ").append(quote(name));
		if (where != null && where.length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		Cursor cursor = database().rawQuery(sql.toString(), args);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private ContentValues valuesOf(DataSupport model) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				String column = quote(field.getName());
				Object value = field.get(model);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
					values.put(column, ((Number) value).intValue());
				} else if (value instanceof Long) {
					values.put(column, (Long) value);
				} else if (value instanceof Boolean) {
					values.put(column, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Date) {
					values.put(column, ((Date) value).getTime());
				} else if (value instanceof Float) {
					values.put(column, (Float) value);
				} else if (value instanceof Double) {
					values.put(column, (Double) value);
				} else if (value instanceof byte[]) {
					values.put(column, (byte[]) value);
				} else {
					values.put(column, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new DataSupportException(e.getMessage(), e);
		}
		return values;
	}

	@SuppressWarnings("unchecked")
	private <T> T rowOf(Cursor cursor) {
		try {
			Constructor<?> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			DataSupport model = (DataSupport) constructor.newInstance();
			setId(model, cursor.getLong(0));
			for (int i = 0; i < fields.size(); i++) {
				int column = i + 1;
				if (cursor.isNull(column)) {
					if (!fields.get(i).getType().isPrimitive()) {
						fields.get(i).set(model, null);
					}
					continue;
				}
				fields.get(i).set(model, valueOf(fields.get(i).getType(), cursor, column));
			}
			return (T) model;
		} catch (ReflectiveOperationException e) {
			throw new DataSupportException("cannot build a " + modelClass.getName() + " from its row", e);
		}
	}

	private static Object valueOf(Class<?> type, Cursor cursor, int column) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(column);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(column);
		}
		if (type == short.class || type == Short.class) {
			return cursor.getShort(column);
		}
		if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(column);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(column) == 1;
		}
		if (type == Date.class) {
			return new Date(cursor.getLong(column));
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(column);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(column);
		}
		if (type == char.class || type == Character.class) {
			String text = cursor.getString(column);
			return text.length() > 0 ? text.charAt(0) : '\0';
		}
		if (type == byte[].class) {
			return cursor.getBlob(column);
		}
		return cursor.getString(column);
	}

	private void setId(DataSupport model, long id) {
		model.baseObjId = id;
		if (idField == null) {
			return;
		}
		try {
			if (idField.getType() == int.class || idField.getType() == Integer.class) {
				idField.set(model, (int) id);
			} else {
				idField.set(model, id);
			}
		} catch (IllegalAccessException e) {
			throw new DataSupportException(e.getMessage(), e);
		}
	}
}
