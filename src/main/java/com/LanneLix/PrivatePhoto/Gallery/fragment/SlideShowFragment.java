/*
 * Shows one image in a page layout, loaded with Glide from the "URL" argument. onCreate reads the
 * argument, and onActivityCreated loads the image into the view that onCreateView stored.
 */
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class SlideShowFragment extends Fragment {

    private View view;
    private ImageView img;
    private String url;
    /**
     * Returns a fragment without arguments. The caller must set a bundle holding a "URL" string
     * before the fragment is created, because onCreate reads it without a check.
     */
    public static SlideShowFragment newInstance() {
        return new SlideShowFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("URL");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_slide_show, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        img = view.findViewById(R.id.img_slide_show);
        // DiskCacheStrategy.NONE stops Glide from storing this image in its disk cache, so each
        // load decodes from the source again.
        Glide.with(getContext()).load(url).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)).into(img);
    }
}
