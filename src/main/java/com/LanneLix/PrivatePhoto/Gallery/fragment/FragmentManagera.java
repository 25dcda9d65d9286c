/*
 * Supplies a pager's two tabs: position 0 is a new FragmentImage titled "Image", and position 1 is
 * a new FragmentVideo titled "Video".
 */
package com.LanneLix.PrivatePhoto.Gallery.fragment;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class FragmentManagera extends FragmentStatePagerAdapter {
    public FragmentManagera(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Any other position yields null here and "" from getPageTitle. getCount returning 2 keeps
        // the pager to positions 0 and 1.
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = new FragmentImage();
                break;
            case 1:
                fragment = new FragmentVideo();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case 0:
                title = "Image";
                break;
            case 1:
                title = "Video";
                break;
        }
        return title;
    }
}
