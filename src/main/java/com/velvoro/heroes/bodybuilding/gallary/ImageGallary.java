package com.velvoro.heroes.bodybuilding.gallary;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.velvoro.heroes.bodybuilding.BaseActivity;
import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.adapter.ImageGallaryAdapter;
import com.velvoro.heroes.bodybuilding.camera.CameraActivity;
import com.velvoro.heroes.bodybuilding.model.ImageGallaryDataModel;
import com.velvoro.heroes.bodybuilding.utils.Utils;

import java.util.ArrayList;

/**
 * Grid of the saved pictures; a tap opens the slide show at that picture.
 */
public class ImageGallary extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the folder when the process starts, refilled by the camera and photo screens; the
     * slide show reads it and deletes from it.
     */
    public static ArrayList<ImageGallaryDataModel> mArrayList = Utils.getFilteredGallaryImages(CameraActivity.FOLDER_NAME_FOR_SELFI);

    private ImageGallaryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAdapter = new ImageGallaryAdapter(this, mArrayList);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The slide show may have deleted pictures from the list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", (int) v.getTag());
        navigateToNextPage(ScreenSlidePagerActivity.class, bundle, false);
    }
}
