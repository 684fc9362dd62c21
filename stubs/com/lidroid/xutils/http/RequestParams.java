package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for xutils' RequestParams: the fields of a request. A File field makes the POST
 * multipart.
 */
public class RequestParams {
    private final List<Object[]> entries = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        if (name != null && value != null) {
            entries.add(new Object[]{name, value});
        }
    }

    public void addBodyParameter(String name, File file) {
        if (name != null && file != null) {
            entries.add(new Object[]{name, file});
        }
    }

    /** The {name, value} pairs, in the order they were added. */
    public List<Object[]> entries() {
        return new ArrayList<>(entries);
    }
}
