package com.zenglb.downloadinstaller;

/** Replacement for DownloadInstaller's callback: told on the main thread how the update goes. */
public interface DownloadProgressCallBack {
    /** Percent of the file downloaded, 0 to 100. */
    void downloadProgress(int progress);

    void downloadException(Exception e);

    /** The install screen is being opened. */
    void installOnStart();
}
