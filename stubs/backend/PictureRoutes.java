package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in backend routes for the pictures the app's settings (assets/config.json) name: the download QR code, the
 * sign-in background and the background-running guide. Each answers a plain placeholder picture, one solid grey
 * square.
 */
final class PictureRoutes {

    private static final String[] NAMES = {"qrcode", "loginbg", "huawei0", "huawei1", "xiaomi0", "oppo0", "oppo1",
            "oppo2", "vivo0", "vivo1", "other0"};

    private PictureRoutes() {
    }

    static void install() {
        for (String name : NAMES) {
            Backend.route("/placeholder/" + name + ".png", PictureRoutes::picture);
        }
    }

    static Object picture(Request r) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, 0xCCCCCC);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
