/*
 * Builds its grid of TextViews in the constructor and keeps them in a matrix. Callers change the
 * table only through the setters, which use the same row and column indexes as the grid.
 */
package com.cyrevo.pointblank.companionapp.view.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrevo.PointBlank.CompanionApp.R;

/**
 * A 5x5 record table: a header row with four column titles (from the layout's attributes) and four
 * rows, me, friends, top friends and clan. Cells show "-" until set.
 */
public class StatisticsTableLayout extends TableLayout {
    /**
     * Indexed [row][col]. Row 0 is the header and column 0 holds the row labels, so data cells sit
     * at 1 to 4 in both directions.
     */
    private final TextView[][] cells = new TextView[5][5];

    public StatisticsTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatisticsTableLayout);
        // The first header cell is left blank, above the label column. A column attribute missing
        // from the layout gives null.
        String[] header = {"", a.getString(R.styleable.StatisticsTableLayout_tableColumn1), a.getString(R.styleable.StatisticsTableLayout_tableColumn2),
                a.getString(R.styleable.StatisticsTableLayout_tableColumn3), a.getString(R.styleable.StatisticsTableLayout_tableColumn4)};
        // The TypedArray is recycled only after all four strings have been read from it.
        a.recycle();
        // The array must hold at least four labels, since rows 1 to 4 read rows[row - 1].
        String[] rows = getResources().getStringArray(R.array.statistics_row_labels);
        for (int row = 0; row < 5; row++) {
            TableRow tableRow = new TableRow(context);
            for (int col = 0; col < 5; col++) {
                TextView cell = new TextView(context);
                cell.setPadding(8, 4, 8, 4);
                cell.setText(row == 0 ? header[col] : col == 0 ? rows[row - 1] : "-");
                cells[row][col] = cell;
                tableRow.addView(cell);
            }
            addView(tableRow);
        }
    }

    public void setTextHeaderLabel1(String label) {
        // Replaces the label of the first data row, the "me" row.
        cells[1][0].setText(label);
    }

    /**
     * A row or column outside 0 to 4 throws ArrayIndexOutOfBoundsException. Row 0 or column 0
     * overwrites a header or label cell.
     */
    public void setCellText(int row, int col, String text) {
        cells[row][col].setText(text);
    }
}
