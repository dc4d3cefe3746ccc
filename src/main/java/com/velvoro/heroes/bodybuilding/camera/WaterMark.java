/*
 * Draws fixed text at a given position over a faint white backdrop. The backdrop is sized from the
 * paint's font metrics and the measured text width, padded by 5 pixels on each side. The text is
 * then drawn in the requested color and alpha on top.
 */
package com.velvoro.heroes.bodybuilding.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class WaterMark extends View {

    /**
     * x is the left edge of the text and y its baseline, both in pixels.
     */
    private float x;
    private float y;
    private int mAlpha;
    private final String mStrWaterMark;
    private final boolean mUnderline;
    private final int mColor;
    private final Context mContext;


    /**
     * pSize is the text size in pixels. alpha (0 to 255) overrides the color's own alpha when the
     * text is drawn.
     */
    public WaterMark(Context context, String strWaterMark, boolean underline, int x, int y, final int alpha, final int color, int pSize) {
        super(context);

        this.mContext = context;
        this.mStrWaterMark = strWaterMark;
        this.mUnderline = underline;
        this.x = x;
        this.y = y;
        this.mColor = color;
        this.mAlpha = alpha;

        this.mSize = pSize;

        Log.d("MyApplication ", "x " + this.x);
        Log.d("MyApplication ", "y " + this.y);
        Log.d("MyApplication ", "pSize " + pSize);
    }

    private final int mSize;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = new Paint.FontMetrics();
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setAlpha(50);
        p.setTextSize(mSize);
        p.setAntiAlias(true);
        p.setUnderlineText(this.mUnderline);
        p.getFontMetrics(fm);
        int padding = 5;
        // translucent backdrop behind the text
        canvas.drawRect(x - padding, y + fm.top - padding, x
                        + p.measureText(mStrWaterMark) + padding,
                y + fm.bottom + padding, p);

        // setColor also resets the paint's alpha, so setAlpha has to come after it.
        p.setColor(mColor);
        p.setAlpha(mAlpha);
        canvas.drawText(mStrWaterMark, x, y, p);
    }
}
