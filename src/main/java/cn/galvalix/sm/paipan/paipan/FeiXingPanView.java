/*
 * Custom View that draws the flying-star chart on a 4×4 grid. The twelve outer cells are placed by
 * earthly branch through CELL, and the middle 2×2 block shows text lines about the chart's owner.
 * draw() supplies the palace data. reDraw() adds the transformations flown from a chosen palace,
 * which are highlighted and listed in their landing cells. ages adds the period ranges. A touch on
 * an outer cell reports its branch index and character to the listener. Nothing is drawn until
 * mMingPanData is set.
 */
package cn.galvalix.sm.paipan.paipan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.galvalix.sm.paipan.data.AgeIndexModel;
import cn.galvalix.sm.paipan.data.MingPanData;
import cn.galvalix.sm.paipan.data.ShowSiHuaStarData;

/**
 * 飞星盘：4x4 格，外圈 12 宫按地支排（巳午未申在上，寅丑子亥在下），中间是命主信息。
 * 点一宫回调 selectItem；reDraw 标出该宫宫干飞出的四化与落宫。
 */
public class FeiXingPanView extends View {

    public interface PaipanViewListener {
        void selectItem(int gongweiIndex, String dizhi);
    }

    /**
     * A character's position here is its branch index, so 子 is 0 and 亥 is 11. CELL uses the same
     * index.
     */
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    // 地支 -> {列, 行}
    private static final int[][] CELL = {{2, 3}, {1, 3}, {0, 3}, {0, 2}, {0, 1}, {0, 0}, {1, 0}, {2, 0},
            {3, 0}, {3, 1}, {3, 2}, {3, 3}};

    /**
     * This field is public and is read only in onDraw, so a change shows only after the next
     * invalidate().
     */
    public List<AgeIndexModel> ages = new ArrayList<AgeIndexModel>();
    public MingPanData mMingPanData;
    public String lineGongWeiName;      // 飞化连线的起宫

    private PaipanViewListener listener;
    private String[] infoLines = new String[0];
    private boolean showUserBaseInfo = true;
    private boolean oldPeople;
    private List<ShowSiHuaStarData> siHuaStars = new ArrayList<ShowSiHuaStarData>();
    private String selectDiZhi;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FeiXingPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaipanViewListener(PaipanViewListener listener) {
        this.listener = listener;
    }

    public void setUserInfo(String sexAndMingJu, String solar, String lunar, String mingZhuShenZhu, String bazi,
                            boolean isMine, boolean oldPeople) {
        this.oldPeople = oldPeople;
        // The five lines go into the centre block in this order, and empty lines are skipped when
        // drawing.
        infoLines = new String[]{(isMine ? "" : "【他人】") + sexAndMingJu, solar, lunar, "八字:" + bazi, mingZhuShenZhu};
        invalidate();
    }

    public String[] getInfoLines() {
        return infoLines;
    }

    public void draw(MingPanData data, String lineGongWeiName) {
        this.mMingPanData = data;
        this.lineGongWeiName = lineGongWeiName;
        invalidate();
    }

    public void reDraw(List<ShowSiHuaStarData> stars, String dizhi) {
        siHuaStars = stars;
        selectDiZhi = dizhi;
        // lineGongWeiName becomes the name of the palace holding that branch. It becomes null if
        // there is no chart yet or no palace has that branch.
        MingPanData.GongWei g = mMingPanData == null ? null : mMingPanData.getGongWei(dizhi);
        lineGongWeiName = g == null ? null : g.name;
        invalidate();
    }

    public List<ShowSiHuaStarData> getSiHuaStars() {
        return siHuaStars;
    }

    public void setShowUserBaseInfo(boolean show) {
        showUserBaseInfo = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMingPanData == null) {
            return;
        }
        // Each cell is a quarter of the view's width and height.
        float w = getWidth() / 4f, h = getHeight() / 4f;
        // The base text size fits about 6 characters across and 9 lines down. For example, w=270
        // and h=300 give min(45, 33.3) = 33.3, and the large-text mode multiplies this by 1.25.
        float ts = Math.min(w / 6f, h / 9f) * (oldPeople ? 1.25f : 1f);
        paint.setTextSize(ts);
        for (MingPanData.GongWei g : mMingPanData.gongWeis) {
            // Palaces whose index was never set, or lies outside 0..11, have no cell and are
            // skipped.
            if (g.index < 0 || g.index > 11) continue;
            float x = CELL[g.index][0] * w, y = CELL[g.index][1] * h;
            paint.setStyle(Paint.Style.FILL);
            // The selected palace's colour takes priority over the landing-palace colour.
            paint.setColor(g.diZhi.equals(selectDiZhi) ? 0xFFFFF1C4 : isTarget(g.diZhi) ? 0xFFDDEBFF : Color.WHITE);
            canvas.drawRect(x, y, x + w, y + h, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF9A86B8);
            // The border is stroked after the fill so that the fill does not cover it.
            canvas.drawRect(x, y, x + w, y + h, paint);
            paint.setStyle(Paint.Style.FILL);
            // 星曜与飞化各占一行，在岁数之上；放不下时行距与字号一起缩小
            int lines = g.stars.size();
            for (ShowSiHuaStarData d : siHuaStars) {
                if (d.diZhi.equals(g.diZhi)) lines++;
            }
            // 2.75 text heights are kept free at the bottom for the age row and name row. With
            // h=300 and ts=33.3 there are 208.4 pixels left: 5 lines get the full 38.3, while 8
            // lines shrink to 26.05. With 0 lines the float division gives Infinity, and min falls
            // back to ts*1.15.
            float lh = Math.min(ts * 1.15f, (h - ts * 2.75f) / lines), ly = y + ts * 0.05f;
            paint.setTextSize(lh / 1.15f);
            for (MingPanData.Star s : g.stars) {
                // ly is advanced before each draw because drawText places text by its baseline.
                ly += lh;
                paint.setColor(s.main ? 0xFF6A3FA0 : 0xFF555555);
                canvas.drawText(s.name, x + ts * 0.3f, ly, paint);
                // siHua comes from optString, so a star without a transformation has an empty
                // string and shows no mark.
                if (s.siHua.length() > 0) {
                    paint.setColor(0xFFD0312D);
                    canvas.drawText(s.siHua, x + ts * 2.5f, ly, paint);
                }
            }
            for (ShowSiHuaStarData d : siHuaStars) {
                if (d.diZhi.equals(g.diZhi)) {
                    ly += lh;
                    paint.setColor(0xFF1E6FD9);
                    canvas.drawText("飞" + d.siHua + d.star, x + ts * 0.3f, ly, paint);
                }
            }
            // 宫名居左、干支居右，同一行放不下时缩小
            String name = g.name + (g.isShen ? "(身)" : ""), ganZhi = g.tianGan + g.diZhi + (g.isLiuNian ? "年" : "");
            paint.setTextSize(ts);
            // The text is measured at size ts and scaled so both strings fit within w − ts. For
            // example, with w=270, ts=33.3 and a combined width of 300, the size becomes 33.3 ×
            // 236.7/300 ≈ 26.3.
            paint.setTextSize(Math.min(ts, ts * (w - ts) / (paint.measureText(name) + paint.measureText(ganZhi))));
            paint.setColor(Color.BLACK);
            canvas.drawText(name, x + ts * 0.3f, y + h - ts * 0.4f, paint);
            // The ganzhi text is right-aligned by subtracting its measured width from the right
            // edge of the cell.
            canvas.drawText(ganZhi, x + w - ts * 0.3f - paint.measureText(ganZhi), y + h - ts * 0.4f, paint);
            // The size is reset so the age row and the centre text use the base size again.
            paint.setTextSize(ts);
            AgeIndexModel a = ageOf(g.diZhi);
            if (a != null) {
                paint.setColor(a.current ? 0xFFD0312D : 0xFF555555);
                // The age range sits on its own row above the name row, and the current period is
                // drawn in red.
                canvas.drawText(a.start + "-" + a.end, x + ts * 0.3f, y + h - ts * 1.6f, paint);
            }
        }
        if (showUserBaseInfo) {
            paint.setColor(Color.BLACK);
            // The text starts in the second row and second column, inside the centre block.
            float y = h + ts * 1.4f;
            for (String line : infoLines) {
                if (line != null && line.length() > 0) {
                    canvas.drawText(line, w + ts * 0.5f, y, paint);
                    y += ts * 1.3f;
                }
            }
        }
    }

    private boolean isTarget(String diZhi) {
        for (ShowSiHuaStarData d : siHuaStars) {
            if (d.diZhi.equals(diZhi)) return true;
        }
        return false;
    }

    private AgeIndexModel ageOf(String diZhi) {
        for (AgeIndexModel a : ages) {
            if (diZhi.equals(a.diZhi)) return a;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mMingPanData != null && listener != null) {
            // A touch is mapped to a grid column and row. Centre cells (columns and rows 1–2)
            // match no CELL entry and give no callback. A touch exactly at the right or bottom
            // edge gives 4, which also matches nothing.
            int col = (int) (event.getX() * 4 / getWidth()), row = (int) (event.getY() * 4 / getHeight());
            for (int i = 0; i < 12; i++) {
                if (CELL[i][0] == col && CELL[i][1] == row) {
                    // The callback reports the branch position and its character, not the palace
                    // slot in mMingPanData.
                    listener.selectItem(i, String.valueOf(ZHI.charAt(i)));
                }
            }
        }
        // Returning true for ACTION_DOWN is what makes the view receive the ACTION_UP that
        // follows.
        return true;
    }
}
