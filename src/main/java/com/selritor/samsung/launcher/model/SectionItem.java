/*
 * Record for an item inside a named section; one constructor fills an image URL, the other an icon
 * name, drawable id and colour.
 */
package com.selritor.samsung.launcher.model;

public class SectionItem{
    public String color;
    public String sectionName;
    public String name;
    public String infoName;
    public int image;
    public String pkg;
    public String imageUrl;

    /**
     * Leaves color and infoName null and image 0.
     */
    public SectionItem(String name, String pkg, String imageUrl, String sectionName){
        this.name = name;
        this.pkg = pkg;
        this.imageUrl = imageUrl;
        this.sectionName = sectionName;
    }

    /**
     * Leaves imageUrl null and stores icon_name in infoName.
     */
    public SectionItem(String name, String pkg, String icon_name, int image, String color, String sectionName){
        this.name = name;
        this.pkg = pkg;
        this.infoName = icon_name;
        this.image = image;
        this.color = color;
        this.sectionName = sectionName;
    }
}
