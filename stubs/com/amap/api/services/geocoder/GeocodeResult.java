package com.amap.api.services.geocoder;

/** Stand-in for the AMap forward-geocoding result (the app asks none; it only appears in the listener). */
public class GeocodeResult {
}
