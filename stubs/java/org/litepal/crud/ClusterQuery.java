// Stand-in for LitePal 1.x (org.litepal), here because no registry serves it.
package org.litepal.crud;

import java.util.List;

/**
 * A query built by DataSupport.where(...): conditions, then order, limit and offset (offset
 * counts only together with a limit, as in LitePal).
 */
public class ClusterQuery {

	String[] conditions;
	private String orderBy;
	private Integer limit;
	private Integer offset;

	ClusterQuery() {
	}

	public ClusterQuery order(String column) {
		this.orderBy = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		this.limit = value;
		return this;
	}

	public ClusterQuery offset(int value) {
		this.offset = value;
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		return Table.of(modelClass).query(DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions),
				orderBy, limitClause());
	}

	public <T> T findFirst(Class<T> modelClass) {
		List<T> rows = Table.of(modelClass).query(DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions),
				orderBy, "1");
		return rows.isEmpty() ? null : rows.get(0);
	}

	public int count(Class<?> modelClass) {
		return Table.of(modelClass).count(DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions));
	}

	private String limitClause() {
		if (limit == null) {
			return null;
		}
		return offset != null ? offset + "," + limit : String.valueOf(limit);
	}
}
