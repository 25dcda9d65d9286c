/*
 * Pages through a list of media paths with one SlideShowFragment per page. Each page gets a fresh
 * fragment whose arguments carry its path under the key "URL", and the page count is the list
 * size.
 */
package com.LanneLix.PrivatePhoto.Gallery.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.LanneLix.PrivatePhoto.Gallery.fragment.SlideShowFragment;

import java.util.List;

public class AdapterScreenDailyPager extends FragmentStatePagerAdapter {
    private List<String> arrayList;

    public AdapterScreenDailyPager(FragmentManager fm,List<String> arrayList) {
        super(fm);
        this.arrayList=arrayList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made for each requested page; the state pager adapter may drop
        // off-screen pages and ask for them again.
        Fragment fragment= SlideShowFragment.newInstance();
        Bundle bundle=new Bundle();
        bundle.putString("URL",arrayList.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }
}
