package com.selritor.samsung.launcher.model.weather;

import java.io.Serializable;

/**
 * Part of a current-weather response; Gson fills the fields by their JSON keys.
 */
public class Main implements Serializable {
    private String temp;
    private String pressure;
    private String humidity;
    private String temp_min;
    private String temp_max;

    public String getTemp() {
        return temp;
    }
}
