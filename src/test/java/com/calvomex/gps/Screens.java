package com.calvomex.gps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: open a screen as the program starts it, let time pass until it moves on, save its picture. */
public final class Screens {

    private Screens() {
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, letting clock and wall time pass, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Calls a web page's bridge as the page's script does, on the web view's own thread rather than the screen's,
     *  then runs what it handed the main thread; what the call throws there fails the case. */
    public static void fromScript(Runnable call) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        script.start();
        script.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call failed on the script's thread", thrown[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen of the program that it starts within the time, or null; system screens (the permission
     *  request) are passed over. */
    public static Intent next(long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null, millis);
        return next[0] != null && next[0].getComponent() != null ? next[0] : null;
    }

    /** Saves the screen (with a dialog showing on it) as <Activity>.png in the build folder's screens/ (-Dscreens.dir). */
    public static File save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity)) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File(System.getProperty("screens.dir", "target/screens"), activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Clicks the view showing this text, as a user would; false when none shows it. */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return tap(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the view as a user would: it must be shown, enabled and of non-zero size (laid out first). A row of a list
     *  or grid without its own click listener is clicked as the list's item, as the list takes the touch. A view that
     *  takes focus in touch mode (a text field) and has none takes it and is not clicked, as View.onTouchEvent does. */
    public static boolean tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!view.isShown() || !view.isEnabled() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("a user can't tap " + describe(view) + ": shown " + view.isShown() + ", enabled "
                    + view.isEnabled() + ", size " + view.getWidth() + "x" + view.getHeight());
        }
        if (!view.hasOnClickListeners() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            return list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        if (view.isClickable() && view.isFocusableInTouchMode() && !view.isFocused() && view.requestFocus()) {
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        return view.performClick();
    }

    /** Taps the row of the list or grid whose view textId shows the text, scrolled down to as a user does; false when
     *  no row shows it. */
    public static boolean tapRow(AbsListView list, int textId, String text) {
        for (int seen = -1; ; seen = list.getLastVisiblePosition(), list.setSelection(seen)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(textId);
                if (shown != null && text.contentEquals(shown.getText())) {
                    return tap(list.getChildAt(i));
                }
            }
            if (list.getLastVisiblePosition() <= seen || list.getLastVisiblePosition() >= list.getCount() - 1) {
                return false;
            }
        }
    }

    /** The view is shown with a non-zero size, whole inside its window (the screen). */
    public static boolean whole(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight();
    }

    private static String describe(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noId) {
            return view.getClass().getSimpleName();
        }
    }
}
