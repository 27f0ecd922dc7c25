package com.selritor.samsung.launcher.background;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One wallpaper of the album list: its name and the address of its image.
 */
public class AlbumImage implements Serializable {

   @SerializedName("name")
   String name;

   @SerializedName("image")
   String image;

   public String getName() {
      return name;
   }

   public String getImage() {
      return image;
   }
}
