package com.calvomex.gps.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one marker per point of interest on the map, drawn with the icon a subclass gives for its index.
 */
public abstract class MapPoiOverlayBase {
    private final AMap aMap;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<>();

    public MapPoiOverlayBase(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois;
    }

    protected abstract BitmapDescriptor getBitmapDescriptor(int index);

    protected String getTitle(int index) {
        return pois.get(index).getTitle();
    }

    public void addToMap() {
        for (int i = 0; i < pois.size(); i++) {
            LatLng position = new LatLng(pois.get(i).getLatLonPoint().getLatitude(), pois.get(i).getLatLonPoint().getLongitude());
            markers.add(aMap.addMarker(new MarkerOptions().position(position).title(getTitle(i)).icon(getBitmapDescriptor(i))));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
