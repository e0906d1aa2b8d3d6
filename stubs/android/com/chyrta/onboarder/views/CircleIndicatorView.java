// Stand-in for CircleIndicatorView of Onboarder (com.chyrta:onboarder), a library not served from
// Maven Central: a row of page dots with the current page's dot drawn solid and larger.
package com.chyrta.onboarder.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleIndicatorView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pages;
    private int current;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
    }

    public void setPageIndicators(int count) {
        pages = Math.max(0, count);
        current = Math.min(current, Math.max(0, pages - 1));
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        if (page >= 0 && page < pages) {
            current = page;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (pages * 2 * radius * 1.5f + Math.max(0, pages - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pages == 0) {
            return;
        }
        float step = 2 * radius * 1.5f + gap;
        float total = pages * step - gap;
        float x = (getWidth() - total) / 2 + radius * 1.5f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pages; i++, x += step) {
            boolean on = i == current;
            dotPaint.setColor(on ? 0xFF3F51B5 : 0xFFBDBDBD);
            canvas.drawCircle(x, y, on ? radius * 1.5f : radius, dotPaint);
        }
    }
}
