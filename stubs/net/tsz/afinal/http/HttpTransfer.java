package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Part of the replacement for afinal's HTTP client (also used by the xutils replacement): one
 * request over HttpURLConnection. GET sends the fields as a query; POST sends them as a form, or as
 * multipart/form-data when a File or InputStream is among them. The answer is read as text, or
 * written to a file for downloads. Requests run on a background thread; callbacks go to the main
 * thread.
 */
public final class HttpTransfer {

    /** Progress of the body being sent (uploading) or read (download). */
    public interface Progress {
        void update(long total, long current, boolean uploading);
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http-transfer");
        t.setDaemon(true);
        return t;
    });

    private HttpTransfer() {
    }

    public static void background(Runnable task) {
        POOL.execute(task);
    }

    public static void main(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static String message(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }

    /**
     * Sends one request and returns its status and the answer's text, or the target file when
     * target is set.
     * params holds {name, value} pairs with String, File or InputStream values (an InputStream
     * may have a file name as a third element). Tries again up to
     * retries times when the connection fails before an answer came.
     */
    public static Answer send(String method, String url, List<Object[]> params, Map<String, String> headers,
                              int timeout, SSLSocketFactory ssl, File target, int retries, Progress progress) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                return sendOnce(method, url, params, headers, timeout, ssl, target, progress);
            } catch (HttpStatusException e) {
                throw e;
            } catch (IOException e) {
                if (attempt >= retries) {
                    throw e;
                }
            }
        }
    }

    private static Answer sendOnce(String method, String url, List<Object[]> params, Map<String, String> headers,
                                   int timeout, SSLSocketFactory ssl, File target, Progress progress) throws IOException {
        boolean post = "POST".equals(method);
        boolean multipart = false;
        for (Object[] p : params) {
            multipart |= p[1] instanceof File || p[1] instanceof InputStream;
        }
        String query = multipart && post ? "" : formEncode(params);
        if (!post && !query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (ssl != null && c instanceof HttpsURLConnection) {
            ((HttpsURLConnection) c).setSSLSocketFactory(ssl);
        }
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setRequestMethod(method);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        try {
            if (post) {
                byte[] body;
                if (multipart) {
                    String boundary = "----transfer" + System.nanoTime();
                    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipartBody(params, boundary);
                } else {
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = query.getBytes(StandardCharsets.UTF_8);
                }
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = c.getOutputStream()) {
                    for (int off = 0; off < body.length; off += 8192) {
                        out.write(body, off, Math.min(8192, body.length - off));
                        if (progress != null) {
                            progress.update(body.length, Math.min(off + 8192, body.length), true);
                        }
                    }
                }
            }
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                InputStream err = c.getErrorStream();
                String text = err == null ? "" : new String(readAll(err), charset(c));
                throw new HttpStatusException(code, "HTTP " + code + " " + text);
            }
            try (InputStream in = c.getInputStream()) {
                if (target == null) {
                    return new Answer(code, new String(readAll(in), charset(c)));
                }
                return new Answer(code, download(in, c.getContentLengthLong(), target, progress));
            }
        } finally {
            c.disconnect();
        }
    }

    private static File download(InputStream in, long total, File target, Progress progress) throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File part = new File(target.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            long current = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                current += n;
                if (progress != null) {
                    progress.update(total, current, false);
                }
            }
        }
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        return target;
    }

    private static String formEncode(List<Object[]> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Object[] p : params) {
            if (p[1] instanceof String) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) p[1], "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] multipartBody(List<Object[]> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] p : params) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
            if (p[1] instanceof String) {
                out.write((head + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(((String) p[1]).getBytes(StandardCharsets.UTF_8));
            } else {
                boolean isFile = p[1] instanceof File;
                String name = isFile ? ((File) p[1]).getName() : String.valueOf(p.length > 2 ? p[2] : p[0]);
                out.write((head + "; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                try (InputStream in = isFile ? new FileInputStream((File) p[1]) : (InputStream) p[1]) {
                    out.write(readAll(in));
                }
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static Charset charset(HttpURLConnection c) {
        String type = c.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        // an unknown charset name falls back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 2xx answer: its status and its text (a String) or the written File. */
    public static final class Answer {
        public final int status;
        public final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** An answer with a status other than 2xx; not tried again. */
    public static class HttpStatusException extends IOException {
        public final int status;

        public HttpStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
