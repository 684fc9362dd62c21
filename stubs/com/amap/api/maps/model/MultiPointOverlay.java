package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an AMap multi-point layer: keeps its points. */
public class MultiPointOverlay {

    private final MultiPointOverlayOptions options;
    private final List<MultiPointItem> items = new ArrayList<>();

    public MultiPointOverlay(MultiPointOverlayOptions options) {
        this.options = options;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public List<MultiPointItem> getItems() {
        return items;
    }
}
