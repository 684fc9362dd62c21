package com.amap.api.maps;

/** Stand-in for the AMap map/navigation SDK's error (unchecked here: none of the stand-ins fail). */
public class AMapException extends RuntimeException {

    public AMapException(String message) {
        super(message);
    }
}
