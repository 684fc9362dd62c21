/*
 * Builds a BaseModel from its class name, usually a Token constant, through reflection.
 */
package com.calvomex.gps.mvp.base;

import android.util.Log;

public class DataModel {
    public static BaseModel request(String token) {
        // 根据反射机制创建对应的模型类
        BaseModel model = null;
        try {
            // Requires a public no-arg constructor; a missing class or failed construction is
            // logged and null is returned, so callers must check.
            model = (BaseModel) Class.forName(token).newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.d("BaseModel", e.toString());
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.d("BaseModel", e.toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("BaseModel", e.toString());
        }
        return model;

    }
}
