/*
 * Mutable record of a recent item with public fields only.
 */
package com.selritor.samsung.launcher.model;

public class RecentItem {
    public int id;
    public String pkg;
    public String name;
    public String icon;
    public String time;
    public String title;
}
