/*
 * setAdapter rebuilds the table from scratch: one vertical column per adapter column, added side
 * by side with weight 1, each filled with a centred TextView per value.
 */
package net.sydevia.sydevia.fnframe.widget.tableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表格: the adapter's columns side by side, equally wide, one cell per row value; the first row
 * is the header.
 */
public class TableLayout extends LinearLayout {
    private TableAdapter adapter;

    public TableLayout(Context context) {
        this(context, null);
    }

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(TableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // A null adapter leaves the table empty.
        if (adapter == null) return;
        // 8 dp of padding around each cell, converted to pixels.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int column = 0; column < adapter.getColumnCount(); column++) {
            LinearLayout columnView = new LinearLayout(getContext());
            columnView.setOrientation(VERTICAL);
            String[] values = adapter.getColumnValues(column);
            // A null array gives an empty column that still takes its share of the width.
            if (values != null) {
                for (String value : values) {
                    TextView cell = new TextView(getContext());
                    cell.setText(value);
                    cell.setGravity(Gravity.CENTER);
                    cell.setPadding(padding, padding, padding, padding);
                    columnView.addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
            // Width 0 with weight 1 splits the row equally among the columns.
            addView(columnView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public TableAdapter getAdapter() {
        return adapter;
    }
}
