package net.tsz.afinal.http;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for afinal's AjaxParams: the fields of a request. Text fields go into the query or
 * form; a File or InputStream makes the POST multipart.
 */
public class AjaxParams {
    private final List<Object[]> entries = new ArrayList<>();

    public AjaxParams() {
    }

    public void put(String key, String value) {
        set(key, value);
    }

    public void put(String key, File file) {
        set(key, file);
    }

    public void put(String key, InputStream stream) {
        put(key, stream, key);
    }

    /** The stream is sent as a file part named fileName. */
    public void put(String key, InputStream stream, String fileName) {
        set(key, stream, fileName);
    }

    private void set(String key, Object... value) {
        if (key == null || value[0] == null) {
            return;
        }
        Object[] entry = value.length > 1 ? new Object[]{key, value[0], value[1]} : new Object[]{key, value[0]};
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i)[0].equals(key)) {
                entries.set(i, entry);
                return;
            }
        }
        entries.add(entry);
    }

    /** The {name, value} pairs, in the order they were put. */
    public List<Object[]> entries() {
        return new ArrayList<>(entries);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object[] e : entries) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e[0]).append('=').append(e[1] instanceof String ? e[1] : "FILE");
        }
        return sb.toString();
    }
}
