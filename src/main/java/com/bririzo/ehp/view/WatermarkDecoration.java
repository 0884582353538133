package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的水印: 斜着的文字平铺, 随列表滚动
 */
public class WatermarkDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String waterText;
    private int columnNum;
    private int scrollY;

    private WatermarkDecoration(Context context, String waterText, int columnNum) {
        this.waterText = waterText;
        this.columnNum = Math.max(1, columnNum);
        paint.setColor(Color.parseColor("#26000000"));
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWaterText(String waterText) {
        this.waterText = waterText;
    }

    /**
     * 累加列表滚动的距离
     */
    public void setScrollY(int dy) {
        scrollY += dy;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (TextUtils.isEmpty(waterText)) {
            return;
        }
        float cell = parent.getWidth() / (float) columnNum;
        if (cell <= 0) {
            return;
        }
        float start = -(scrollY % cell);
        for (float y = start; y < parent.getHeight() + cell; y += cell) {
            for (int i = 0; i < columnNum; i++) {
                float x = cell * i + cell / 2, cy = y + cell / 2;
                c.save();
                c.rotate(-30, x, cy);
                c.drawText(waterText, x, cy, paint);
                c.restore();
            }
        }
    }

    public static class Builder {
        private String waterText;
        private int columnNum = 3;

        public Builder(String waterText) {
            this.waterText = waterText;
        }

        public Builder setColumnNum(int columnNum) {
            this.columnNum = columnNum;
            return this;
        }

        public WatermarkDecoration builder(Context context) {
            return new WatermarkDecoration(context, waterText, columnNum);
        }
    }
}
