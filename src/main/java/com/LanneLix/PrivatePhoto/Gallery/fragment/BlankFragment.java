package com.LanneLix.PrivatePhoto.Gallery.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.LanneLix.PrivatePhoto.Gallery.R;

/**
 * One intro page: shows the drawable whose id is in the "key" argument. Without one it shows
 * nothing.
 */
public class BlankFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView view = (ImageView) inflater.inflate(R.layout.fragment_blank, container, false);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("key")) {
            view.setImageResource(bundle.getInt("key"));
        }
        return view;
    }
}
