/*
 * Paints a shape filled and then outlined, so the stroke lands on top of the fill. The fill paint
 * copies the drawable's own paint with a new colour. The stroke paint copies the fill, switches to
 * STROKE style, and takes its own width and colour.
 */
package com.eltevo.free.atl.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class StrokedShapeDrawable extends ShapeDrawable {

    private final Paint fillPaint;
    private final Paint strokePaint;

    public StrokedShapeDrawable(Shape s, int fillColor, int strokeColor, int strokeWidth) {
        super(s);
        this.fillPaint = new Paint(getPaint());
        this.fillPaint.setColor(fillColor);
        this.strokePaint = new Paint(this.fillPaint);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setColor(strokeColor);

    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        shape.draw(canvas, this.fillPaint);
        shape.draw(canvas, this.strokePaint);
    }

}
