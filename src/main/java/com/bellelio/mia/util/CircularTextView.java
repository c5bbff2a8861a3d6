/*
 * Draws two concentric filled circles before the text: an outer one in strokeColor, then an inner
 * one in solidColor, smaller by one density unit. The rim left visible is one dp wide.
 * super.onDraw then paints the text on top. Both setters parse a colour string and call invalidate
 * so the view redraws.
 */
package com.bellelio.mia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Badge text drawn over a filled circle with a thin outline; the colours are set in code.
 */
public class CircularTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeColor = Color.WHITE;
    private int solidColor = Color.RED;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string that is neither a known
        // colour name nor a "#RRGGBB"/"#AARRGGBB" value.
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Density is pixels per dp, so the ring is one dp thick; at density 3 a 15 px outer radius
        // leaves an inner radius of 12 px.
        float strokeWidth = getResources().getDisplayMetrics().density;
        // Fits the shorter side: a 40 x 30 px view gets a 15 px radius, centred at (20, 15).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(solidColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, paint);
        // Called last so the text is painted over the circles rather than hidden by them.
        super.onDraw(canvas);
    }
}
