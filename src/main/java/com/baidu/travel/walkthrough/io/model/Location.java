package com.baidu.travel.walkthrough.io.model;

/**
 * A position from the data files: latitude and longitude in degrees.
 */
public class Location {
    public double lat;
    public double lng;
}
