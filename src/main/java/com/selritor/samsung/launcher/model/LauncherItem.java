/*
 * Mutable record for one launcher entry, app or not, with public fields and several constructors
 * that each fill a different subset; fields a constructor skips keep Java defaults of null, 0 or
 * false.
 */
package com.selritor.samsung.launcher.model;

 public class LauncherItem {


    public String icon;
    // Name of  label
    public String name;
    public String infoName;
    public int imageid;
    public boolean isApp;
    public String pkg;
    public boolean isHidden;
    public int noti_count;
    public String time;
    public int folderIconIndex;

     /**
      * Sets only name, image id and package, leaving isApp and isHidden false and infoName, icon
      * and time null.
      */
     public LauncherItem(String name, int imageid, String pkg){
         this.name = name;
         this.imageid = imageid;
         this.pkg = pkg;
     }
     /**
      * Identifies the entry by the infoname string instead of an image id, so imageid stays 0.
      */
     public LauncherItem(String name, boolean isApp, String pkg, String infoname, boolean isHidden){
         this.name = name;
         this.isApp = isApp;
         this.pkg = pkg;
         this.infoName = infoname;
         this.isHidden = isHidden;
     }
     /**
      * Same as the previous form, plus an initial notification count.
      */
     public LauncherItem(String name, boolean isApp, String pkg, String infoname, boolean isHidden, int noti_count){
         this.name = name;
         this.isApp = isApp;
         this.pkg = pkg;
         this.infoName = infoname;
         this.isHidden = isHidden;
         this.noti_count = noti_count;
     }
     /**
      * Uses an image id instead of infoName, which stays null, and sets a notification count.
      */
     public LauncherItem(String name, boolean isApp, int imageid, String pkg, boolean isHidden, int noti_count){
         this.name = name;
         this.isApp = isApp;
         this.imageid = imageid;
         this.pkg = pkg;
         this.isHidden = isHidden;
         this.noti_count = noti_count;
     }
     /**
      * Same as the previous form, plus a folder icon index, which every other constructor leaves
      * at 0.
      */
     public LauncherItem(String name, boolean isApp, int imageid, String pkg, boolean isHidden, int noti_count, int foldericonIndex){
         this.name = name;
         this.isApp = isApp;
         this.imageid = imageid;
         this.pkg = pkg;
         this.isHidden = isHidden;
         this.noti_count = noti_count;
         this.folderIconIndex = foldericonIndex;
     }
     /**
      * Image-id form without a count, so noti_count starts at 0.
      */
     public LauncherItem(String name, boolean isApp, int imageid, String pkg, boolean isHidden){
         this.name = name;
         this.isApp = isApp;
         this.imageid = imageid;
         this.pkg = pkg;
         this.isHidden = isHidden;
     }
     /**
      * Stores icon and time as strings; imageid, noti_count and isHidden keep their defaults.
      */
     public LauncherItem(String name, boolean isApp, String pkg, String icon, String time){
         this.name = name;
         this.isApp = isApp;
         this.pkg = pkg;
         this.icon = icon;
         this.time = time;
     }

 }
