package com.velvoro.heroes.bodybuilding.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The toolbar title. No font is named, so it stays a plain TextView.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
