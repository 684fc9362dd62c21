package com.amap.api.maps.model;

import android.view.View;

/** Stand-in for an AMap marker icon: the drawable resource or view it was made from. */
public class BitmapDescriptor {

    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
