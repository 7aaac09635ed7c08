/*
 * Horizontal row of equal-width cells for the major luck periods. Each cell's top line is a start
 * year and its bottom line a ganzhi pair. Either setter replaces its list and rebuilds every cell
 * from both lists.
 */
package cn.galvalix.sm.paipan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大运一行：每格上为起运年份，下为大运干支
 */
public class FeixingBaZiDaYunView extends LinearLayout {

    private List<String> years = new ArrayList<String>();
    private List<String> baZi = new ArrayList<String>();

    public FeixingBaZiDaYunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setYears(List<String> years) {
        this.years = years;
        // Each setter rebuilds the row, so setting both lists builds it twice. The result is the
        // same in either order.
        fill();
    }

    public void setBaZi(List<String> baZi) {
        this.baZi = baZi;
        fill();
    }

    private void fill() {
        removeAllViews();
        // The longer list decides the cell count, and the shorter list leaves blank lines. For
        // example, 8 years and 7 pairs give 8 cells, and the last cell has an empty bottom line.
        int n = Math.max(years.size(), baZi.size());
        for (int i = 0; i < n; i++) {
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER);
            t.setTextSize(7);
            t.setTextColor(0xFF333333);
            t.setText((i < years.size() ? years.get(i) : "") + "\n" + (i < baZi.size() ? baZi.get(i) : ""));
            // Width 0 with weight 1 gives each cell an equal share of the row width.
            addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
