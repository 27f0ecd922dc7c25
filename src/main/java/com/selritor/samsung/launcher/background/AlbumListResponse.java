/*
 * Gson-mapped holder for a server reply: the album_images JSON array fills album_images and the
 * status string fills status; being Serializable it can be put in an Intent extra or Bundle.
 */
package com.selritor.samsung.launcher.background;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * AlbumListResponse : response parsed through gson, holding the album images and the status
 */


public class AlbumListResponse implements Serializable {

   /**
    * Stays null when the JSON has no album_images key, so callers must check before iterating.
    */
   @SerializedName("album_images")
   ArrayList<AlbumImage> album_images;

   @SerializedName("status")
   String  status;

   public ArrayList<AlbumImage> getAlbum_images() {
      return album_images;
   }

   public String getStatus() {
      return status;
   }

   public void setAlbum_images(ArrayList<AlbumImage> album_images) {
      this.album_images = album_images;
   }

   public void setStatus(String status) {
      this.status = status;
   }
}
