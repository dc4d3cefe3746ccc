/*
 * Runs once at process start: it installs an empty StrictMode VM policy, keeps a static reference
 * to itself for getInstance, and records the screen size in pixels and in dp for other classes to
 * read.
 */
package com.velvoro.heroes.bodybuilding.application;

import android.app.Application;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;

public class MyApplication extends Application {
    /**
     * These are static, so they read 0 until onCreate has run.
     */
    static public float pxHeight, pxWidth;
    public int dpWidth;
    public float dpHeight;
    private static MyApplication instance;
    public MediaPlayer player;


    public void onCreate() {
        super.onCreate();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        MyApplication.instance = this;

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        pxHeight = metrics.heightPixels;
        pxWidth = metrics.widthPixels;
        // dp is pixels divided by density, truncated: 1920 px at density 3.0 gives 640.
        dpHeight = (int) (pxHeight / metrics.density);
        dpWidth = (int) (pxWidth / metrics.density);
        Log.d("MyApplication ", "pxWidth " + pxWidth);
        Log.d("MyApplication ", "pxHeight " + pxHeight);
    }

    public static MyApplication getInstance() {
        return MyApplication.instance;
    }

}
