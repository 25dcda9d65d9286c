/*
 * Each test puts a StageredAdapter over a list of paths into a RecyclerView with a linear layout
 * and lays it out 720 wide and 5000 high, tall enough that every row is bound. The first test
 * checks which rows show a card and how tall they are. The second checks which path the image
 * loader was given for each slot.
 */
package com.LanneLix.PrivatePhoto.Gallery.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.LanneLix.PrivatePhoto.Gallery.Device;
import com.LanneLix.PrivatePhoto.Gallery.R;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/**
 * Nine-image cards over a list of paths; a short list is one card on the first row, and
 * the rows without a card take no height.
 */
@RunWith(RobolectricTestRunner.class)
public class StageredAdapterTest {

    @Test
    public void shortListShowsOneCardOnFirstRow() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Three real 10 by 10 images in one folder, fewer than the nine slots of a card.
            paths.add(Device.image("Trip", i + ".jpg", Color.RED, 10, 10).getPath());
        }
        RecyclerView list = new RecyclerView(Device.app());
        list.setLayoutManager(new LinearLayoutManager(Device.app()));
        list.setAdapter(new StageredAdapter(Device.app(), paths));
        Device.layout(list, 720, 5000);

        // There is one row per path even though only the first row carries a card.
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.carview).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.carview).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.carview).getVisibility());
        assertTrue(list.getChildAt(0).getHeight() > 0);
        assertEquals(0, list.getChildAt(1).getHeight());
        assertEquals(0, list.getChildAt(2).getHeight());
    }

    @Test
    public void longListShowsEachGroupOfNineOnItsOwnCardAndTheRestOnTheLast() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // These files are never written, because the test compares only the path each slot
            // asked for and never the pixels.
            paths.add(new File("/sdcard/Trip", i + ".jpg").getPath());
        }
        RecyclerView list = new RecyclerView(Device.app());
        list.setLayoutManager(new LinearLayoutManager(Device.app()));
        list.setAdapter(new StageredAdapter(Device.app(), paths));
        Device.layout(list, 720, 5000);

        // Row 0 holds paths 0 to 8, from imgImage through imgImage9.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(paths.get(0), loaded(first, R.id.imgImage));
        assertEquals(paths.get(8), loaded(first, R.id.imgImage9));
        // Row 9 begins the second group of nine.
        View second = list.findViewHolderForAdapterPosition(9).itemView;
        assertEquals(paths.get(9), loaded(second, R.id.imgImage));
        // With 20 paths, rows 0 and 9 start full groups (0 to 8 and 9 to 17), and row 18 starts
        // the last group with only paths 18 and 19.
        View last = list.findViewHolderForAdapterPosition(18).itemView;
        assertEquals(View.VISIBLE, last.findViewById(R.id.carview).getVisibility());
        assertEquals(paths.get(18), loaded(last, R.id.imgImage));
        assertEquals(paths.get(19), loaded(last, R.id.imgImage2));
        // The third slot of the last card asked for no path, since the group ran out after two.
        assertNull(loaded(last, R.id.imgImage3));
    }

    /**
     * The path the image loader was last asked to show in that slot.
     */
    private static Object loaded(View card, int slot) {
        // The target wraps the slot's view only so the request stored on that view can be reached;
        // the request's private "model" field holds whatever was passed to load.
        return ReflectionHelpers.getField(new DrawableImageViewTarget((ImageView) card.findViewById(slot)).getRequest(), "model");
    }
}
