package backend;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the stand-in backend: its query string, its form fields (urlencoded, multipart, or the top-level
 * values of a JSON object body), the files of a multipart body and the raw body.
 */
public final class Request {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    /** multipart parts that carry a file name: field name -> bytes */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final byte[] body;
    private final HttpExchange exchange;

    Request(HttpExchange ex) throws Exception {
        exchange = ex;
        method = ex.getRequestMethod();
        host = ex.getRequestHeaders().getFirst("Host");
        path = ex.getRequestURI().getPath();
        fields(ex.getRequestURI().getRawQuery(), query);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        String type = header("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            fields(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("application/json") && text().trim().startsWith("{")) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(text()).getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    form.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }

    /** A form field, else a query parameter, else null. */
    public String get(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** Like get, with a default for a missing or empty value. */
    public String get(String name, String otherwise) {
        String v = get(name);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    public int getInt(String name, int otherwise) {
        try {
            return Integer.parseInt(get(name, "").trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The body as text (a JSON body, for one). */
    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static void fields(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart body; bytes go through ISO-8859-1, which keeps each byte as one char. */
    private void multipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(head, "filename") != null) {
                files.put(name, bytes);
            } else {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
