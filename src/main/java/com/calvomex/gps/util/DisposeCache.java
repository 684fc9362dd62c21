/*
 * Turns the first rows of a list of string maps into a JSON array string and passes it to an
 * optional listener. saveKeys maps each output JSON key to the source key read from each row.
 */
package com.calvomex.gps.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisposeCache {
    private List<Map<String, String>> list;
    private OnSaveLinstner saveLinstner;

    public DisposeCache(List<Map<String, String>> list) {
        this.list = list;
    }

    public void saveCache(Map<String, String> saveKeys) {
        try {
            int countLength = 0;
            // Caps the output at 20 rows. For example, 35 rows give 20, and 7 rows give 7.
            if (list.size() > 20) {
                countLength = 20;
            } else {
                countLength = list.size();
            }
            JSONArray cacheList = new JSONArray();
            for (int i = 0; i < countLength; i++) {
                JSONObject jsonItem = new JSONObject();
                Iterator<Map.Entry<String, String>> entries = saveKeys.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> next = entries.next();
                    // For saveKeys {"n":"name"}, each row yields {"n": row.get("name")}. A row
                    // without that key gives null, and JSONObject.put with a null value leaves the
                    // key out.
                    jsonItem.put(next.getKey(), list.get(i).get(next.getValue()));
                }
                cacheList.put(jsonItem);
            }
            // With no listener set, the built JSON is discarded.
            if (saveLinstner != null){
                saveLinstner.onSave(cacheList.toString());
            }
        } catch (Exception e) {
            // Any exception is swallowed, and the listener is not called.
            e.printStackTrace();
        }
    }

    public OnSaveLinstner getSaveLinstner() {
        return saveLinstner;
    }

    public void setSaveLinstner(OnSaveLinstner saveLinstner) {
        this.saveLinstner = saveLinstner;
    }

    public interface OnSaveLinstner {
        void onSave(String cacheJson);
    }
}
