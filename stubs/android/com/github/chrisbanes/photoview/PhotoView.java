// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), a library not served from Maven
// Central: an ImageView that fits its image and lets the user pinch-zoom, drag and double-tap back.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    /**
     * This stub fixes the limit at four times the fitted size; the library defaults to three and
     * allows setMaximumScale.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix zoom = new Matrix();
    private final Matrix draw = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float[] v = new float[9];
                zoom.getValues(v);
                float factor = Math.max(1f / v[Matrix.MSCALE_X], Math.min(d.getScaleFactor(), MAX_ZOOM / v[Matrix.MSCALE_X]));
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            // A double-tap always resets here; the library instead steps up through its medium and
            // maximum scales first.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom.reset();
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom != null) {
            zoom.reset();
            apply();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    /** Fits the image centred in the view, then applies the zoom and keeps the image in view. */
    private void apply() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        draw.setRectToRect(image, new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        draw.postConcat(zoom);
        RectF shown = new RectF(image);
        draw.mapRect(shown);
        float dx = shown.width() <= vw ? (vw - shown.width()) / 2 - shown.left
                : Math.min(0, -shown.left) + Math.max(0, vw - shown.right);
        float dy = shown.height() <= vh ? (vh - shown.height()) / 2 - shown.top
                : Math.min(0, -shown.top) + Math.max(0, vh - shown.bottom);
        zoom.postTranslate(dx, dy);
        draw.postTranslate(dx, dy);
        setImageMatrix(draw);
    }
}
