package scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera barcode scanner screen (a device): there is no camera to read a code
 * from, so the code is typed into a field. OK broadcasts it as the "code" extra of the
 * "action_capture_result" broadcast the hosting screen listens for; no photo is taken, so
 * "photoId" and "imgUrl" are empty.
 */
public class CaptureActivity extends Activity {
    public static final String ACTION_CAPTURE_RESULT = "action_capture_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText code = new EditText(this);
        code.setSingleLine(true);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            if (!text.isEmpty()) {
                sendBroadcast(new Intent(ACTION_CAPTURE_RESULT).setPackage(getPackageName())
                        .putExtra("code", text).putExtra("photoId", "").putExtra("imgUrl", ""));
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(code);
        root.addView(ok);
        setContentView(root);
    }
}
