package com.youzan.androidsdk.hybrid.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The goods' SKU dimensions and items and the buyer's choice of a value per dimension. */
public class SkuState {

    public static class Dim {
        public String k;        // 颜色
        public List<String> v;  // its values
    }

    public static class Item {
        public long id;
        public List<String> s;  // one value per dimension
        public long price;      // 分
        public int stock;
    }

    public static class SkuInfo {
        public List<Dim> tree = new ArrayList<>();
        public List<Item> list = new ArrayList<>();
    }

    private final SkuInfo info;
    private final int[] chosen;

    public SkuState(SkuInfo info) {
        this.info = info;
        chosen = new int[info.tree.size()];
        Arrays.fill(chosen, -1);
    }

    public SkuInfo getSkuInfo() {
        return info;
    }

    /** chooses value of dimension dim; choosing it again clears it */
    public void select(int dim, int value) {
        chosen[dim] = chosen[dim] == value ? -1 : value;
    }

    public int getSelected(int dim) {
        return chosen[dim];
    }

    public String[] getUnselectedDimen() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i] < 0) {
                out.add(info.tree.get(i).k);
            }
        }
        return out.toArray(new String[0]);
    }

    /** the item of the chosen values, null while a dimension is unchosen */
    public Item getMatchItem() {
        if (getUnselectedDimen().length > 0) {
            return null;
        }
        for (Item item : info.list) {
            boolean same = true;
            for (int i = 0; i < chosen.length; i++) {
                same &= info.tree.get(i).v.get(chosen[i]).equals(item.s.get(i));
            }
            if (same) {
                return item;
            }
        }
        return null;
    }

    /** the chosen values, e.g. "紫 S" */
    public String getSelectedDesc() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chosen.length; i++) {
            if (chosen[i] >= 0) {
                sb.append(sb.length() > 0 ? " " : "").append(info.tree.get(i).v.get(chosen[i]));
            }
        }
        return sb.toString();
    }
}
