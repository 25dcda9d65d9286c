/*
 * Groups the device's images into folders by bucket display name and shows them as a sortable
 * grid. onStart queries MediaStore for every image whose file still exists, builds Folder objects
 * from the rows, sizes the grid from the screen width, then sorts with the choice saved in the
 * "abc" preferences. A sticky MessageEvent re-reads that choice and re-sorts the same folder list;
 * the subscription runs from onAttach until onDestroy. Tapping an item stores its url with a type
 * of 1 in the same preferences, then opens MainListImagVideo.
 */
package com.LanneLix.PrivatePhoto.Gallery.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.adapter.AdapterImage;
import com.LanneLix.PrivatePhoto.Gallery.children.Folder;
import com.LanneLix.PrivatePhoto.Gallery.children.ImageVideo;
import com.LanneLix.PrivatePhoto.Gallery.children.MessageEvent;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClick;
import com.LanneLix.PrivatePhoto.Gallery.main.MainListImagVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment passes itself as the IOnClick to every AdapterImage it builds, so taps come back to
 * onclick.
 */
public class FragmentImage extends Fragment implements IOnClick {

    /**
     * Flat list of image rows from the latest MediaStore query; each query replaces it rather than
     * appending.
     */
    private List<ImageVideo> listImage;
    /**
     * Folders built from listImage; null until the first onStart, and onEvent checks exactly that
     * before sorting.
     */
    private List<Folder> listRecyclerView;
    /**
     * Loop temporaries of getAllShownImages, holding the current row's path and bucket name.
     */
    private String urlImage, nameFolderImage;
    private RecyclerView recyclerView;
    private AdapterImage adapterList;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Grid span count from calculateNoOfColumns; onStart sets it before filterFolder and
     * CheckSelect read it.
     */
    private int colum;

    /**
     * Sort flags, each 0 or 1. CheckSelect only runs after CheckSelectAuto has overwritten all
     * five from preferences, so these starting values never decide the order.
     */
    private int filterName = 0, filterDate = 0, filterSize = 0;
    private int filterAcending = 1, filterDescending = 0;

    /**
     * Runs on every MessageEvent. The event's contents are ignored; the saved sort is read again
     * and applied. Because it is sticky, the last event posted before registration is also
     * delivered at registration, before the list exists; onStart sorts it then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (listRecyclerView != null) {
            CheckSelectAuto();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_image, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerviewImage);
        // The "abc" file is shared with FragmentVideo, which reads the same sort keys and writes
        // the same "url" and "typer" keys.
        sharedPreferences = getContext().getSharedPreferences("abc", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only listImage is refreshed here; the folder list and adapter are rebuilt from their own
        // query in onStart, not from this one.
        getAllShownImages();
    }

    /**
     * Reads the data path and bucket display name of every row in the external images table, with
     * no selection or sort order, so rows come in provider order.
     */
    private void getAllShownImages() {
        listImage = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        // ContentResolver.query may return null; listImage then stays empty and the grid shows no
        // folders.
        if (cursor != null) {
            column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                urlImage = cursor.getString(column_index_data);
                // Rows whose path is gone from disk are dropped, so every folder built later holds
                // only files present at query time.
                if (new File(urlImage).exists()) {
                    nameFolderImage = cursor.getString(column_index_folder_name);
                    listImage.add(new ImageVideo(urlImage, nameFolderImage));
                }
            }
            cursor.close();
        }
    }


    /**
     * Groups by bucket display name, not directory path, so two directories with the same name
     * merge into one folder. This first pass keeps each name once, in first-seen order, by
     * comparing item i with every earlier item. Example: (a.jpg, Camera), (b.jpg, Screenshots),
     * (c.jpg, Camera) give the names Camera, Screenshots.
     */
    private void filterFolder(List<ImageVideo> listItem) {
        List<String> listNameFolder = new ArrayList<>();
        boolean check;
        for (int i = 0; i < listItem.size(); i++) {
            check = false;
            for (int j = 0; j < i; j++) {
                if (listItem.get(i).getNameFolder().equals(listItem.get(j).getNameFolder())) {
                    check = true;
                    break;
                }
            }
            if (check == false) listNameFolder.add(listItem.get(i).getNameFolder());
        }

        // Second pass: for each distinct name, collect the urls of all items with that name;
        // continuing the example gives Camera [a.jpg, c.jpg] with count 2 and Screenshots [b.jpg]
        // with count 1.
        listRecyclerView = new ArrayList<>();
        for (int i = 0; i < listNameFolder.size(); i++) {
            List<String> listImageFolder = new ArrayList<>();
            for (int j = 0; j < listItem.size(); j++) {
                if (listItem.get(j).getNameFolder().equals(listNameFolder.get(i))) {
                    listImageFolder.add(listItem.get(j).getUrl());
                }
            }
            // Every Folder gets at least one url, because its name came from an item; the date
            // sorts rely on this when they call get(0).
            listRecyclerView.add(new Folder(listImageFolder, listNameFolder.get(i), listImageFolder.size()));
        }

        // An adapter over the still unsorted folders; in onStart, CheckSelect then replaces it
        // with one over the sorted list.
        adapterList = new AdapterImage(listRecyclerView, getContext(), this);
        recyclerView.setAdapter(adapterList);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), colum));
        adapterList.notifyDataSetChanged();
    }

    /**
     * Counts how many 180 dp cells fit across the screen width, truncated. Example: 1080 px at
     * density 2.625 is about 411 dp, and 411 / 180 truncates to 2 columns. Any width under 180 dp
     * gives 0.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth / 180);
    }

    @Override
    public void onclick(String url) {
        // "typer" 1 marks the url as an image, while FragmentVideo writes 2. commit writes
        // synchronously, so both values are stored before MainListImagVideo starts.
        editor.putString("url", url);
        editor.putInt("typer", 1);
        editor.commit();
        startActivity(new Intent(getContext(), MainListImagVideo.class));
    }

    /**
     * If no keys are saved, the defaults are date sort and descending, which puts the newest
     * directory first.
     */
    private void CheckSelectAuto() {
        filterName = sharedPreferences.getInt("filterNameMain", 0);
        filterDate = sharedPreferences.getInt("filterDateMain", 1);
        filterSize = sharedPreferences.getInt("filterSizeMain", 0);
        filterDescending = sharedPreferences.getInt("filterDescendingMain", 1);
        filterAcending = sharedPreferences.getInt("filterAcendingMain", 0);
        CheckSelect();
    }

    /**
     * Ascending wins if both direction flags are 1. Within a direction, name beats date and date
     * beats size. If no direction or no key is 1, the folders keep filterFolder's first-seen
     * order. A new adapter and layout manager are set either way, so the grid shows the current
     * order.
     */
    private void CheckSelect() {
        if (filterAcending == 1) {
            if (filterName == 1) {
                AscendingName();
            } else if (filterDate == 1) {
                AscendingDate();
            } else {
                if (filterSize == 1) {
                    AscendingSize();
                }
            }
        } else if (filterDescending == 1) {
            if (filterName == 1) {
                decreaseName();
            } else {
                if (filterDate == 1) {
                    decreaseDate();
                } else if (filterSize == 1) {
                    decreaseSize();
                }
            }
        }

        adapterList = new AdapterImage(listRecyclerView, getContext(), this);
        recyclerView.setAdapter(adapterList);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), colum));
        adapterList.notifyDataSetChanged();

    }


    private void AscendingName() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            @Override
            public int compare(Folder obj1, Folder obj2) {
                // String.compareTo orders by UTF-16 code units and is case sensitive, so "Zoo"
                // sorts before "camera".
                return obj1.getNameFolder().compareTo(obj2.getNameFolder());
            }
        });
    }

    private void decreaseName() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            @Override
            public int compare(Folder obj1, Folder obj2) {
                // The same comparison with the operands swapped gives reverse lexicographic order.
                return obj2.getNameFolder().compareTo(obj1.getNameFolder());
            }
        });

    }

    /**
     * Returns 1 when the first folder holds fewer files, so larger folders come first.
     * Collections.sort is stable, so equal counts keep their earlier relative order.
     */
    private void decreaseSize() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            @Override
            public int compare(Folder obj1, Folder obj2) {
                if (obj1.getNumberFile() < obj2.getNumberFile()) {
                    return 1;
                } else if (obj1.getNumberFile() == obj2.getNumberFile()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Mirror of decreaseSize: folders with fewer files come first.
     */
    private void AscendingSize() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            @Override
            public int compare(Folder obj1, Folder obj2) {
                if (obj2.getNumberFile() < obj1.getNumberFile()) {
                    return 1;
                } else if (obj2.getNumberFile() == obj1.getNumberFile()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Compares the last-modified time of each folder's directory, not of its images, found from
     * the first url only. The url is split on "/" and rejoined without its last part. Example:
     * "/storage/emulated/0/DCIM/a.jpg" becomes "/storage/emulated/0/DCIM". Older directories come
     * first. File.lastModified returns 0 for a missing path, so such a folder sorts first.
     */
    private void AscendingDate() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            @Override
            public int compare(Folder o1, Folder o2) {
                String[] path1;
                String folder11 = "";
                path1 = o1.getListImageFolder().get(0).split("/");
                for (int i = 0; i < path1.length - 1; i++) {
                    // For an absolute path, part 0 is the empty string before the first "/", so
                    // joining the later parts with "/" keeps the leading slash.
                    if (i == 0) folder11 = path1[0];
                    else folder11 = folder11 + "/" + path1[i];
                }
                long lastModified = new File(folder11).lastModified();
                String[] path2;
                String folder22 = "";
                path2 = o2.getListImageFolder().get(0).split("/");
                for (int i = 0; i < path2.length - 1; i++) {
                    if (i == 0) folder22 = path2[0];
                    else folder22 = folder22 + "/" + path2[i];
                }
                long lastModified1 = new File(folder22).lastModified();
                if (lastModified > lastModified1) {
                    return 1;
                } else if (lastModified == lastModified1) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

    }

    /**
     * The compare parameters are declared as (o2, o1), so o1 is the second argument. With the same
     * body as AscendingDate this reverses the result and puts the newest directory first.
     */
    private void decreaseDate() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            @Override
            public int compare(Folder o2, Folder o1) {
                String[] path1;
                String folder11 = "";
                path1 = o1.getListImageFolder().get(0).split("/");
                for (int i = 0; i < path1.length - 1; i++) {
                    if (i == 0) folder11 = path1[0];
                    else folder11 = folder11 + "/" + path1[i];
                }
                long lastModified = new File(folder11).lastModified();
                String[] path2;
                String folder22 = "";
                path2 = o2.getListImageFolder().get(0).split("/");
                for (int i = 0; i < path2.length - 1; i++) {
                    if (i == 0) folder22 = path2[0];
                    else folder22 = folder22 + "/" + path2[i];
                }
                long lastModified1 = new File(folder22).lastModified();
                if (lastModified > lastModified1) {
                    return 1;
                } else if (lastModified == lastModified1) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // The order matters: the query fills listImage, colum must be set before filterFolder
        // builds the grid, and filterFolder must create listRecyclerView before CheckSelectAuto
        // sorts it.
        getAllShownImages();
        colum = calculateNoOfColumns(getActivity());
        filterFolder(listImage);
        CheckSelectAuto();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus throws if an object registers twice, so this must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
