/*
 * Supplies one ScreenSlidePageFragment per entry of the list it is given, and getCount follows
 * that list's current size. FragmentStatePagerAdapter calls getItem only when a page is needed and
 * may destroy pages far from the current one, saving their state.
 */
package com.velvoro.heroes.bodybuilding.gallary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velvoro.heroes.bodybuilding.model.ImageGallaryDataModel;

import java.util.ArrayList;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "ScreenSlidePagerAdapter";

    private ArrayList<ImageGallaryDataModel> mArrayList;

    private int mSelectedPosition;

    public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<ImageGallaryDataModel> arrayList, int position) {
        super(fm);
        this.mArrayList = arrayList;
        this.mSelectedPosition = position;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call builds a new fragment that holds the same list reference and its index.
        return new ScreenSlidePageFragment(position, mArrayList);
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }
}
