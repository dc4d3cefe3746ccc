/*
 * Robolectric tests of the start screen: the hero grid, selection toggling, the camera button, and
 * a picked photo that is passed on to ChooseImageGallery and saved from there. Each test builds a
 * fresh MainActivity with setup(), which runs it through create, start and resume, so the grid has
 * already laid out its rows.
 */
package com.velvoro.heroes.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velvoro.heroes.bodybuilding.application.MyApplication;
import com.velvoro.heroes.bodybuilding.camera.CameraActivity;
import com.velvoro.heroes.bodybuilding.camera.ChooseImageGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * findViewHolderForAdapterPosition gives null for a row with no bound holder, so this helper
     * only works once the grid has laid that row out.
     */
    private static View row(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launcherShowsTheHeroes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The application object exists and has set a positive pxWidth by the time the screen is
        // up.
        assertTrue(MyApplication.getInstance() != null && MyApplication.pxWidth > 0);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 0);
        // Nothing is selected yet, so row 0's selected marker is hidden.
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.imgview_selected).getVisibility());

        activity.findViewById(R.id.button_camera).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingHeroesTogglesTheSelection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Row 0 goes on and then off, and row 2 goes on, so the selection ends holding only hero
        // 2.
        row(grid, 0).performClick();
        row(grid, 2).performClick();
        row(grid, 0).performClick();
        // Lets the grid rebind the changed rows before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, MainActivity.mArrayListSelfieSelectedSantas.size());
        ImageView hero = (ImageView) row(grid, 2).findViewById(R.id.image_gallary);
        // assertSame shows that the selection holds the very Drawable object the row displays.
        assertSame(hero.getDrawable(), MainActivity.mArrayListSelfieSelectedSantas.get(0).getImageDrawable());
        assertEquals(View.VISIBLE, row(grid, 2).findViewById(R.id.imgview_selected).getVisibility());
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.imgview_selected).getVisibility());
    }

    @Test
    public void pickedPhotoOpensUnderTheHeroesAndSaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivers the picker's answer to onActivityResult as if a photo with this Uri had been
        // chosen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseImageGallery.class.getName(), open.getComponent().getClassName());
        assertEquals(photo.toString(), open.getStringExtra("put_uri"));

        // Starts ChooseImageGallery with the forwarded intent, so it receives put_uri.
        ChooseImageGallery chooser = Robolectric.buildActivity(ChooseImageGallery.class, open).setup().get();
        chooser.findViewById(R.id.imagebtn_click_btn).performClick();
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.imageview_save_selfie).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "startf");
        String[] names = folder.list();
        assertEquals(1, names.length);
        // The saved file lands in Pictures/startf with a name made of startf_, digits and .jpg.
        assertTrue(names[0].matches("startf_\\d+\\.jpg"));
        // After the save, the chooser shows its gallery view.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.imageview_gallary).getVisibility());
    }
}
