// Stand-in for the ViewfinderView library (com.king.view.viewfinderview): the QR scan frame overlay.
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Dims the preview around a centred square frame and outlines the frame. */
public class ViewfinderView extends View {

    private final Paint mask = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask.setColor(0x60000000);
        frame.setColor(0xFF1FA3FF);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Draws only the dim mask and the frame outline with fixed colours, while the library view
     * also animates a scan line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int size = Math.min(w, h) * 5 / 8;
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        canvas.drawRect(0, 0, w, top, mask);
        canvas.drawRect(0, top, left, top + size, mask);
        canvas.drawRect(left + size, top, w, top + size, mask);
        canvas.drawRect(0, top + size, w, h, mask);
        canvas.drawRect(left, top, left + size, top + size, frame);
    }
}
