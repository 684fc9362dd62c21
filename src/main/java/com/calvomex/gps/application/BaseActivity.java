package com.calvomex.gps.application;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that set up their own title bar and stack entry.
 */
public class BaseActivity extends AppCompatActivity {
}
