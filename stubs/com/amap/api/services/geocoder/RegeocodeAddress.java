package com.amap.api.services.geocoder;

/** Stand-in for the AMap reverse-geocoding address ("" when nothing is known there). */
public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress == null ? "" : formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
