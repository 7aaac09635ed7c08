/*
 * GridView that reports the full height of all its rows, for use inside a parent that scrolls.
 */
package cn.galvalix.sm.paipan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 量出全部行高的 GridView（放在不滚动的布局里）
 */
public class AutoAdaptGridView extends GridView {

    public AutoAdaptGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is kept to 30 bits with
        // MAX_VALUE >> 2. AT_MOST with that size lets the grid take the height of every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
