/*
 * A Volley NetworkImageView that draws its image clipped to a centred circle as large as the
 * shorter side allows, with an optional ring drawn on top. The setters change the paint or width
 * and invalidate, so onDraw picks up the change on the next frame.
 */
package com.evvidex.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView drawn inside a circle, with a border of the given colour and width.
 */
public class CircularNetworkImageView extends NetworkImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    /**
     * Zero, the default, draws no ring.
     */
    private int borderWidth;

    public CircularNetworkImageView(Context context) {
        this(context, null);
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE makes drawCircle draw only the ring, not a filled disc over the image.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    /**
     * A picture set directly stays shown: without an address, Volley shows the default image at
     * each layout pass.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setDefaultImageBitmap(bitmap);
        // The default image is set first, so layout passes that show the default keep this same
        // bitmap.
        super.setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The smaller half fits the circle inside the view: a 200 by 120 view has its centre at
        // 100, 60 and a radius of 60.
        float radius = Math.min(centerX, centerY);
        clip.reset();
        clip.addCircle(centerX, centerY, radius, Path.Direction.CW);
        // Save and restore limit the clip to the image, so the border below is drawn without it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so the radius is reduced by half the width: with
            // width 4 and radius 60 the ring spans 56 to 60 and stays inside the clipped circle.
            canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, borderPaint);
        }
    }
}
