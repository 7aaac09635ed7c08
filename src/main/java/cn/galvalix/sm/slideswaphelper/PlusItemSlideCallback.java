/*
 * Swipe callback that allows only leftward swipes and no drag-to-reorder, and reports the swiped
 * row's adapter position to the listener. getSwipeDirs turns swiping off while the list holds one
 * row or fewer, so the last entry can't be swiped away.
 */
package cn.galvalix.sm.slideswaphelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 左滑一行即交给监听者（删除命造）；只剩一行时不能滑动
 */
public class PlusItemSlideCallback extends ItemTouchHelper.SimpleCallback {

    public interface OnSlideListener {
        void onSlide(int position);
    }

    private final OnSlideListener listener;

    public PlusItemSlideCallback(OnSlideListener listener) {
        super(0, ItemTouchHelper.LEFT);
        this.listener = listener;
    }

    @Override
    public int getSwipeDirs(RecyclerView rv, RecyclerView.ViewHolder holder) {
        return rv.getAdapter().getItemCount() > 1 ? ItemTouchHelper.LEFT : 0;
    }

    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        // ItemTouchHelper leaves the swiped view off screen until the adapter is notified, so the
        // listener has to remove the row or rebind it.
        listener.onSlide(holder.getAdapterPosition());
    }
}
