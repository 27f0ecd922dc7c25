package com.selritor.samsung.launcher.model.weather;

import java.io.Serializable;

/**
 * Part of a current-weather response; Gson fills the fields by their JSON keys.
 */
public class Clouds implements Serializable {
    private String all;
}
