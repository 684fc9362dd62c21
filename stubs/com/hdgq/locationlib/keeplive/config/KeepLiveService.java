package com.hdgq.locationlib.keeplive.config;

/** Stand-in for the keep-alive library's callbacks: told when the kept-alive work runs and stops. */
public interface KeepLiveService {
    void onWorking();

    void onStop();
}
