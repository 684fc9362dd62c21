/*
 * Declares setters for an int or float number, a duration and an end callback, plus start.
 */
package com.calvomex.gps.view;

public interface IRiseNumber {

    void withNumber(int number);

    void withNumber(float number);

    void setDuration(long duration);

    void setOnEndListener(RiseNumberTextView.EndListener callback);

    void start();
}
