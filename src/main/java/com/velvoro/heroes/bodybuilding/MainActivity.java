/*
 * Shows four hero drawables in a two-column grid where each tap toggles a hero's selection, and
 * keeps the selected heroes in a static list that other screens read after this one starts them.
 * The camera button opens CameraActivity directly. The photo button asks the system picker for an
 * image, and onActivityResult forwards the chosen Uri as a string extra to ChooseImageGallery. The
 * selection list is cleared in onCreate and rebuilt on every toggle, so it mirrors the isSelected
 * flags of this screen's holders.
 */
package com.velvoro.heroes.bodybuilding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.velvoro.heroes.bodybuilding.adapter.ImageSantasAdapter;
import com.velvoro.heroes.bodybuilding.camera.CameraActivity;
import com.velvoro.heroes.bodybuilding.camera.ChooseImageGallery;
import com.velvoro.heroes.bodybuilding.model.ImagesDataHolder;

import java.util.ArrayList;

/**
 * Start screen: a grid of heroes to pick, then the camera or a photo from the phone.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches, to tell the picker's answer apart from any other
     * result.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int[] HERO_IMAGES = {R.drawable.hero_1, R.drawable.hero_2, R.drawable.hero_3, R.drawable.hero_4};

    /**
     * The selected heroes, in grid order; ViewPort lays them over the picture.
     */
    public static ArrayList<ImagesDataHolder> mArrayListSelfieSelectedSantas = new ArrayList<>();

    /**
     * The full grid in HERO_IMAGES order; the adapter shows this list, and a row's tag indexes it.
     */
    private final ArrayList<ImagesDataHolder> mArrayListSantas = new ArrayList<>();
    private ImageSantasAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // A new grid starts with nothing selected.
        mArrayListSelfieSelectedSantas.clear();
        for (int image : HERO_IMAGES) {
            mArrayListSantas.add(new ImagesDataHolder(ContextCompat.getDrawable(this, image)));
        }
        mAdapter = new ImageSantasAdapter(this, mArrayListSantas);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns, so positions 0 and 1 fill the first row and positions 2 and 3 the second.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);

        findViewById(R.id.button_camera).setOnClickListener(this);
        findViewById(R.id.button_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_camera:
                navigateToNextPage(CameraActivity.class, null, false);
                break;
            case R.id.button_photo:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
                break;
            default:
                // A hero row: its tag is the position.
                int position = (int) v.getTag();
                // Any view other than the two buttons lands here; a tag that is not an Integer
                // makes the cast above throw.
                ImagesDataHolder hero = mArrayListSantas.get(position);
                hero.isSelected = !hero.isSelected;
                // The selection is rebuilt from the flags rather than edited, so it follows grid
                // order, not tap order: tapping 2 then 0 gives [hero 0, hero 2], and no hero can
                // appear twice.
                mArrayListSelfieSelectedSantas.clear();
                for (ImagesDataHolder santa : mArrayListSantas) {
                    if (santa.isSelected) {
                        mArrayListSelfieSelectedSantas.add(santa);
                    }
                }
                // Rebinds only the tapped row, so it redraws with its new flag.
                mAdapter.notifyItemChanged(position);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer with no data Uri, leaves the screen as it is.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("put_uri", data.getData().toString());
            navigateToNextPage(ChooseImageGallery.class, bundle, false);
        }
    }
}
