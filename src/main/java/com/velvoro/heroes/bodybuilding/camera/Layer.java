package com.velvoro.heroes.bodybuilding.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.velvoro.heroes.bodybuilding.model.ImagesDataHolder;

/**
 * One selected hero over the picture: its bitmap at a position that a drag moves.
 */
class Layer {

    private final ViewPort parent;
    private final Bitmap bitmap;
    private float left, top;
    private float lastX, lastY;

    Layer(Context context, ViewPort parent, Bitmap bitmap, ImagesDataHolder dataHolder) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, left, top, null);
    }

    boolean contains(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return x >= left && x < left + bitmap.getWidth() && y >= top && y < top + bitmap.getHeight();
    }

    /**
     * Moves the bitmap with the finger from ACTION_DOWN on and redraws the parent.
     */
    boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            left += event.getX() - lastX;
            top += event.getY() - lastY;
            parent.invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
