/*
 * Stand-in for ActiveAndroid's Delete query (the library is not served): builds one DELETE with
 * bound values.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, true);
    }
}
