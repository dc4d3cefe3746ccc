package com.velvoro.heroes.bodybuilding.gallary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.model.ImageGallaryDataModel;
import com.velvoro.heroes.bodybuilding.utils.UIL;

import java.util.ArrayList;

/**
 * Shows one gallery image, chosen by mPosition from the shared list.
 */
public class ScreenSlidePageFragment extends Fragment {

    private ArrayList<ImageGallaryDataModel> mArrayList;

    private int mPosition;

    private static final String KEY_POSITION = "position";

    public ScreenSlidePageFragment() {

    }

    /**
     * Only this constructor sets mArrayList and mPosition; the position is also kept in the
     * arguments for a fragment that Android recreates through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public ScreenSlidePageFragment(int position, ArrayList<ImageGallaryDataModel> mArrayList) {
        this.mArrayList = mArrayList;
        this.mPosition = position;
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_POSITION, position);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater
                                     inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        return inflater.inflate(R.layout.fragment_screen_slider, container, false);
    }

    /**
     * Runs after onCreateView, so getView() returns the inflated layout; mPosition must be a valid
     * index into mArrayList.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageView mImgViewScreenSlider = (ImageView) getView().findViewById(R.id.imageview_screen_slider);
        if (mArrayList == null) {
            // Recreated through the empty constructor: the pager shows the shared list.
            mArrayList = ImageGallary.mArrayList;
            mPosition = getArguments().getInt(KEY_POSITION);
        }

        UIL.setImageFromFile(mArrayList.get(mPosition).getImageFilePath(),mImgViewScreenSlider);
    }

}
