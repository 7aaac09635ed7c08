// Stand-in for the shop SDK's share model (outside code no registry serves).
package com.youzan.androidsdk.model.goods;

import com.google.gson.Gson;

public class GoodsShareModel {
    private String desc;
    private String imgUrl;
    private String title;
    private String link;
    private String timeLineTitle;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTimeLineTitle(String timeLineTitle) {
        this.timeLineTitle = timeLineTitle;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
