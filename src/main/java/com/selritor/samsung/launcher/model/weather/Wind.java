package com.selritor.samsung.launcher.model.weather;

import java.io.Serializable;

/**
 * Part of a current-weather response; Gson fills the fields by their JSON keys.
 */
public class Wind implements Serializable {
    private String speed;
    private String deg;
}
