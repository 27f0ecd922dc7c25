/*
 * Stand-in for ActiveAndroid's Select query (the library is not served): builds one SELECT with
 * bound values and returns the rows as models.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, false);
    }
}
