/*
 * Stand-in for the PanoramaImageView library view (not served by the registries): an image wider
 * than its view, panned sideways by the device's tilt (-1 to 1).
 */
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PanoramaImageView extends ImageView {
    private float tilt;

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTilt(float tilt) {
        this.tilt = Math.max(-1f, Math.min(1f, tilt));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable image = getDrawable();
        if (image == null || getHeight() == 0 || image.getIntrinsicHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The part of the scaled image that sticks out to each side, moved by the tilt.
        float scaledWidth = image.getIntrinsicWidth() * (float) getHeight() / image.getIntrinsicHeight();
        float overflow = Math.max(0f, (scaledWidth - getWidth()) / 2f);
        canvas.save();
        canvas.translate(overflow * tilt, 0f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
