/*
 * One drawer menu row: a title and a drawable resource id shown beside it. The title is mutable,
 * and logout relabels the login row through setTvTitle.
 */
package cn.galvalix.sm.widget;

/**
 * 侧栏菜单项
 */
public class DrawerlayoutBean {

    private String tvTitle;
    private int icon;

    public DrawerlayoutBean(String tvTitle, int icon) {
        this.tvTitle = tvTitle;
        this.icon = icon;
    }

    public String getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(String tvTitle) {
        this.tvTitle = tvTitle;
    }

    public int getIcon() {
        return icon;
    }
}
