package com.zenglb.downloadinstaller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement for DownloadInstaller: downloads the update package from url on a background
 * thread into the app's download folder, then opens the system install screen for it through the
 * app's FileProvider. Progress and errors go to the callback on the main thread.
 */
public class DownloadInstaller {
    private final Context context;
    private final String url;
    private final DownloadProgressCallBack callBack;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadInstaller(Context context, String url, DownloadProgressCallBack callBack) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.callBack = callBack;
    }

    public void start() {
        new Thread(() -> {
            try {
                File apk = download();
                Uri uri = FileProvider.getUriForFile(context, fileProviderAuthority(), apk);
                main.post(() -> {
                    callBack.installOnStart();
                    context.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                });
            } catch (Exception e) {
                main.post(() -> callBack.downloadException(e));
            }
        }, "download-installer").start();
    }

    private File download() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        File apk = new File(dir, AppUtils.getAppName(context) + ".apk");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            }
            long total = c.getContentLengthLong();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int shown = -1;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != shown) {
                        shown = percent;
                        main.post(() -> callBack.downloadProgress(percent));
                    }
                }
            }
        } finally {
            c.disconnect();
        }
        return apk;
    }

    /** The authority of the FileProvider the app declares in its manifest. */
    private String fileProviderAuthority() throws PackageManager.NameNotFoundException {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo p : providers) {
                if (FileProvider.class.getName().equals(p.name)) {
                    return p.authority;
                }
            }
        }
        throw new PackageManager.NameNotFoundException("no FileProvider in the manifest");
    }
}
