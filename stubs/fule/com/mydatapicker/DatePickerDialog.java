package fule.com.mydatapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Replacement for the date picker library's DatePickerDialog: a dialog with year, month and
 * (optionally) day wheels and OK / Cancel buttons. The Builder's select positions count from 0:
 * year position y is year y + 1, month position m is month m + 1, day position d is day d + 1.
 * The listener gets {year, month, day} with month and day counted from 1.
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);

        void onCancel();
    }

    private DatePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear = -1;
        private int selectMonth = -1;
        private int selectDay = -1;
        private int maxYear = -1;
        private int maxMonth = -1;
        private boolean showDay = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int position) {
            selectYear = position;
            return this;
        }

        public Builder setSelectMonth(int position) {
            selectMonth = position;
            return this;
        }

        public Builder setSelectDay(int position) {
            selectDay = position;
            return this;
        }

        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        /** The last month that can be chosen in the max year. */
        public Builder setMaxMonth(int month) {
            maxMonth = month;
            return this;
        }

        public Builder setShowDay(boolean showDay) {
            this.showDay = showDay;
            return this;
        }

        public DatePickerDialog create() {
            Calendar now = Calendar.getInstance();
            int thisYear = now.get(Calendar.YEAR);
            int lastYear = maxYear > 0 ? maxYear : thisYear + 50;
            DatePickerDialog dialog = new DatePickerDialog(context);
            NumberPicker year = picker(thisYear - 50, lastYear, selectYear >= 0 ? selectYear + 1 : thisYear);
            NumberPicker month = picker(1, 12, selectMonth >= 0 ? selectMonth + 1 : now.get(Calendar.MONTH) + 1);
            NumberPicker day = picker(1, 31, selectDay >= 0 ? selectDay + 1 : now.get(Calendar.DAY_OF_MONTH));
            NumberPicker.OnValueChangeListener limits = (p, o, n) -> {
                month.setMaxValue(maxYear > 0 && maxMonth > 0 && year.getValue() == maxYear ? maxMonth : 12);
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            };
            year.setOnValueChangedListener(limits);
            month.setOnValueChangedListener(limits);
            limits.onValueChange(year, 0, 0);

            LinearLayout wheels = new LinearLayout(context);
            wheels.setGravity(Gravity.CENTER);
            wheels.addView(year);
            wheels.addView(month);
            if (showDay) {
                wheels.addView(day);
            }
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            });
            Button ok = new Button(context);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateSelected(new int[]{year.getValue(), month.getValue(), showDay ? day.getValue() : 1});
                }
            });
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.addView(cancel);
            buttons.addView(ok);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(wheels);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private NumberPicker picker(int min, int max, int value) {
            NumberPicker p = new NumberPicker(context);
            p.setMinValue(min);
            p.setMaxValue(Math.max(min, max));
            p.setValue(Math.max(min, Math.min(value, max)));
            return p;
        }
    }
}
