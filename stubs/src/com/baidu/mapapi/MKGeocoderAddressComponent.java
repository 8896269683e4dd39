/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the parts of a reverse-geocoded address; the
 * stand-in knows cities only (see CityTable).
 */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
    public String city;
}
