/*
 * Serializable holder for a weather reply, with string fields and nested Clouds, Coord, Main, Sys
 * and Wind objects plus a list of Weather objects, each exposed through a plain getter and setter
 * with no logic; all fields start null until set.
 */
package com.selritor.samsung.launcher.model.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * When written with Java serialization, every non-null nested object must also be Serializable, or
 * writing fails with NotSerializableException.
 */
public class WeatherResponse implements Serializable {

    private String base;
    private Clouds clouds;
    /**
     * cod, dt, id, name and sys have package access rather than private, so other classes in this
     * package can read or set them directly.
     */
    String cod;
    private Coord coord;
    String dt;
    String  id;
    private Main main;
    String name;
    Sys sys;
    private String visibility;
    private ArrayList<Weather> weather;
    private Wind wind;

    public String getBase() {
        return base;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public String getCod() {
        return cod;
    }

    public Coord getCoord() {
        return coord;
    }

    public String getDt() {
        return dt;
    }

    public String getId() {
        return id;
    }

    public Main getMain() {
        return main;
    }

    public String getName() {
        return name;
    }

    public Sys getSys() {
        return sys;
    }

    public String getVisibility() {
        return visibility;
    }

    /**
     * Returns the stored list itself, so changes made through it change this response.
     */
    public ArrayList<Weather> getWeather() {
        return weather;
    }

    public Wind getWind() {
        return wind;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setClouds(Clouds clouds) {
        this.clouds = clouds;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSys(Sys sys) {
        this.sys = sys;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setWeather(ArrayList<Weather> weather) {
        this.weather = weather;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }
}
