/*
 * Mutable weather summary of four strings, icon, condition, temperature and location, each with a
 * plain getter and setter that neither validates nor converts.
 */
package com.selritor.samsung.launcher.model;

public class WeatherInfo{
    private String weatherIcon;
    private String weatherConditiongString;
    /**
     * Held as text, so any unit or formatting is whatever the caller stored.
     */
    private String temprature;
    private String location;
    /**
     * All four fields start null, so each getter returns null until its setter runs.
     */
    public WeatherInfo(){}

    public String getLocation() {
        return location;
    }

    public String getTemprature() {
        return temprature;
    }

    public String getWeatherConditiongString() {
        return weatherConditiongString;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public void setWeatherConditiongString(String weatherConditiongString) {
        this.weatherConditiongString = weatherConditiongString;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }
}
