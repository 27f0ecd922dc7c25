/*
 * Record of one notification: icon bitmap, title, text, count, package, post time, an id, and the
 * PendingIntent to fire when it is opened.
 */
package com.selritor.samsung.launcher.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public class NotificationItem {
    public Bitmap icon;
    public String tv_title;
    public String tv_text;
    public int count;
    public long postTime;
    public String pack;
    public PendingIntent pendingIntent;
    public String id;

    /**
     * Stores each argument as given, with img going to icon and title and text going to tv_title
     * and tv_text.
     */
    public NotificationItem(String id, Bitmap img, String title, String text, int count, String pack, long postTime, PendingIntent pendingIntent) {
        this.id = id;
        this.icon = img;
        this.tv_title = title;
        this.tv_text = text;
        this.count = count;
        this.pack = pack;
        this.postTime = postTime;
        this.pendingIntent = pendingIntent;
    }
}
