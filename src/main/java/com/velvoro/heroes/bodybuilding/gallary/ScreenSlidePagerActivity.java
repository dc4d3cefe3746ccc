/*
 * Shows the gallery's images full-screen in a ViewPager over the static list
 * ImageGallary.mArrayList, starting at the page given by the launching intent's "position" extra.
 * All clicks (left and right arrows, toolbar share and delete) go through one onClick, and after
 * each click and every page event onRefreshNavigation hides the arrows that would move past either
 * end. Deleting removes the file from storage, then the entry from the shared list, and rebuilds
 * the pager through initView. If the list becomes empty, the activity finishes instead.
 */
package com.velvoro.heroes.bodybuilding.gallary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvoro.heroes.bodybuilding.BaseActivity;
import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.utils.FileManager;
import com.velvoro.heroes.bodybuilding.utils.FontTextView;
import com.velvoro.heroes.bodybuilding.utils.Utils;

import java.io.File;

public class ScreenSlidePagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mPager;

    private PagerAdapter mPagerAdapter;

    private ImageButton mLeftNavigation, mRightNavigation;

    private int mSelectedPosition;

    // Last page index set by the navigation buttons; kept between clicks
    private int tab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screen_slide);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // The position is read only when the extra is present; otherwise mSelectedPosition
            // stays 0 and the pager opens on the first image.
            if (mBundle.getSerializable("position") != null)
                mSelectedPosition = mBundle.getInt("position");
        }

        initView();
    }

    private void initView() {

        initActionbar();

        mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter holds the shared static list itself, so a new adapter built after a deletion
        // counts the shortened list.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), ImageGallary.mArrayList, mSelectedPosition);

        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedPosition);
        mPager.addOnPageChangeListener(this);

        mLeftNavigation = (ImageButton) findViewById(R.id.left_nav);
        mRightNavigation = (ImageButton) findViewById(R.id.right_nav);

        mLeftNavigation.setOnClickListener(this);
        mRightNavigation.setOnClickListener(this);

        // Sets the arrows for the starting page, for which no page-change event has fired yet.
        onRefreshNavigation(mPager.getCurrentItem());

    }

    private void initActionbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FontTextView mTxtViewTitle = (FontTextView) toolbar.findViewById(R.id.textview_toolbar_title);

        mTxtViewTitle.setText(getString(R.string.title_share_with_friends));

        ImageView mImgViewShare = (ImageView) toolbar.findViewById(R.id.imgview_toolbar_share);
        ImageView mImgViewDelete = (ImageView) toolbar.findViewById(R.id.imgview_toolbar_delete);

        mImgViewDelete.setImageResource(R.drawable.gallery_delete_icon);

        mImgViewShare.setVisibility(View.VISIBLE);
        mImgViewDelete.setVisibility(View.VISIBLE);

        mImgViewShare.setOnClickListener(this);
        mImgViewDelete.setOnClickListener(this);

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgview_toolbar_share:

                shareImage(mPager.getCurrentItem());
                break;

            case R.id.imgview_toolbar_delete:
                // The image is deleted only from the Yes button. Setting cancelable to false stops
                // touches outside the dialog from closing it, and Back just dismisses it without
                // deleting.
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogCustom);
                confirmDialog.setCancelable(false);
                confirmDialog.setMessage(getString(R.string.msg_delete));
                confirmDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteImage(mPager.getCurrentItem());
                    }
                });

                confirmDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        // Returning true consumes every key while the dialog is open, not only
                        // Back.
                        return true;
                    }
                });

                AlertDialog alert = confirmDialog.create();
                alert.show();
                break;
            case R.id.left_nav:

                // On the first page tab stays 0 and the pager stays where it is.
                tab = mPager.getCurrentItem();

                if (tab > 0) {
                    tab = mPager.getCurrentItem() - 1;
                    mPager.setCurrentItem(tab);
                } else if (tab == 0) {
                    mPager.setCurrentItem(tab);
                }
                break;
            case R.id.right_nav:

                tab = mPager.getCurrentItem();

                // There is no upper bound check here; ViewPager clamps an index past the end to
                // the last page. For example, with 3 images on page 2, tab becomes 3 and the pager
                // stays on page 2.
                tab = tab + 1;
                mPager.setCurrentItem(tab);
                break;
            default:
                break;
        }

        // Runs after every branch, including delete, where the dialog has only been shown at this
        // point.
        onRefreshNavigation(mPager.getCurrentItem());

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called many times during a drag, with the index of the leftmost visible page, so the
        // arrows follow the swipe.
        onRefreshNavigation(position);
    }

    @Override
    public void onPageSelected(int position) {
        onRefreshNavigation(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        onRefreshNavigation(mPager.getCurrentItem());
    }

    /**
     * Both arrows are first made visible, then one or both are hidden. The single-image case is
     * tested first because page 0 is then also the last page. For example, with 4 images, position
     * 0 hides the left arrow and position 3 hides the right arrow.
     */
    private void onRefreshNavigation(int position) {

        mLeftNavigation.setVisibility(View.VISIBLE);
        mRightNavigation.setVisibility(View.VISIBLE);

        if (ImageGallary.mArrayList.size() == 1) {

            mRightNavigation.setVisibility(View.INVISIBLE);
            mLeftNavigation.setVisibility(View.INVISIBLE);

        } else if (position == 0) {
            mLeftNavigation.setVisibility(View.INVISIBLE);
        } else if (position == (ImageGallary.mArrayList.size() - 1)) {
            mRightNavigation.setVisibility(View.INVISIBLE);
        }
    }

    private void shareImage(int position) {
        // The position comes from mPager.getCurrentItem(), so the page on screen is the one
        // shared.
        File file = new File(ImageGallary.mArrayList.get(position).getImageFilePath());
        Utils.shareSnapShot(this, file);
    }

    private void deleteImage(int position) {

        if (ImageGallary.mArrayList.size() > 0) {
            boolean deleted = FileManager.deleteFileFrom(ImageGallary.mArrayList.get(position).getImageFilePath());
            if (deleted) {
                // The entry is removed only after the file delete succeeds, so the list never
                // drops an image that is still on disk.
                ImageGallary.mArrayList.remove(ImageGallary.mArrayList.get(position));
                Toast.makeText(this, "Image has been deleted from phone", Toast.LENGTH_LONG).show();
                if (ImageGallary.mArrayList.size() == 0) {
                    // Returns so that initView is never run on an empty list.
                    finish();
                    return;
                }
            } else {
                Toast.makeText(this, "Unable to delete this image", Toast.LENGTH_LONG).show();
            }
        }
        // Rebuilds the adapter and arrows. Because mSelectedPosition still holds the launch value,
        // the pager goes back to that index, clamped to the new last page.
        initView();
    }
}
