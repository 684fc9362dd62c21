package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap input-tips search (no place data here). It knows the places added with addPlace (a
 * test's call) and the device position set on AMapLocationClient; a request answers, on the main looper, the
 * known places whose name, district or address holds the keyword (code 1000).
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private static final List<Tip> places = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    /** Adds a place the search can find. */
    public static synchronized void addPlace(String name, String district, String address, double lat, double lon) {
        places.add(new Tip("P" + places.size(), name, district, address, new LatLonPoint(lat, lon)));
    }

    public static synchronized void clearPlaces() {
        places.clear();
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> found = find(query.getKeyword());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(found, 1000);
                }
            }
        });
    }

    private static synchronized List<Tip> find(String keyword) {
        List<Tip> known = new ArrayList<>(places);
        AMapLocation device = AMapLocationClient.getDeviceLocation();
        if (device != null && device.getAddress() != null) {
            known.add(new Tip("device", device.getAddress(), "", device.getAddress(),
                    new LatLonPoint(device.getLatitude(), device.getLongitude())));
        }
        List<Tip> found = new ArrayList<>();
        for (Tip tip : known) {
            if (contains(tip.getName(), keyword) || contains(tip.getDistrict(), keyword) || contains(tip.getAddress(), keyword)) {
                found.add(tip);
            }
        }
        return found;
    }

    private static boolean contains(String text, String keyword) {
        return text != null && keyword != null && !keyword.isEmpty() && text.contains(keyword);
    }
}
