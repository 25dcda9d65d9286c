/*
 * Shows the images or videos of one folder in a three-column staggered grid, where the user can
 * sort them, select several and delete them, or open one. The folder and media type come from the
 * "url" and "typer" values in the private preferences file "abc". updateInfomation scans the
 * folder into the static imagUrl and videos lists. urls points at one of those lists, and it is
 * the list that sorting, selection flags and every new CustomView adapter work on. Sort choices
 * are stored in the same preferences and applied by checkSelect. Selection mode starts with a long
 * press and is tracked by a flag on each item plus a counter, and the delete dialog removes the
 * flagged files and rescans the folder.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.adapter.CustomView;
import com.LanneLix.PrivatePhoto.Gallery.children.Delete;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickIntent;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickSeclect;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnLongClick;
import com.LanneLix.PrivatePhoto.Gallery.inter.ViewService;
import com.LanneLix.PrivatePhoto.Gallery.model.TypeModel;
import com.LanneLix.PrivatePhoto.Gallery.util.GalleryAds;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * CustomView receives this activity for each of its listener arguments, and the interface methods
 * below are where grid events are handled.
 */
public class MainListImagVideo extends AppCompatActivity implements IOnLongClick, View.OnClickListener, IOnClickIntent, IOnClickSeclect {
    private String urlImageSen;
    private Toolbar toolbar1;
    /**
     * Folder path built from urlImageSen; it is reassigned only when that path contains a "/".
     */
    private String urlFolder;
    private LinearLayout LayoutProgressBar;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private CustomView adapter;
    /**
     * urls is not a separate list: it aliases imagUrl or videos, so sorting or flagging items
     * through urls changes that list too. Being static, these lists outlive any one instance of
     * the activity.
     */
    public static ArrayList<TypeModel> urls, videos, imagUrl;
    public static ArrayList<Delete> list, listDelete , listImage,listVideo;
    private RelativeLayout lineDelte;
    private CheckBox checkBoxDelete;
    /**
     * Count of items whose long-click flag is set; the label, the dialog wording and leaving
     * selection mode all depend on it.
     */
    private int numberImageVideoDelete = 0;
    private Dialog dialogDelete;
    private ImageView imgDeleteListImageVideo;
    /**
     * 1 shows images and 2 shows videos; it is read from the "typer" preference and overwritten by
     * iOnClickIntent.
     */
    private int type;
    private Boolean isCheckLongClick = false;
    /**
     * Sort key flags, each 0 or 1; every select method sets exactly one of name, date and size to
     * 1.
     */
    private int filterName = 0;
    private int filterDate = 0;
    private int filterSize = 0;
    /**
     * Order flags; these initial values are replaced in checkSelectAuto by stored ones, which
     * default to descending.
     */
    private int filterAcending = 1, filterDescending = 0;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Button btn_name_filter_show_image_video;
    private Button btn_date_filter_show_image_video;
    private Button btn_size_filter_show_image_video;
    private Button btn_asscending_filter_show_image_video;
    private Button btn_descending_filter_show_image_video;
    /**
     * 0 outside selection mode and 1 once a long press has started it; a tap opens an item only
     * while this is 0.
     */
    private int checkLongClick = 0;
    private LinearLayout linear_filter_show_image_video;
    /**
     * Kept so that onDestroy can destroy the banner.
     */
    AdView bannerAdResult;
    /**
     * Order matters here: initView must run first because it assigns sharedPreferences, which is
     * read a few lines below. updateInfomation must run after setSupportActionBar because it sets
     * the title through getSupportActionBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_list_imag_video);
        initView();

        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        recyclerView = findViewById(R.id.recyclerview_list_image_video);
        // The saved value is a file path, not a folder; updateInfomation drops its last segment to
        // find the folder.
        urlImageSen = sharedPreferences.getString("url", "");
        type = sharedPreferences.getInt("typer", 0);

        updateInfomation();

        // Every index divisible by 4 gets TWO_TYPE, but the loop stops before the last index. With
        // 9 items, i runs 0 to 7, so items 0 and 4 are marked and item 8 is not. The mark lives on
        // the model, so it moves with the item when checkSelect sorts later.
        if (type == 1) {            // ảnh
            urls = imagUrl;
            for (int i = 0; i < urls.size() - 1; i++) {
                if (i % 4 == 0) {
                    urls.get(i).setType(TypeModel.TWO_TYPE);
                }
            }
            // finish() only schedules closing, so the adapter below is still built for the empty
            // list.
            if (urls.size() == 0) {
                finish();
            }

            adapter = new CustomView(urls, this,
                    this, this, this);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setAdapter(adapter);
        } else if (type == 2) {             // video
            // Videos get the same every-fourth marking, but this branch has no early finish for an
            // empty folder.
            urls = videos;
            for (int i = 0; i < urls.size() - 1; i++) {
                if (i % 4 == 0) {
                    videos.get(i).setType(TypeModel.TWO_TYPE);
                }
            }
            adapter = new CustomView(urls, this,
                    this, this, this);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setAdapter(adapter);
        }

        // Applies the stored sort, which also replaces the adapter set just above.
        checkSelectAuto();
        // Loads a banner into the bannerListImageVideo view.
        bannerAdResult= GalleryAds.Companion.loadBannerAds(
                MainListImagVideo.this,
                findViewById(R.id.bannerListImageVideo),
                "/00000000000/YOUR_AD_UNIT_ID"
        );


    }

    /**
     * Restores the saved sort choice, defaulting to date and descending when nothing is stored.
     * checkSelect first runs with the loaded flags. The select methods then only repaint the
     * buttons and rewrite the same flag values, and checkSelect runs again to sort and save. If
     * the stored flags do not set exactly one key, no key button is highlighted.
     */
    private void checkSelectAuto() {
        filterName = sharedPreferences.getInt("filterName", 0);
        filterDate = sharedPreferences.getInt("filterDate", 1);
        filterSize = sharedPreferences.getInt("filterSize", 0);
        filterDescending = sharedPreferences.getInt("filterDescending", 1);
        filterAcending = sharedPreferences.getInt("filterAcending", 0);
        checkSelect();
        if (filterName == 1 && filterDate == 0 && filterSize == 0) {
            selectName();
        } else if (filterName == 0 && filterDate == 1 && filterSize == 0) {
            selectDate();
        } else if (filterName == 0 && filterDate == 0 && filterSize == 1) {
            selectSize();
        }

        if (filterDescending == 1 && filterAcending == 0) {
            selectDescending();
        } else if (filterDescending == 0 && filterAcending == 1) {
            selectAsscending();
        }
        checkSelect();
    }

    /**
     * Binds the views and opens the preferences. The progress overlay is hidden by a timer, not by
     * the folder scan finishing.
     */
    private void initView() {
        toolbar1 = findViewById(R.id.toolbar_main_list_image_video);
        linear_filter_show_image_video = findViewById(R.id.linear_filter_show_image_video);
        lineDelte = findViewById(R.id.lineDelete);
        checkBoxDelete = findViewById(R.id.checkboxDelete);
        checkBoxDelete.setOnClickListener(this);
        imgDeleteListImageVideo = findViewById(R.id.imgDeleteListImageVideo);
        progressBar = findViewById(R.id.progressbar);
        LayoutProgressBar = findViewById(R.id.LayoutProgressBar);
        btn_name_filter_show_image_video = findViewById(R.id.btn_name_filter_show_image_video);
        btn_date_filter_show_image_video = findViewById(R.id.btn_date_filter_show_image_video);
        btn_size_filter_show_image_video = findViewById(R.id.btn_size_filter_show_image_video);
        btn_asscending_filter_show_image_video = findViewById(R.id.btn_asscending_filter_show_image_video);
        btn_descending_filter_show_image_video = findViewById(R.id.btn_descending_filter_show_image_video);
        //SharedPrenferences
        sharedPreferences = getSharedPreferences("abc", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        imgDeleteListImageVideo.setOnClickListener(this);
        // Sleeps one second off the main thread, then posts the hide through runOnUiThread because
        // views may only be changed on the UI thread. If the sleep is interrupted, the overlay
        // stays visible.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LayoutProgressBar.setVisibility(View.GONE);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Rescans each time the screen returns, giving imagUrl and videos new lists. urls is
     * reassigned only in onCreate and after a delete, so elsewhere it still holds the list it had
     * before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateInfomation();
    }

    /**
     * Lists the folder of the saved file and splits its entries by suffix into fresh imagUrl and
     * videos lists. Each model starts as ONE_TYPE, in the order listFiles returns the entries.
     */
    private void updateInfomation() {
        imagUrl = new ArrayList<>();
        listVideo = new ArrayList<>();
        videos = new ArrayList<>();

        // The folder is every "/"-separated segment except the last, joined again. For example,
        // "/storage/DCIM/a.jpg" splits into "", "storage", "DCIM" and "a.jpg", and the loop builds
        // "", then "/storage", then "/storage/DCIM". With no "/" at all, the loop does not run and
        // urlFolder keeps its previous value.
        String[] name = urlImageSen.split("/");
        for (int i = 0; i < name.length - 1; i++) {
            if (i == 0) {
                urlFolder = name[0];
            } else {
                urlFolder = urlFolder + "/" + name[i];
            }
        }
        File file = new File(urlFolder);

        // The title is the folder's last name, such as "DCIM" in the example above.
        getSupportActionBar().setTitle(file.getName());
        File[] files = file.listFiles();
        // A folder that is gone or cannot be read lists nothing.
        if (files == null) {
            files = new File[0];
        }
        // Entries that match neither suffix group are skipped.
        for (File file1 : files) {
            String check = file1.toString().toLowerCase();
            // The suffix tests ignore letter case. Image suffixes have no dot, while video
            // suffixes include it.
            if (check.endsWith("jpg") || check.endsWith("png") || check.endsWith("jpeg") || check.endsWith("gif")
                    || check.endsWith("tiff") || check.endsWith("bmp")) {
                imagUrl.add(new TypeModel(TypeModel.ONE_TYPE,file1.toString()));
            } else if (check.endsWith(".mp4") || check.endsWith(".3gp") || check.endsWith(".avi")
                    || check.endsWith(".mov") || check.endsWith(".wmv")) {
                videos.add(new TypeModel(TypeModel.ONE_TYPE,file1.toString()));
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_folder, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home goes through onBackPressed, so it also opens MainGallery. The menu item hides the
     * action bar and shows the filter bar in its place.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.mn_main_list_imager_video:
                getSupportActionBar().hide();
                linear_filter_show_image_video.setVisibility(View.VISIBLE);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the filter bar's buttons. Every press, including close, ends in checkSelect, so the
     * list is re-sorted, the choice saved and the adapter rebuilt.
     */
    public void clickFilterResultShowImageVideo(View view) {
        switch (view.getId()) {
            case R.id.btn_name_filter_show_image_video:
                selectName();
                break;
            case R.id.btn_date_filter_show_image_video:
                selectDate();
                break;
            case R.id.btn_size_filter_show_image_video:
                selectSize();
                break;
            case R.id.btn_asscending_filter_show_image_video:
                selectAsscending();
                break;
            case R.id.btn_descending_filter_show_image_video:
                selectDescending();
                break;
            case R.id.image_close_filter_show_image_video:
                linear_filter_show_image_video.setVisibility(View.GONE);
                getSupportActionBar().show();
                break;
        }
        checkSelect();
    }


    /**
     * The select methods only set button backgrounds and flags; the actual sorting happens in
     * checkSelect, which their callers run afterwards.
     */
    private void selectDescending() {
        btn_asscending_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result);
        btn_descending_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        filterDescending = 1;
        filterAcending = 0;

    }

    private void selectAsscending() {
        btn_asscending_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        btn_descending_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result);
        filterDescending = 0;
        filterAcending = 1;

    }

    private void selectSize() {
        btn_name_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result);
        btn_date_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result);
        btn_size_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        filterName = 0;
        filterDate = 0;
        filterSize = 1;

    }

    private void selectDate() {
        btn_name_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result);
        btn_date_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        btn_size_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result);
        filterName = 0;
        filterDate = 1;
        filterSize = 0;
    }

    private void selectName() {
        btn_name_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        btn_date_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result);
        btn_size_filter_show_image_video.setBackgroundResource(R.drawable.background_button_filter_result);
        filterName = 1;
        filterDate = 0;
        filterSize = 0;
    }

    /**
     * Sorts urls by the chosen key and order, then saves the choice. Ascending wins if both order
     * flags are 1. When no key flag is set, nothing is sorted, but the adapter is still rebuilt.
     * "filterAcendingImg" gets 1 to 3 for name, date and size ascending, and 4 to 6 for the same
     * keys descending.
     */
    private void checkSelect() {
        if (filterAcending == 1) {
            if (filterName == 1) {
                ascendingName();
                editor.putInt("filterAcendingImg", 1);
                editor.apply();
            } else if (filterDate == 1) {
                ascendingDate();
                editor.putInt("filterAcendingImg", 2);
                editor.apply();
            } else if (filterSize == 1) {
                ascendingSize();
                editor.putInt("filterAcendingImg", 3);
                editor.apply();
            }

        } else if (filterDescending == 1) {
            if (filterName == 1) {
                decreaseName();
                editor.putInt("filterAcendingImg", 4);
                editor.apply();
            } else if (filterDate == 1) {
                decreaseDate();
                editor.putInt("filterAcendingImg", 5);
                editor.apply();
            } else if (filterSize == 1) {
                decreaseSize();
                editor.putInt("filterAcendingImg", 6);
                editor.apply();
            }
        }
        // These five flags are what checkSelectAuto reads the next time the activity is created.
        editor.putInt("filterName", filterName);
        editor.putInt("filterDate", filterDate);
        editor.putInt("filterSize", filterSize);
        editor.putInt("filterDescending", filterDescending);
        editor.putInt("filterAcending", filterAcending);
        editor.commit();
        // A new adapter and layout manager replace the old ones, so the grid shows urls in its new
        // order.
        adapter = new CustomView(urls, this,
                MainListImagVideo.this, this, this);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Compares whole paths with String.compareTo. All items share the folder prefix, so this
     * orders by file name, by character code and with case mattering: "/x/B.jpg" comes before
     * "/x/a.jpg" because 'B' is 66 and 'a' is 97. Being static, it acts on whatever urls currently
     * holds.
     */
    public static void ascendingName() {
        Collections.sort(urls, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
                return o1.getUrl().compareTo(o2.getUrl());
            }
        });
    }

    /**
     * The same comparison with the arguments swapped, giving reverse name order.
     */
    private void decreaseName() {
        Collections.sort(urls, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
                return o2.getUrl().compareTo(o1.getUrl());
            }
        });
    }

    /**
     * Oldest first by File.lastModified. A file that no longer exists reads as 0, so it sorts to
     * the front.
     */
    private void ascendingDate() {
        Collections.sort(urls, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
                long date1 = new File(o1.getUrl()).lastModified();
                long date2 = new File(o2.getUrl()).lastModified();
                if (date1 > date2) {
                    return 1;
                } else if (date1 == date2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Newest first; a missing file reads as 0 and ends up last.
     */
    private void decreaseDate() {
        Collections.sort(urls, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
                long date1 = new File(o1.getUrl()).lastModified();
                long date2 = new File(o2.getUrl()).lastModified();
                if (date1 > date2) {
                    return -1;
                } else if (date1 == date2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * File.length gives 0 for a missing file, so such entries go last in this order.
     */
    private void decreaseSize() {
        Collections.sort(urls, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {

                // "Size" is the file's byte count, so larger files come first.
                long size1 = new File(o1.getUrl()).length();
                long size2 = new File(o2.getUrl()).length();
                if (size1 < size2) {
                    return 1;
                } else if (size1 == size2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Smallest first; a missing file's length of 0 puts it at the front.
     */
    private void ascendingSize() {
        Collections.sort(urls, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {

                // This uses the same measure as decreaseSize, so a 700 B file sorts before a
                // 1,100 B one.
                long size1 = new File(o1.getUrl()).length();
                long size2 = new File(o2.getUrl()).length();
                if (size1 > size2) {
                    return 1;
                } else if (size1 == size2) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Handles the select-all checkbox, the delete icon and the two buttons of the delete dialog,
     * which register this activity as their listener when the dialog is built.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.checkboxDelete:
                // Checking marks every item and sets the count to the list size. Clearing unmarks
                // all items, zeroes the count and leaves selection mode by hiding the delete bar
                // and restoring the action bar.
                if (checkBoxDelete.isChecked()) {
                    for (int i = 0; i < urls.size(); i++) {
                        urls.get(i).setCheckLongClick(true);
                    }
                    numberImageVideoDelete = urls.size();
                } else {
                    for (int i = 0; i < urls.size(); i++) {
                        urls.get(i).setCheckLongClick(false);
                    }
                    numberImageVideoDelete = 0;
                    lineDelte.setVisibility(View.GONE);
                    getSupportActionBar().show();
                    checkLongClick = 0;
                }
                adapter.notifyDataSetChanged();
                checkBoxDelete.setText(numberImageVideoDelete + " Selected");
                break;
            case R.id.imgDeleteListImageVideo:
                // A new dialog is built on each press. With exactly one item selected the message
                // is generic; with more, it names the count; with none, the text from the layout
                // stays unchanged.
                dialogDelete = new Dialog(this, R.style.DialogCustomTheme);
                dialogDelete.setContentView(R.layout.dialog_delete_image);
                dialogDelete.findViewById(R.id.btnDialogDeleteCancel).setOnClickListener(this);
                dialogDelete.findViewById(R.id.btnDialogDeleteOk).setOnClickListener(this);
                TextView textView = dialogDelete.findViewById(R.id.txNameImageDialog);

                if (type == 1) {
                    if (numberImageVideoDelete == 1) {
                        textView.setText("Are you sure to delete? ");
                    } else if (numberImageVideoDelete > 1) {
                        textView.setText("Are you sure to delete " + numberImageVideoDelete + " images?");
                    }
                    dialogDelete.setTitle("Delete image");

                } else {
                    if (numberImageVideoDelete == 1) {
                        textView.setText("Are you sure to delete? ");
                    } else if (numberImageVideoDelete > 1) {
                        textView.setText("Are you sure to delete " + numberImageVideoDelete + " videos?");
                    }
                    dialogDelete.setTitle("Delete video");
                }
                // The font is loaded from the app's assets each time the dialog opens.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "Raleway-Regular.ttf");
                textView.setTypeface(typeface);
                dialogDelete.show();
                break;
            case R.id.btnDialogDeleteOk:
                // Deletes every flagged file. The boolean from File.delete is ignored, so a file
                // that was not removed shows up again after the rescan.
                for (int i = 0; i < urls.size(); i++) {
                    if (urls.get(i).isCheckLongClick()) {
                        new File(urls.get(i).getUrl()).delete();
                    }
                }
                // The rescan gives fresh lists in listFiles order, with no sorting and no TWO_TYPE
                // marks, and urls is pointed at the list that matches type.
                updateInfomation();
                if (type == 1) {
                    urls = imagUrl;
                } else {
                    urls = videos;
                }
                numberImageVideoDelete = 0;
                // When nothing is left, the dialog is dismissed and the activity finishes, though
                // the rest of this case still runs.
                if (urls.size() == 0) {
                    dialogDelete.dismiss();
                    finish();
                }
                // The count was just set to 0, so this branch always runs and selection mode
                // always ends after a delete. The label then shows only "0".
                if (numberImageVideoDelete == 0) {
                    lineDelte.setVisibility(View.GONE);
                    getSupportActionBar().show();
                    checkLongClick = 0;
                }
                checkBoxDelete.setText(numberImageVideoDelete + "");
                adapter = new CustomView(urls, this,
                        MainListImagVideo.this, this, this);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setAdapter(adapter);
                dialogDelete.dismiss();
                Toast.makeText(this, "Successfully deleted videos", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnDialogDeleteCancel:
                dialogDelete.dismiss();
                break;
        }

    }

    /**
     * Stops ViewService when the stored "checkClose" value is 3; any other value, including the
     * default 0, leaves it running.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences sharedPreferences2 = getSharedPreferences("abc", Context.MODE_PRIVATE);
        int checkClose = sharedPreferences2.getInt("checkClose", 0);
        if (checkClose == 3) {

            stopService(new Intent(this, ViewService.class));
        }
    }

    /**
     * ViewService is stopped whenever this activity is destroyed, and the banner is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, ViewService.class));
        if (bannerAdResult != null) {
            bannerAdResult.destroy();
        }

    }

    /**
     * Enters selection mode and flags item k. The first long press flags k and counts it. Later
     * long presses count an item only if it is not yet flagged. Example: a long press on item 2
     * gives count 1, another on item 2 keeps 1, then item 5 gives 2. Returns null because the
     * interface's return type is Void.
     */
    @Override
    public Void onlongClick(int k) {

        lineDelte.setVisibility(View.VISIBLE);
        getSupportActionBar().hide();
        if (checkLongClick == 0) {
            urls.get(k).setCheckLongClick(true);
            numberImageVideoDelete++;
        }
        if (!urls.get(k).isCheckLongClick() && checkLongClick == 1) {
            numberImageVideoDelete++;
            urls.get(k).setCheckLongClick(true);
        }
        checkLongClick = 1;
        checkBoxDelete.setText(numberImageVideoDelete + " Selected");
        adapter.notifyDataSetChanged();
        return null;
    }

    /**
     * type is updated on every tap, but the item opens only outside selection mode. The path and
     * type are stored under "url" and "typer", the same keys onCreate reads to choose the folder
     * and type. Images also pass the whole urls list as a parcelable extra, while videos pass only
     * the stored path. This activity finishes in both cases.
     */
    @Override
    public void iOnClickIntent(int position, int typer) {
        type = typer;
        if (checkLongClick == 0) {

            SharedPreferences shared = getSharedPreferences("abc", MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            if (typer == 1) {
                editor.putString("url", urls.get(position).getUrl());
                editor.putInt("typer", 1);
                editor.commit();
                Intent intent = new Intent(this, MainShowImage.class);
                intent.putParcelableArrayListExtra("LIST", urls);
                startActivity(intent);

            } else {
                editor.putString("url", urls.get(position).getUrl());
                editor.putInt("typer", 2);
                editor.commit();
                Intent intent = new Intent(this, VideoViewActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }


    /**
     * Taps toggle an item's flag only in selection mode. Example: with items 1 and 3 flagged
     * (count 2), tapping 3 gives count 1. Tapping 1 then gives 0, which hides the delete bar,
     * shows the action bar and leaves selection mode. Tapping 4 instead would have given count 3.
     */
    @Override
    public void seleckFile(int position) {
        if (checkLongClick == 1) {
            if (urls.get(position).isCheckLongClick() == true) {
                urls.get(position).setCheckLongClick(false);
                numberImageVideoDelete--;
                if (numberImageVideoDelete == 0) {
                    lineDelte.setVisibility(View.GONE);
                    getSupportActionBar().show();
                    checkLongClick = 0;
                }
            } else {
                urls.get(position).setCheckLongClick(true);
                numberImageVideoDelete++;
            }
            checkBoxDelete.setText(numberImageVideoDelete + " Selected");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts MainGallery and finishes; super.onBackPressed then runs on an activity that is
     * already finishing.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainListImagVideo.this, MainGallery.class);
        startActivity(intent);
        finish();
        super.onBackPressed();

    }


}
