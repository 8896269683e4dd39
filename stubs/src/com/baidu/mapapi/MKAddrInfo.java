/*
 * Plain stand-in of the map SDK (com.baidu.mapapi): the answer to MKSearch.reverseGeocode.
 */
package com.baidu.mapapi;

public class MKAddrInfo {
    public MKGeocoderAddressComponent addressComponents;
}
