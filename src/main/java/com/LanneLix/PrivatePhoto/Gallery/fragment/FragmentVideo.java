/*
 * Groups the device's videos into folders by bucket display name and shows them as a grid sorted
 * by the choice saved in the "abc" preferences. onCreateView fixes the span count. Each onStart
 * queries MediaStore's external video table again, rebuilds the folders and applies the saved
 * sort. A sticky MessageEvent, subscribed from onAttach to onDestroy, re-reads the sort and
 * reorders the current folder list. A tap stores the url with a type of 2 and opens
 * MainListImagVideo.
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
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
 * Passes itself as the IOnClick of each AdapterImage it creates, so item taps arrive in onclick.
 */
public class FragmentVideo extends Fragment implements IOnClick {

    private Toolbar toolbar;
    private LinearLayout linear_filter_main_activity;
    private View view_img, view_video;
    private List<ImageVideo> listVideo, listImage, listFaceImage, listFaceVideo;
    /**
     * Folders built from listVideo; null until the first onStart, which is the condition onEvent
     * tests.
     */
    private List<Folder> listRecyclerView;

    private File myDir;
    private String urlVideo, nameFolderVideo;
    private String filename;
    private int a = 1;
    private Uri imageUri;
    private RecyclerView recyclerView;
    private String urlImage, nameFolderImage;
    private AdapterImage adapterList;

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;
    /**
     * Grid span count. onCreateView sets it, and that runs before onStart, so it is ready when
     * filterFolder and CheckSelect build the layout manager.
     */
    private int colum;
    /**
     * Overwritten by CheckSelectAuto before CheckSelect reads them, so these starting values have
     * no effect on the order.
     */
    private int filterName = 0, filterDate = 0, filterSize = 0;
    private int filterAcending = 1, filterDescending = 0;

    /**
     * The event's contents are ignored; the saved sort is read again and applied. As a sticky
     * subscriber, it also receives the last event posted before registration, before the list
     * exists; onStart sorts it then.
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
        View view = inflater.inflate(R.layout.fragment_fragment_video, container, false);
        colum = calculateNoOfColumns(getContext());
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerviewVideo);
        // The same "abc" file that FragmentImage uses for the sort keys and the "url" and "typer"
        // pair.
        sharedPreferences = getContext().getSharedPreferences("abc", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Reads the data path and bucket display name of each external video row in provider order,
     * since no selection or sort order is passed; listVideo is replaced on every call.
     */
    private void getAllShownVideo() {
        listVideo = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            urlVideo = cursor.getString(column_index_data);
            // Skips rows whose file no longer exists, so each folder lists only videos present
            // when queried.
            if (new File(urlVideo).exists()) {
                nameFolderVideo = cursor.getString(column_index_folder_name);
                listVideo.add(new ImageVideo(urlVideo, nameFolderVideo));
            }
        }
        cursor.close();

    }

    /**
     * Truncated number of 180 dp cells across the screen. Example: 720 px at density 2.0 is 360
     * dp, which gives 2 columns.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth / 180);
    }

    /**
     * Groups by bucket display name, so same-named directories merge. Distinct names are kept in
     * first-seen order by comparing each item with all earlier ones.
     */
    private void filterFolder(List<ImageVideo> listItem) {
        List<String> listNameFolder = new ArrayList<>();
        for (int i = 0; i < listItem.size(); i++) {
            boolean check = false;
            for (int j = 0; j < i; j++) {
                if (listItem.get(i).getNameFolder().equals(listItem.get(j).getNameFolder())) {
                    check = true;
                    break;
                }
            }
            if (check == false) listNameFolder.add(listItem.get(i).getNameFolder());
        }

        // For each distinct name, gathers the urls carrying that name. Example: (x.mp4, Movies),
        // (y.mp4, Camera), (z.mp4, Movies) give Movies [x.mp4, z.mp4] with count 2, then Camera
        // [y.mp4] with count 1.
        listRecyclerView = new ArrayList<>();
        for (int i = 0; i < listNameFolder.size(); i++) {
            List<String> listImageFolder = new ArrayList<>();
            for (int j = 0; j < listItem.size(); j++) {
                if (listItem.get(j).getNameFolder().equals(listNameFolder.get(i))) {
                    listImageFolder.add(listItem.get(j).getUrl());
                }
            }
            // Each Folder holds at least one url, because its name came from an item; the date
            // comparators read get(0).
            listRecyclerView.add(new Folder(listImageFolder, listNameFolder.get(i), listImageFolder.size()));
        }

        // A temporary adapter over the grouped but unsorted list; CheckSelect installs a new one
        // after sorting.
        adapterList = new AdapterImage(listRecyclerView, getContext(), this);
        recyclerView.setAdapter(adapterList);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), colum));
        adapterList.notifyDataSetChanged();
    }

    @Override
    public void onclick(String url) {
        editor.putString("url", url);
        // "typer" 2 marks a video url, where FragmentImage writes 1. commit is synchronous, so the
        // values are saved before the activity starts.
        editor.putInt("typer", 2);
        editor.commit();
        startActivity(new Intent(getContext(), MainListImagVideo.class));
    }

    /**
     * With no saved keys, the sort is by date, descending.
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
     * An ascending flag of 1 takes priority over descending, and the key priority is name, then
     * date, then size. When no flag or key is 1, the list stays in grouping order. Either way, a
     * fresh adapter shows the result.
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
                // Case-sensitive ordering by UTF-16 code units: uppercase names sort before
                // lowercase ones.
                return obj1.getNameFolder().compareTo(obj2.getNameFolder());
            }
        });
    }

    private void decreaseName() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            @Override
            public int compare(Folder obj1, Folder obj2) {
                return obj2.getNameFolder().compareTo(obj1.getNameFolder());
            }
        });

    }

    /**
     * Returns 1 when the first folder is smaller, so folders with more files come first. Ties keep
     * their relative order because the sort is stable.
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
     * Reverse of decreaseSize: smallest folders first.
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
     * Orders by the last-modified time of the directory that holds each folder's first url, oldest
     * first. The directory is the url split on "/" and rejoined without its last part, so
     * "/sdcard/Movies/x.mp4" gives "/sdcard/Movies". A missing directory reads as 0 and sorts
     * first.
     */
    private void AscendingDate() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            @Override
            public int compare(Folder o1, Folder o2) {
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

    private void decreaseDate() {
        Collections.sort(listRecyclerView, new Comparator<Folder>() {
            // Parameters are declared as (o2, o1), so o1 is the second argument; the same body as
            // AscendingDate therefore sorts the newest directory first.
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
    public void onAttach(Context context) {
        super.onAttach(context);

        // Must stay paired with the unregister in onDestroy, since EventBus rejects a second
        // registration of the same object.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        // getAllShownVideo fills listVideo, and filterFolder turns it into listRecyclerView, which
        // CheckSelectAuto then sorts. The sort would find no list if it ran earlier.
        super.onStart();
        getAllShownVideo();
        filterFolder(listVideo);
        CheckSelectAuto();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
