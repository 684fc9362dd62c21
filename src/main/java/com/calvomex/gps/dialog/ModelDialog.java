/*
 * Presents choices in a grid inside a dialog and reports the user's pick, or a typed-in length, to
 * listeners set by the caller. The constructor wires the grid to MyAdapter and picks the title and
 * visible widgets from the first list element's type and text length; MyAdapter repeats those
 * tests per item to format each cell. Tapping a cell dismisses the dialog and hands the item to
 * OnItemSelectListener. The submit button passes the length field's text to OnInputListener and
 * then calls close. Listeners are read when events fire, so they can be set after construction.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.CarModel1;

import java.util.ArrayList;

public class ModelDialog {
    /**
     * Set to null by close, so show or close after close fails; a dialog dismissed by a cell tap
     * keeps this reference and can be shown again.
     */
    private Dialog mDialog;
    private TextView tv_title;
    private LinearLayout lay_carlength;
    private LinearLayout lay_main;
    private TextView tv_length;
    private EditText carlength;

    private OnItemSelectListener mItemSelectListener;
    private GridView mListView;
    private MyAdapter adapter;

    private InputMethodManager imm;
    private OnInputListener inputListener;
    private OnDismiss onDismiss;

    public void setOnItemSelectedListener(OnItemSelectListener l) {
        mItemSelectListener = l;

    }

    public void setInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * fromWhere matters only in car-length mode, where 1 is the only value that shows the tv_extra
     * link to the custom length row.
     */
    public ModelDialog(Activity context, ArrayList<?> list, int fromWhere) {
        mDialog = new Dialog(context, R.style.dialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dlg_car_model, null);
        mDialog.setContentView(v);

        // Runs on every dismissal, whether from a cell tap, from close or any other way, and
        // forwards it only if an OnDismiss listener is set at that moment.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismiss != null) {
                    onDismiss.onDismiss();
                }
            }
        });

        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        lay_main = (LinearLayout) v.findViewById(R.id.lay_main);
        mListView = (GridView) v.findViewById(R.id.gridview);
        TextView tv_extra = (TextView) v.findViewById(R.id.tv_extra);
        lay_carlength = (LinearLayout) v.findViewById(R.id.lay_carlength);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_length = (TextView) v.findViewById(R.id.tv_vechile_length);
        carlength = (EditText) v.findViewById(R.id.tv_activity_user_profile_car_length);
        final Button btn_submit = (Button) v.findViewById(R.id.btn_submit);

        // With a null or empty list, no adapter, click handler, tv_extra handler or text watcher
        // is attached, so the grid stays empty and the submit button stays disabled.
        if (list != null && !list.isEmpty()) {
            adapter = new MyAdapter(context, list);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(mOnItemClickListener);
            // The mode comes from the first element only; a mixed list takes its title from that
            // element, while each cell is formatted by its own type.
            if (list.get(0) instanceof CarModel) {
                tv_title.setText("选择车型");
                tv_extra.setVisibility(View.GONE);
                lay_carlength.setVisibility(View.GONE);
            } else if (list.get(0) instanceof CarModel1) {
                tv_title.setText("选择构造");
                tv_extra.setVisibility(View.GONE);
                lay_carlength.setVisibility(View.GONE);
            } else {
                // Plain elements are split by toString length: more than four characters gives
                // plate mode, four or fewer gives car-length mode, so "6.8" (three characters)
                // gives the car-length title and a cell reading "6.8米".
                if (list.get(0).toString().length() > 4) {
                    tv_title.setText("选择车牌");
                    tv_extra.setVisibility(View.GONE);
                    lay_carlength.setVisibility(View.GONE);
                } else {
                    tv_title.setText("请选择车长");
                    if (fromWhere == 1) {
                        tv_extra.setVisibility(View.VISIBLE);
                    } else {
                        tv_extra.setVisibility(View.GONE);
                    }
                }
            }

            tv_extra.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewTreeObserver vto = tv_length.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tv_length.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        }
                    });

                    // Swaps the link for the input row and focuses the length field so the
                    // keyboard opens on it.
                    lay_carlength.setVisibility(View.VISIBLE);
                    tv_extra.setVisibility(View.GONE);
                    carlength.requestFocus();
                    // The keyboard toggle is posted to run after the current click is handled, and
                    // focus is requested again afterwards so typing lands in the length field.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            carlength.requestFocus();

                        }
                    });
                }
            });

            carlength.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Whitespace-only input counts as empty, so submit is enabled only once the
                    // trimmed text has at least one character.
                    String str = carlength.getText().toString().trim();
                    if ("".equals(str)) {
                        btn_submit.setEnabled(false);
                    } else {
                        btn_submit.setEnabled(true);
                    }

                }
            });
        }
        // Starts disabled on every path; only the text watcher above can enable it.
        btn_submit.setEnabled(false);
        btn_submit.setOnClickListener(v1 -> {
            if (inputListener != null) {
                // Sends the text untrimmed, so surrounding spaces reach the listener; close then
                // hides the keyboard and drops the dialog.
                inputListener.onInput(carlength.getText().toString());
            }
            ModelDialog.this.close();
        });
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                long id) {
            // Dismisses first, which reaches the OnDismiss listener, then passes the adapter's
            // item at the tapped position to the selection listener; unlike close, this path
            // neither toggles the keyboard nor nulls mDialog.
            mDialog.dismiss();
            if (mItemSelectListener != null) {
                mItemSelectListener.onItemSelect(mListView.getAdapter().getItem(
                        position));
            }
        }
    };

    public interface OnItemSelectListener {
        void onItemSelect(Object obj);
    }

    public void show() {
        mDialog.show();
    }

    public void close() {
        // toggleSoftInput flips the keyboard's current state, hiding it when it is open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        mDialog.dismiss();
        mDialog = null;
    }

    public static class MyAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<?> list;

        public MyAdapter(Activity a, ArrayList<?> list) {
            activity = a;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public ArrayList<?> getList() {
            return list;
        }

        public void setList(ArrayList<?> list) {
            this.list = list;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell view when the grid supplies one and inflates spinner_item
            // only when it does not.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.spinner_item, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.tv_spinner_item_name);
            if (list.get(position) instanceof CarModel) {
                textView.setText(((CarModel) list.get(position)).getName());
            } else if (list.get(position) instanceof CarModel1) {
                textView.setText(((CarModel1) list.get(position)).getName());
            } else {
                if (list.get(position).toString().length() > 4) {
                    textView.setText(list.get(position).toString());
                } else {
                    // Short strings are lengths and get the "米" suffix, except "不限", which is
                    // shown as it is.
                    String temp = list.get(position).toString();
                    if ("不限".equals(temp)) {
                        textView.setText(list.get(position).toString());
                    } else {
                        textView.setText(list.get(position).toString() + "米");
                    }
                }
            }

            return convertView;
        }

    }

    public interface OnInputListener {
        void onInput(String string);
    }

    public interface OnDismiss {
        void onDismiss();
    }
}
