package backend;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The stand-in backend is reached by the app's own host names over TLS (hosts file, trust store, key store). */
public class BackendTest {

    @Test
    public void signsInByTheAppsHostName() throws Exception {
        Backend.start();
        Backend.start();
        Backend.addAccount("13911112222", "pass1234");
        String wrong = post("https://dapi2.freight.example/AppV3/LoginV3", "p=13911112222&pwd=" + StartRoutes.md5("nope"));
        assertTrue(wrong, wrong.contains("\"s\":\"0\""));
        String ok = post("https://dapi2.freight.example/AppV3/LoginV3", "p=13911112222&pwd=" + StartRoutes.md5("pass1234"));
        String token = ok.replaceAll(".*\"tk\":\"([0-9a-f]+)\".*", "$1");
        String info = post("https://dapi2.freight.example/AppV3/GetInfoByToken", "tk=" + token);
        assertTrue(info, info.contains("\"dPh\":\"13911112222\""));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
