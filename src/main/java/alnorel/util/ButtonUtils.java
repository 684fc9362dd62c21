package alnorel.util;

/**
 * 防止按钮被连续点击
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /** true when any button was clicked less than a second ago */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1);
    }

    /** true when the same button was clicked less than a second ago */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
