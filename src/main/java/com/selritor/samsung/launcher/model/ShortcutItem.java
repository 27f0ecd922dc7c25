/*
 * Record whose name is set at construction; id, pkg and image keep defaults until assigned.
 */
package com.selritor.samsung.launcher.model;

public class ShortcutItem {
    public int id;
    public String name;
    public ShortcutItem(String name) {
        this.name = name;
    }
    public String pkg;
    public String image;
}
