package platnumkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Replacement for the plate number keyboard screen: a field for the plate (started from the
 * "carNumber" extra, written in capitals) and an OK button that returns it as the "regname"
 * extra with RESULT_OK.
 */
public class PlateNumberInputActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText plate = new EditText(this);
        plate.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(8)});
        plate.setSingleLine(true);
        String start = getIntent().getStringExtra("carNumber");
        if (start != null) {
            plate.setText(start);
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("regname", plate.getText().toString().trim()));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(plate);
        root.addView(ok);
        setContentView(root);
    }
}
