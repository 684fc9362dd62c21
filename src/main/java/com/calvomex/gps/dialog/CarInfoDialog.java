package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvomex.gps.R;

/**
 * Asks for one measure of the vehicle (type 7 length, 8 width, 9 height, 10 axle number) and hands
 * the typed text to the CarInfoCommitClick set with setChoicePlaceOnClick.
 */
public class CarInfoDialog extends Dialog {
    private int cardType = -1;
    private CarInfoCommitClick carInfoCommitClick;

    public CarInfoDialog(Activity activity) {
        super(activity, R.style.dialog);
    }

    public interface CarInfoCommitClick {
        void onCommit(String itemStr, int cardType);
    }

    public void setType(int type) {
        this.cardType = type;
    }

    public void setChoicePlaceOnClick(CarInfoCommitClick commitClick) {
        this.carInfoCommitClick = commitClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_info_input_dialog);
        TextView tvTitle = (TextView) findViewById(R.id.tv_choose_type);
        final EditText etInput = (EditText) findViewById(R.id.et_input);
        switch (cardType) {
            case 7:
                tvTitle.setText(R.string.car_length);
                break;
            case 8:
                tvTitle.setText(R.string.car_width);
                break;
            case 9:
                tvTitle.setText(R.string.car_height);
                break;
            case 10:
                tvTitle.setText(R.string.axle_number);
                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carInfoCommitClick != null) {
                    carInfoCommitClick.onCommit(etInput.getText().toString().trim(), cardType);
                }
            }
        });
    }
}
