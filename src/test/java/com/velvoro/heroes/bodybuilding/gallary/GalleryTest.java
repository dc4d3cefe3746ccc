/*
 * Robolectric tests of the saved-picture grid and the slide show: opening a tapped picture, paging
 * with the arrows, surviving recreation, deleting with a confirm dialog, and sharing. Before each
 * test, empty files are written to Pictures/startf and ImageGallary.mArrayList is rebuilt from
 * them, so every test starts from the same three pictures in name order.
 */
package com.velvoro.heroes.bodybuilding.gallary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "startf");

    /** Three saved pictures and a file that is none, listed as the camera screen lists them. */
    @Before
    public void savePictures() throws IOException {
        // The folder is made first so the FileOutputStream calls can create files in it.
        folder.mkdirs();
        for (String name : new String[]{"startf_1.jpg", "startf_2.jpg", "startf_3.jpg", "notes.txt"}) {
            // Empty files are enough, since the listing checks only that a path is a file and how
            // its name ends.
            new FileOutputStream(new File(folder, name)).close();
        }
        // mArrayList is static and was filled when ImageGallary was loaded, so it is replaced here
        // to match these files; notes.txt is skipped, leaving startf_1, startf_2 and startf_3 at
        // positions 0, 1 and 2.
        ImageGallary.mArrayList = Utils.getFilteredGallaryImages("startf");
    }

    private static ScreenSlidePagerActivity slideShowAt(int position) {
        // The slide show reads its start page from the "position" extra, the same key ImageGallary
        // sends.
        Intent intent = new Intent().putExtra("position", position);
        return Robolectric.buildActivity(ScreenSlidePagerActivity.class, intent).setup().get();
    }

    private static int visibility(ScreenSlidePagerActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps delete, then the dialog's button. */
    private static void delete(ScreenSlidePagerActivity activity, int button) {
        activity.findViewById(R.id.imgview_toolbar_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the dialog's click and the list update run before the test checks them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gridShowsSavedPicturesAndOpensTheTappedOne() {
        ImageGallary gallery = Robolectric.buildActivity(ImageGallary.class).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler_view);
        // Three items, not four, since notes.txt is filtered out.
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent slideShow = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ScreenSlidePagerActivity.class.getName(), slideShow.getComponent().getClassName());
        // The tapped row's tag, 1, travels as the position extra and becomes the pager's current
        // page.
        assertEquals(1, slideShow.getIntExtra("position", -1));

        ScreenSlidePagerActivity activity = Robolectric.buildActivity(ScreenSlidePagerActivity.class, slideShow).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void arrowsPageAndHideAtTheEnds() {
        ScreenSlidePagerActivity activity = slideShowAt(0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // At the first page the left arrow is hidden, while the right arrow shows.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.left_nav));
        assertEquals(View.VISIBLE, visibility(activity, R.id.right_nav));
        activity.findViewById(R.id.right_nav).performClick();
        // Two taps on the right arrow go from page 0 to page 2, the last one, where the right
        // arrow hides and the left one shows again.
        activity.findViewById(R.id.right_nav).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, visibility(activity, R.id.left_nav));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.right_nav));
        // One step back to page 1 brings the right arrow back.
        activity.findViewById(R.id.left_nav).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, visibility(activity, R.id.right_nav));
    }

    @Test
    public void slideShowSurvivesRecreation() {
        ActivityController<ScreenSlidePagerActivity> controller = Robolectric.buildActivity(
                ScreenSlidePagerActivity.class, new Intent().putExtra("position", 1)).setup();
        // recreate() destroys and rebuilds the activity, and the pager comes back on page 1.
        controller.recreate();
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void deleteAsksFirst() {
        ScreenSlidePagerActivity activity = slideShowAt(1);
        // The negative button keeps both the list entry and the file.
        delete(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, ImageGallary.mArrayList.size());
        assertTrue(new File(folder, "startf_2.jpg").exists());

        // The positive button deletes startf_2.jpg from disk and from the shared list, the pager
        // drops to two pages, and the slide show stays open.
        delete(activity, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(folder, "startf_2.jpg").exists());
        assertEquals(2, ImageGallary.mArrayList.size());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingTheLastPictureClosesTheSlideShow() {
        // Removes positions 1 and 2, leaving startf_1 alone, so both arrows hide.
        ImageGallary.mArrayList.subList(1, 3).clear();
        ScreenSlidePagerActivity activity = slideShowAt(0);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.left_nav));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.right_nav));
        // Deleting the only picture empties the list and finishes the slide show.
        delete(activity, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ImageGallary.mArrayList.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareHandsOnTheCurrentPicture() {
        // Page 2 is startf_3.jpg by name order, and share hands on exactly that file's Uri.
        ScreenSlidePagerActivity activity = slideShowAt(2);
        activity.findViewById(R.id.imgview_toolbar_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(folder, "startf_3.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
