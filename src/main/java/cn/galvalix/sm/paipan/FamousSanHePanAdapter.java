/*
 * RecyclerView adapter for the home list. The first models.size() rows are three-harmony chart
 * entries, with the user name prefixed to the title. Two fixed rows follow: famous charts, then
 * the master entry. A single OnItemClickListener receives clicks, and which callback fires depends
 * on the row's position relative to the model count.
 */
package cn.galvalix.sm.paipan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvalix.sm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表：三合盘各行，其后是名人命盘、紫微大师两项
 */
public class FamousSanHePanAdapter extends RecyclerView.Adapter<FamousSanHePanAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Nothing in this adapter calls onBottomClick.
         */
        void onBottomClick(View view, int position);

        void onZiweidashiClick(View view);

        void onFamousClick(View view);
    }

    private final Context context;
    /**
     * Starts empty, so the two fixed rows show even before any data is set.
     */
    private List<SanhePanListModel> models = new ArrayList<>();
    private OnItemClickListener listener;
    private String userName = "";

    public FamousSanHePanAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<SanhePanListModel> getSanhePanListModels() {
        // Returns the live list, not a copy. Changes to it show only after the adapter is
        // notified.
        return models;
    }

    public void setSanhePanListModels(List<SanhePanListModel> models) {
        this.models = models;
        // The adapter keeps the passed list itself and refreshes every row.
        notifyDataSetChanged();
    }

    public void setUserName(String userName) {
        // No notify is sent here, so the new name appears only on rows bound after this call.
        this.userName = userName;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_main_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, final int position) {
        // n is read at bind time and captured by the click listener. With 3 models, positions 0–2
        // are chart rows, 3 is the famous row and 4 is the master row.
        final int n = models.size();
        if (position < n) {
            h.title.setText(userName + " · " + models.get(position).getTitle());
            h.sub.setText(models.get(position).getSubTitle());
        } else {
            h.title.setText(position == n ? R.string.main_famous : R.string.main_ziweidashi);
            h.sub.setText(position == n ? R.string.main_famous_sub : R.string.main_ziweidashi_sub);
        }
        // The listener must be set before the first click. The position compared here is the one
        // captured when the row was bound.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < n) {
                    listener.onItemClick(v, position);
                } else if (position == n) {
                    listener.onFamousClick(v);
                } else {
                    listener.onZiweidashiClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the fixed famous and master entries.
        return models.size() + 2;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, sub;

        Holder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_row_title);
            sub = (TextView) v.findViewById(R.id.tv_row_sub);
        }
    }
}
