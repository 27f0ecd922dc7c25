package com.selritor.samsung.launcher.model.weather;

import java.io.Serializable;

/**
 * Part of a current-weather response; Gson fills the fields by their JSON keys.
 */
public class Weather implements Serializable {
    private String id;
    private String main;
    private String description;
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
