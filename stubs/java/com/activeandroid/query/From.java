/*
 * Stand-in for ActiveAndroid's From clause (the library is not served): the table, the WHERE
 * clause with its bound values, ORDER BY and LIMIT of a Select or Delete.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {
    private final Class<T> type;
    private final boolean delete;
    private String where;
    private String[] arguments = new String[0];
    private String orderBy;
    private String limit;

    From(Class<T> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            arguments[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From<T> limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    /** The rows for a Select; for a Delete, an empty list once the rows are deleted. */
    public <R> List<R> execute() {
        SQLiteDatabase db = ActiveAndroid.database(type);
        String table = ActiveAndroid.tableName(type);
        List<R> rows = new ArrayList<>();
        if (delete) {
            db.delete(table, where, arguments);
            return rows;
        }
        try (Cursor cursor = db.query(table, null, where, arguments, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked") R row = (R) Model.load(type, cursor);
                rows.add(row);
            }
        }
        return rows;
    }
}
