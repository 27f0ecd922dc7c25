/*
 * Pairs a resource id name string with its integer id, stored as given.
 */
package com.selritor.samsung.launcher.model;

public class ThemeResource {
    public String themResIdName;
    public int resId;

    public ThemeResource(String resIdName, int id) {
        this.themResIdName = resIdName;
        this.resId = id;
    }
}
