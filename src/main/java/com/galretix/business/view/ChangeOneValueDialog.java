/*
 * Bottom sheet for choosing one string. onCreate sets dialog_bottom_choose, pins the window to the
 * bottom at the display's width with the dialogWindowAnim animation, and fills the list through an
 * inline adapter over values. The adapter colours rows that equal current differently. Tapping a
 * row dismisses the sheet and then reports that row's position and text, while the close view only
 * dismisses. Set the listener with setValueSelectListener before the sheet is shown.
 */
package com.galretix.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.business.R;

import java.util.List;

/**
 * Bottom list of values to pick one from; the current value is marked. A tap reports the index and
 * value to OnValueSelectCListener and closes.
 */
public class ChangeOneValueDialog extends Dialog {
    private Activity activity;
    private List<String> values;
    /**
     * Matched with equals against each value, so every row with the same text is marked, and no
     * row is marked when nothing matches.
     */
    private String current;
    private OnValueSelectCListener listener;

    public ChangeOneValueDialog(Activity activity, List<String> values, String current) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        this.values = values;
        this.current = current;
    }

    public void setValueSelectListener(OnValueSelectCListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_choose);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Uses the default display's width in pixels, so the sheet spans the full screen width.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        findViewById(R.id.dbc_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) findViewById(R.id.dbc_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return values.size();
            }

            @Override
            public Object getItem(int position) {
                return values.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, and a new view is inflated only when none is passed in, so
                // every field below is set again for each position.
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.item_dialog_text, null);
                }
                TextView text = (TextView) convertView.findViewById(R.id.id_text);
                text.setText(values.get(position));
                // The colour is set on every bind, not only for the marked row; otherwise a
                // recycled view could keep the marked colour.
                text.setTextColor(activity.getResources().getColor(
                        values.get(position).equals(current) ? R.color.btn_color : R.color.tv_color3));
                convertView.setBackgroundResource(R.color.white);
                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before the listener is called. The index given is the row
                // position, which is also the index into values.
                dismiss();
                listener.onClick(position, values.get(position));
            }
        });
    }

    public interface OnValueSelectCListener {
        void onClick(int index, String value);
    }
}
