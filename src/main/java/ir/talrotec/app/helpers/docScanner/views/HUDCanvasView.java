/*
 * Keeps an ordered list of shape layers and paints them over the view's own content. Callers add
 * layers through addShape and may keep the returned layer to reach its shape. On each onDraw,
 * every shape is resized to the padded content size and then filled and outlined in insertion
 * order, so later layers cover earlier ones.
 */
package ir.talrotec.app.helpers.docScanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class HUDCanvasView extends View {

    /**
     * One shape paired with an optional fill paint and an optional stroke paint, created only
     * through addShape.
     */
    public class ShapeLayer {
        private final Shape shape;
        private final Paint fillPaint, strokePaint;

        public ShapeLayer(Shape shape, Paint fillPaint, Paint strokePaint) {
            this.shape = shape;
            this.fillPaint = fillPaint;
            this.strokePaint = strokePaint;

            // The stroke paint passed in is itself switched to STROKE style, so a Paint shared
            // with other code changes for that code too.
            if (strokePaint != null) {
                strokePaint.setStyle(Paint.Style.STROKE);
            }
        }

        public void draw(Canvas canvas) {
            // Fill is drawn first and the stroke after it, so the outline stays visible on top of
            // the fill. Either paint may be null, and is then skipped.
            if (fillPaint != null) {
                shape.draw(canvas, fillPaint);
            }

            if (strokePaint != null) {
                shape.draw(canvas, strokePaint);
            }
        }

        public Shape getShape() {
            return shape;
        }

    }

    private ArrayList<ShapeLayer> layers = new ArrayList<>();

    public HUDCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HUDCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeLayer addShape(Shape shape, Paint fillPaint, Paint strokePaint) {
        ShapeLayer layer = new ShapeLayer(shape, fillPaint, strokePaint);
        // No redraw is requested here; the new layer appears at the next onDraw.
        layers.add(layer);

        return layer;
    }

    public void clearShapes() {
        layers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop;
        int paddingRight = getPaddingRight();
        int paddingBottom;

        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        // Example: a 400 px wide view with 10 left and 20 right padding gives an available width
        // of 370.
        int availableWidth = getWidth() - paddingLeft - paddingRight;
        int availableHeight = getHeight() - paddingTop - paddingBottom;

        for (ShapeLayer layer : layers) {
            // Resizing on every draw keeps each shape matched to the current view size after
            // layout changes.
            layer.getShape().resize(availableWidth, availableHeight);
            layer.draw(canvas);
        }
    }
}
