/*
 * Shows one image full screen within the ordered list of its folder, and lets the user move
 * through that list, open editors, share, rename, delete or set the image as wallpaper. onCreate
 * reads the path from the "url" preference of the "abc" store. It builds listUrl from
 * MainListImagVideo.imagUrl, sorted by the "filterAcendingImg" preference, and finds position, the
 * index of the shown image. Flings, the MyAsyncTask slideshow and delete each move position and
 * urlImage together and reload the PhotoView, while rename, share, details and wallpaper act on
 * whatever urlImage holds at that moment. Flings and rename write the new path back to "url", and
 * several actions schedule an interstitial ad through GalleryAds 1000 ms later.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.adapter.AdapterScreenDailyPager;
import com.LanneLix.PrivatePhoto.Gallery.model.TypeModel;
import com.LanneLix.PrivatePhoto.Gallery.util.GalleryAds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MainShowImage extends AppCompatActivity implements View.OnClickListener {

    public static Bitmap bm;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private PhotoView imgView;
    private Toolbar toolbar;
    private ViewFlipper viewFlipper;
    private ImageView imgViewFliper;
    private LinearLayout linearLayoutMore, linearLayoutBottom;
    private TextView txtNameInfomation, txtDateInformation, txtSizeInfomation, txNameImageDialog;
    private EditText btn_can_dialog_infomation_rename;
    private Button btn_ok_dialog_rename, btnSlideShow;
    private Button btnOkDialog;

    /**
     * Image list passed in the launching intent under "LIST". Only Rename reads it: it refuses a
     * name already taken and rewrites the matching entry's path after a rename.
     */
    private ArrayList<TypeModel> arrayList;
    /**
     * Paths in display order, built by updateInfomation and indexed by position. The pager,
     * flipper, flings and slideshow read it, and delete swaps in a new list holding only files
     * that still exist.
     */
    private List<String> listUrl;


    private GestureDetector gestureDetector;
    /**
     * Next index the slideshow will show. It is volatile because the background loop reads it
     * while the pause button writes it on the UI thread.
     */
    private volatile int slideShowIndex = 0;
    // Minimum horizontal swipe distance for a fling
    int SWIPE_MIN_DISTANCE = 100;
    // Minimum horizontal velocity for a fling
    int SWIPE_MIN_VELOCITY = 100;
    /**
     * Index of the shown image in listUrl. Each path that moves it also sets posImg to the same
     * value.
     */
    private int position;
    /**
     * Absolute path of the shown image. It starts from the "url" preference and is replaced on
     * fling, slideshow step, delete and rename.
     */
    private String urlImage = null;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private MyAsyncTask myAsyncTask;
    private Dialog dialog;
    private ImageView imgBack, imgPause;
    /**
     * Target File for delete and rename. ClickMore and the delete menu item reassign it from
     * urlImage before either action runs.
     */
    private File file;
    String name = "";
    private String fileName;
    /**
     * Folder part of urlImage with no trailing slash. editName sets it, and Rename uses it to
     * build the new path.
     */
    private String urlFolder;
    /**
     * Extension taken by editName, which Rename appends to the typed name.
     */
    String tail = "";
    WallpaperManager myWallpaperManager;
    int check = 0;
    /**
     * Set in onCreate to the index of the opened image in listUrl. Flings save it as "imgClick".
     */
    int posImg = 0;
    private String urlImageNew;
    private List<String> listExisting;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_show_image);
        // Full screen from the start; hiding the bars with a single tap reapplies this flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The "url" preference holds the image's path. editName takes its extension from the text
        // after the last dot.
        sharedPreferences = getSharedPreferences("abc", MODE_PRIVATE);
        urlImage = sharedPreferences.getString("url", "");
        editor = sharedPreferences.edit();
        // initView must run first, because every later step touches the views it looks up.
        initView();
        arrayList = new ArrayList<>();
        if (getIntent() != null) {
            Intent intent = getIntent();

            // This returns null when the extra is absent, a case the next check handles.
            arrayList = intent.getParcelableArrayListExtra("LIST");
        }
        // Opened without the folder's list (from the camera or an editor's save): nothing to compare.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }


        // Skips Glide's disk cache for this load; editName below loads the same path again with
        // default options.
        Glide.with(getApplicationContext()).load(urlImage)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(imgView);

        // editName below sets the title through getSupportActionBar, so the toolbar is installed
        // as the action bar first.
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both bars start hidden, and onSingleTapUp toggles them together.
        getSupportActionBar().hide();

        linearLayoutBottom.setVisibility(View.GONE);

        editName();

        gestureDetector = new GestureDetector(this, new Mygestue());
        // The gesture detector sees every touch first. Returning true marks each event as handled
        // by this listener, and any touch also closes the More panel.
        imgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                if (linearLayoutMore.getVisibility() == View.VISIBLE) {
                    linearLayoutMore.setVisibility(View.GONE);
                }

                return true;

            }

        });
        // Builds listUrl, which the pager, the flipper and the position lookup below all need, so
        // it must run before them.
        updateInfomation();
        pagerAdapter = new AdapterScreenDailyPager(getSupportFragmentManager(), listUrl);
        viewPager.setAdapter(pagerAdapter);

        // One ImageView per path is added to the flipper, which then cycles through them every
        // 2000 ms on its own.
        for (String slideImage : listUrl) {
            setFlipperImage(slideImage);
        }

        viewFlipper.setAutoStart(true);
        viewFlipper.setFlipInterval(2000);
        viewFlipper.startFlipping();

        // updateInfomation makes sure listUrl contains urlImage, so this index is never -1. For
        // [a, b, c] opened on b it is 1.
        position = posImg = listUrl.indexOf(urlImage);


    }

    /**
     * Adds one page to the flipper. The image loads asynchronously into a view created with the
     * application context.
     */
    private void setFlipperImage(String slideImage) {
        ImageView item = new ImageView(getApplicationContext());
        Glide.with(getApplicationContext()).load(slideImage)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(item);
        viewFlipper.addView(item);
    }

    /**
     * Sorts in place by File.lastModified, oldest first. A missing file reports 0 and so sorts
     * first.
     */
    private void ascendingDate(ArrayList<TypeModel> imagUrl) {
        Collections.sort(imagUrl, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
                File f1 = new File(o1.getUrl());
                File f2 = new File(o2.getUrl());
                if (f1.lastModified() > f2.lastModified()) {
                    return 1;
                } else if (f1.lastModified() == f2.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Uses the same test as ascendingDate with the arguments swapped, giving newest first, so a
     * missing file sorts last.
     */
    private void decreaseDate(ArrayList<TypeModel> imagUrl) {
        Collections.sort(imagUrl, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
                File f1 = new File(o2.getUrl());
                File f2 = new File(o1.getUrl());
                if (f1.lastModified() > f2.lastModified()) {
                    return 1;
                } else if (f1.lastModified() == f2.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * "Size" order here is the file's byte count, largest first.
     */
    private void decreaseSize(ArrayList<TypeModel> imagUrl) {
        // File.length returns 0 for a missing file, so such entries end up after all others here.
        Collections.sort(imagUrl, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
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
     * Smallest file first.
     */
    private void ascendingSize(ArrayList<TypeModel> imagUrl) {
        // Missing files, having length 0, come first.
        Collections.sort(imagUrl, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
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
     * Orders by full path with String.compareTo, which compares UTF-16 units and is
     * case-sensitive. So "/d/B.jpg" sorts before "/d/a.jpg", and folder names decide the order
     * before file names do.
     */
    public static void ascendingName(ArrayList<TypeModel> imagUrl) {
        Collections.sort(imagUrl, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
                return o1.getUrl().compareTo(o2.getUrl());
            }
        });

    }

    /**
     * Reverse of ascendingName, obtained by swapping the arguments.
     */
    private void decreaseName(ArrayList<TypeModel> imagUrl) {
        Collections.sort(imagUrl, new Comparator<TypeModel>() {
            @Override
            public int compare(TypeModel o1, TypeModel o2) {
                return o2.getUrl().compareTo(o1.getUrl());
            }
        });

    }

    /**
     * Sorts the list shared through MainListImagVideo.imagUrl in place, so the new order is seen
     * wherever that static list is read. It then copies the paths into a fresh listUrl.
     */
    private void updateInfomation() {
        ArrayList<TypeModel> imagUrl = MainListImagVideo.imagUrl;
        // Before any folder was listed there is no folder list.
        if (imagUrl == null) {
            imagUrl = new ArrayList<>();
        }
        // Values 1 to 6 pick name, date or size, first ascending and then descending. The default
        // 1 is name ascending, and any other value leaves the list in its current order.
        int val = sharedPreferences.getInt("filterAcendingImg", 1);
        if (val == 1) {
            ascendingName(imagUrl);
        } else if (val == 2) {
            ascendingDate(imagUrl);
        } else if (val == 3) {
            ascendingSize(imagUrl);
        } else if (val == 4) {
            decreaseName(imagUrl);
        } else if (val == 5) {
            decreaseDate(imagUrl);
        } else if (val == 6) {
            decreaseSize(imagUrl);
        }
        // listUrl holds only the paths; its indexes match the sorted TypeModel list at this
        // moment.
        listUrl = new ArrayList<>();
        for (int i = 0; i < imagUrl.size(); i++) {
            listUrl.add(imagUrl.get(i).getUrl());
        }
        // Opened on an image the listed folder does not hold (from the camera or an editor's
        // save): browse this image alone.
        if (!listUrl.contains(urlImage)) {
            listUrl.clear();
            listUrl.add(urlImage);
        }
    }

    /**
     * Splits urlImage into folder, base name and extension. For "/sdcard/DCIM/a.jpg", split("/")
     * gives ["", "sdcard", "DCIM", "a.jpg"]. That yields name "a", tail "jpg" and urlFolder
     * "/sdcard/DCIM", where the leading empty element restores the leading slash. For "a.b.jpg"
     * the tail is "jpg".
     */
    private void editName() {
        // For a last segment with no dot, split yields one element, so name and tail both equal
        // the whole segment: "notes" gives tail "notes".
        String[] namePath = urlImage.split("/");
        fileName = namePath[namePath.length - 1];
        String[] s = namePath[namePath.length - 1].split("\\.");
        name = s[0];
        tail = s[s.length - 1];
        for (int i = 0; i < namePath.length - 1; i++) {
            if (i == 0) {
                urlFolder = namePath[0];
            } else {
                urlFolder += "/" + namePath[i];
            }
        }
        // The title here is the base name without extension, while renames and flings later set it
        // to the full file name.
        getSupportActionBar().setTitle(name);

        Glide.with(getApplicationContext()).load(urlImage)
                .into(imgView);
    }


    /**
     * Handles the edit buttons. Each passes urlImage as "url" to its editor screen, and this
     * screen then finishes in every case, even for a view id not listed.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.txtMainEditEffect:
                Intent intent = new Intent(MainShowImage.this, TestEffect.class);
                intent.putExtra("url", urlImage);
                this.startActivity(intent);
                break;
            case R.id.txtMainEditAddText1:
                Intent intent1 = new Intent(MainShowImage.this, MainAddTextb.class);
                intent1.putExtra("url", urlImage);
                this.startActivity(intent1);
                break;
            case R.id.txtMainEditCrop:
                Intent intent2 = new Intent(this, MainCropImage.class);
                intent2.putExtra("url", urlImage);
                this.startActivity(intent2);
                this.finish();
                break;
        }

        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnDialogDeleteCancel:
                dialog.dismiss();
                break;
            case R.id.btnDialogDeleteOk:
                // Removes the file, then the entry at position. The pass below also drops any
                // other listed path whose file no longer exists.
                file.delete();
                if (listUrl.size() > position) {
                    listUrl.remove(position);
                }
                listExisting = new ArrayList<>();
                for (int i = 0; i < listUrl.size(); i++) {
                    File file = new File(listUrl.get(i));
                    if (file.exists()) {
                        listExisting.add(listUrl.get(i));
                    }
                }
                listUrl.clear();
                listUrl = listExisting;

                Toast.makeText(this, "Successfully deleted photos", Toast.LENGTH_SHORT).show();

                // An emptied list closes the viewer.
                if (listUrl.size() == 0) {
                    this.finish();
                    Toast.makeText(this, "Empty photo folder", Toast.LENGTH_SHORT).show();
                } else {

                    // Picks the image to show next. In [a, b, c], deleting c at 2 leaves size 2
                    // equal to position, so b is shown. Deleting a at 0 shows b, which is now at
                    // 0. Deleting b at 1 falls to the third case and steps back to a at 0.
                    if (listUrl.size() == position && listUrl.size() > 0) {
                        position--;
                        urlImage = listUrl.get(position);
                        editName();
                    } else if (listUrl.size() > 0 && position == 0) {
                        urlImage = listUrl.get(position);
                        editName();
                    } else if (listUrl.size() > 0 && position <= listUrl.size() - 1) {
                        position--;
                        urlImage = listUrl.get(position);
                        editName();
                    }
                    // Keeps the fling start index in step with the image now shown.
                    posImg = position;
                }

                dialog.dismiss();

                break;

            // This case only recolours the button text; the slideshow itself starts from
            // ClickMore.
            case R.id.btnShowImageSlideShow:
                btnSlideShow.setTextColor(getResources().getColor(R.color.black));
                break;

        }

    }

    @SuppressLint("ResourceType")
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void ClickMore(View v) {
        // Every action in the More panel works on the image shown now, so file is refreshed first;
        // Rename reads it.
        file = new File(urlImage);
        switch (v.getId()) {
            case R.id.imgShowImageClose:

                break;

            case R.id.btnShowImageSlideShow:
                SlideShow();
                break;

            case R.id.btnShowImageUse:
                setasWallpaper();
                break;

            case R.id.btnShowImageShare:
                Share();
                break;

            case R.id.btnShowImageRename:
                Rename();
                break;

            case R.id.btnShowImageDetails:
                DetailsImage();
                break;
        }
        // Whatever the action, including close, the panel hides and the toolbar returns.
        linearLayoutMore.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
    }

    private void setasWallpaper() {
        // The wallpaper comes from the view's drawing cache, so it is the bitmap as drawn in the
        // view rather than the file at urlImage.
        imgView.buildDrawingCache();
        Bitmap bitmap = imgView.getDrawingCache();
        myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            // setBitmap may throw IOException, and then neither the toast nor the delayed ad runs.
            myWallpaperManager.setBitmap(bitmap);
            Toast.makeText(this, "Set Success", Toast.LENGTH_SHORT).show();
            // The ad is shown 1000 ms later through GalleryAds, after the toast.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            GalleryAds.Companion.showAdmobInterstitialAd(MainShowImage.this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                        }
                    },
                    1000);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void Share() {
        try {
            File file = new File(urlImage);

            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
            Intent share = new Intent(android.content.Intent.ACTION_SEND);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            share.putExtra(Intent.EXTRA_STREAM, uri);

            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share image File"));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // The ad is scheduled 1000 ms later even when building the chooser threw.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        GalleryAds.Companion.showAdmobInterstitialAd(MainShowImage.this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                    }
                },
                1000);
    }

    private void DetailsImage() {
        Dialog dialogInfomation = new Dialog(MainShowImage.this, R.style.DialogCustomTheme);
        dialogInfomation.setContentView(R.layout.dialog_infomation);

        btnOkDialog = dialogInfomation.findViewById(R.id.btn_ok_dialog_infomation);
        txtNameInfomation = dialogInfomation.findViewById(R.id.txt_name_dialog_infomation);
        txtDateInformation = dialogInfomation.findViewById(R.id.txt_date_dialog_infomation);
        txtSizeInfomation = dialogInfomation.findViewById(R.id.txt_size_dialog_infomation);

        File file = new File(urlImage);
        // The name shown is the text before the first dot: "a.b.jpg" gives "a".
        String[] name = file.getName().split("\\.");
        txtNameInfomation.setText(name[0]);
        long date = file.lastModified();
        Date date1 = new Date(date);
        // The last-modified date is formatted as dd/MM/yyyy in the device's default locale and
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        txtDateInformation.setText(sdf.format(date1));
        // Integer division truncates: 1536 bytes shows "1kb", and anything under 1024 bytes shows
        // "0kb".
        txtSizeInfomation.setText((file.length() / 1024) + "kb");

        btnOkDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInfomation.dismiss();
            }
        });

        dialogInfomation.show();
    }

    /**
     * Starts the slideshow from the current image: bars hidden, pause shown, and the task walks
     * indexes from position to the end without wrapping. With 5 images at position 3, it shows 3,
     * then 4, and stops.
     */
    private void SlideShow() {
        getSupportActionBar().hide();
        linearLayoutBottom.setVisibility(View.GONE);
        imgPause.setVisibility(View.VISIBLE);
        slideShowIndex = position;

        myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute();

    }

    /**
     * Relies on file having been set from urlImage by ClickMore. The dialog is prefilled with the
     * base name before the first dot.
     */
    private void Rename() {
        Dialog dialogRename = new Dialog(MainShowImage.this, R.style.DialogCustomTheme);
        dialogRename.setContentView(R.layout.dialog_rename_informaiton);
        final EditText edt = dialogRename.findViewById(R.id.edtNameImageInformation);
        String[] name = file.getName().split("\\.");
        this.name = name[0];
        edt.setText(this.name);

        btn_ok_dialog_rename = dialogRename.findViewById(R.id.btn_ok_dialog_rename);

        Button btnCan = dialogRename.findViewById(R.id.btn_can_dialog_infomation_rename);
        btnCan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRename.dismiss();
            }
        });
        btn_ok_dialog_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newName = edt.getText().toString();
                // Only trailing whitespace is stripped for the empty check, so "   " is refused
                // while " x" passes.
                String trimmedName = newName.replaceAll("\\s+$", "");
                if (trimmedName.equals("") || trimmedName.length() == 0) {
                    Toast.makeText(MainShowImage.this, "Please enter new name!", Toast.LENGTH_SHORT).show();
                } else {
                    // The new path uses the raw text, not trimmedName, with the stored folder and
                    // extension: in "/sdcard/DCIM", typing "b" gives "/sdcard/DCIM/b.jpg".
                    String newPath = urlFolder + "/" + edt.getText() + "." + tail;
                    int matches = 0;
                    // The clash check covers only the paths in arrayList; when the intent carried
                    // no list, any name goes on to renameTo.
                    for (TypeModel a : arrayList) {
                        if (newPath.trim().equals(a.getUrl())) {
                            matches++;
                        }
                    }
                    if (matches != 0) {
                        Toast.makeText(MainShowImage.this, "Dont rename", Toast.LENGTH_SHORT).show();
                    } else {
                        File file1 = new File(newPath);
                        // renameTo returns false on failure, and then the dialog stays open with
                        // no message.
                        boolean success = file.renameTo(file1);
                        if (success) {
                            // The media scanner is handed the path from before the rename, and the
                            // completion callback does nothing.
                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[]{file.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });

                            Toast.makeText(MainShowImage.this, "Set Success", Toast.LENGTH_SHORT).show();
                            getSupportActionBar().setTitle(edt.getText());
                            // The new path replaces the old one in listUrl at position, in any
                            // matching arrayList entry, in urlImage and in the "url" preference.
                            // So the next opening of this screen starts on the renamed file.
                            listUrl.set(position, file1.getAbsolutePath());
                            for (TypeModel a : arrayList) {
                                if (file.getAbsolutePath().equals(a.getUrl())) {
                                    a.setUrl(file1.getAbsolutePath());
                                }
                            }
                            urlImage = file1.getAbsolutePath();
                            File file = new File(urlImage);
                            // Replaces the title just set from the edit text with the full new
                            // file name, extension included.
                            getSupportActionBar().setTitle(file.getName());
                            Glide.with(getApplicationContext()).load(urlImage)
                                    .into(imgView);
                            editor.putString("url", urlImage);
                            editor.commit();
                            dialogRename.dismiss();
                        }
                    }


                }


            }
        });
        dialogRename.show();
    }

    /**
     * Tints a view's background while it is pressed and clears the tint on release. Returning
     * false lets the view's own touch and click handling still run.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up the views onCreate needs, so it must run after setContentView.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar_main_edit_image);
        imgView = findViewById(R.id.img_manhinh2);
        linearLayoutBottom = findViewById(R.id.linearLayoutBottom);
        linearLayoutMore = findViewById(R.id.linearMore);
        viewPager = findViewById(R.id.pagi_show_image);
        viewFlipper = findViewById(R.id.view_fliper);
        imgViewFliper = findViewById(R.id.img_view_flipper);

        btnSlideShow = findViewById(R.id.btnShowImageSlideShow);
        imgPause = findViewById(R.id.imgPause);
        // Stops the slideshow by pushing slideShowIndex past the end, then restores the toolbar and
        // bottom bar.
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (MainShowImage.this) {
                    slideShowIndex = listUrl.size();
                }
                imgPause.setVisibility(View.GONE);
                getSupportActionBar().show();
                linearLayoutBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_edit_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home and back both reopen MainListImagVideo and finish this screen. An ad follows only when
     * home is pressed during a running slideshow, shown by the visible pause button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(MainShowImage.this, MainListImagVideo.class));
                this.finish();
                if (imgPause.getVisibility() == View.VISIBLE) {
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    GalleryAds.Companion.showAdmobInterstitialAd(MainShowImage.this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                                }
                            },
                            1000);
                }

                break;
            case R.id.mn_main_edit_img_more:

                linearLayoutMore.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                break;
            // Delete asks for confirmation only when the file still exists, and both dialog
            // buttons route to onClick above.
            case R.id.mn_main_edit_img_delete:
                file = new File(urlImage);
                if (file.exists()) {
                    dialog = new Dialog(this, R.style.DialogCustomTheme);
                    dialog.setTitle("Delete image");

                    dialog.setContentView(R.layout.dialog_delete_image);

                    Button btnOk = dialog.findViewById(R.id.btnDialogDeleteOk);
                    Button btnCan = dialog.findViewById(R.id.btnDialogDeleteCancel);

                    btnOk.setOnClickListener(this);
                    btnCan.setOnClickListener(this);

                    txNameImageDialog = dialog.findViewById(R.id.txNameImageDialog);
                    txNameImageDialog.setText("Are you sure you want to delete the “" + file.getName().split("\\.")[0] + "” image? ");
                    // The typeface is read from the bundled assets each time the dialog opens.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "Raleway-Regular.ttf");
                    txNameImageDialog.setTypeface(typeface);
                    dialog.show();

                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running slideshow ends with the screen.
        if (myAsyncTask != null) {
            // With cancel(false) the current sleep finishes, and the loop then sees isCancelled
            // and exits. AsyncTask then calls onCancelled rather than onPostExecute, so no ad is
            // scheduled.
            myAsyncTask.cancel(false);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainShowImage.this, MainListImagVideo.class));
        this.finish();
        super.onBackPressed();
    }

    /**
     * Gesture callbacks fed by the PhotoView touch listener set in onCreate.
     */
    class Mygestue extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // A single tap toggles toolbar and bottom bar together, and hiding them also reapplies
            // full screen.
            if (linearLayoutBottom.getVisibility() == View.GONE) {
                getSupportActionBar().show();
                linearLayoutBottom.setVisibility(View.VISIBLE);
            } else {
                getSupportActionBar().hide();
                linearLayoutBottom.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);
        }

        /**
         * A rightward swipe of more than SWIPE_MIN_DISTANCE px goes to the previous image, wrapping
         * to the last. Any other fling faster than SWIPE_MIN_VELOCITY, with less rightward travel,
         * goes to the next image, wrapping to 0. Every change is written to "imgClick".
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Starts from posImg, the index last reached by fling, delete or slideshow.
            position = posImg;

            if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE)
                    && (Math.abs(velocityX) > SWIPE_MIN_VELOCITY)) {
                // With 4 images, a rightward swipe at 0 wraps to 3, and a qualifying fling at 3 in
                // the other branch wraps to 0.
                if (position > 0) {
                    position--;
                    posImg = position;
                    editor.putInt("imgClick", position);
                    editor.commit();
                } else {
                    position = listUrl.size() - 1;
                    posImg = position;
                    editor.putInt("imgClick", position);
                    editor.commit();
                }
            } else if ((e2.getX() - e1.getX() < SWIPE_MIN_DISTANCE)
                    && (Math.abs(velocityX) > SWIPE_MIN_VELOCITY)) {
                if (position < listUrl.size() - 1) {
                    position++;
                    posImg = position;
                    editor.putInt("imgClick", position);
                    editor.commit();
                } else {
                    position = 0;
                    posImg = position;
                    editor.putInt("imgClick", position);
                    editor.commit();
                }
            }
            // When neither branch matched, as with a slow swipe, the current image is simply
            // reloaded.
            urlImage = listUrl.get(position);

            File file1 = new File(urlImage);
            getSupportActionBar().setTitle(file1.getName());

            Glide.with(MainShowImage.this)
                    .load(listUrl.get(position))
                    .into(imgView);
            // The shown path is saved as "url", which onCreate reads when the screen opens again.
            editor.putString("url", urlImage);
            editor.commit();

            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Publishes one index every 2000 ms until slideShowIndex reaches listUrl.size() or the task is
     * cancelled. Because slideShowIndex is shared, the pause button can end the loop early; its
     * write and the step are made under one lock, so neither is lost.
     */
    class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the shared index without the lock, and the volatile field makes the pause
            // write visible. The loop ends at the first check after the 2000 ms sleep.
            while (slideShowIndex < listUrl.size() && !isCancelled()) {
                // Publishes the index before incrementing it, so the first image shown is the one
                // at position.
                publishProgress(slideShowIndex);
                synchronized (MainShowImage.this) {
                    slideShowIndex++;
                }
                SystemClock.sleep(2000);
            }
            return null;
        }

        /**
         * AsyncTask delivers progress on the UI thread, so the runOnUiThread call below runs at
         * once.
         */
        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            urlImage = listUrl.get(values[0]);
            // Keeps position and posImg on the shown slide, so a fling or a later slideshow
            // continues from it.
            position = posImg = values[0];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(getApplicationContext()).load(urlImage)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .into(imgView);

                }
            });

            File file = new File(urlImage);
            getSupportActionBar().setTitle(file.getName());
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            imgPause.setVisibility(View.GONE);
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            GalleryAds.Companion.showAdmobInterstitialAd(MainShowImage.this, "YOUR_INTERSTITIAL_AD_UNIT_ID");
                        }
                    },
                    1000);


        }
    }
}
