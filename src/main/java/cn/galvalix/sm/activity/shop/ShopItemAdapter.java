/*
 * Binds ShopItemModel rows to grid cells showing title and price, and reports taps through an
 * optional listener. setObjects swaps the list by reference without notifying, so callers must
 * call notifyDataSetChanged afterwards, as ShopSubListFragment does.
 */
package cn.galvalix.sm.activity.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvalix.sm.R;
import cn.galvalix.sm.activity.shop.object.ShopItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品格子：图片、标题、价格
 */
public class ShopItemAdapter extends RecyclerView.Adapter<ShopItemAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 and nothing is drawn until setObjects.
     */
    private List<ShopItemModel> objects = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ShopItemAdapter(Context context) {
        this.context = context;
    }

    public void setObjects(List<ShopItemModel> objects) {
        this.objects = objects;
    }

    public List<ShopItemModel> getObjects() {
        return objects;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        ShopItemModel model = objects.get(position);
        holder.title.setText(model.getTitle());
        // The price text is shown as given after a yuan sign; for example 9.90 becomes ¥9.90.
        holder.price.setText("¥" + model.getPrice());
        // A new listener is attached on every bind, replacing the previous one on that recycled
        // view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset, and taps are then ignored.
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than using the bind-time
                    // position, so the index stays right after items move; it can be NO_POSITION
                    // (-1) while an update is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Caches the two text views so binding does not repeat findViewById.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        ItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_shop_item_title);
            price = (TextView) view.findViewById(R.id.tv_shop_item_price);
        }
    }
}
