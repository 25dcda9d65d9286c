/*
 * Wraps a paged tab view in a storage write permission gate, and adds camera capture and a sort
 * panel. onCreate, onRequestPermissionsResult and onResume all lead to setUpGallery, and the
 * checkPermissions flag keeps it from running twice. The selected tab index picks the capture
 * type: position 0 takes a photo and position 1 a video. The capture is written to a timestamped
 * file in a Gallery folder on external storage and recorded in the "abc" preferences when the
 * camera returns. Sort choices go to the same preferences, and a sticky EventBus event announces
 * each change.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.children.MessageEvent;
import com.LanneLix.PrivatePhoto.Gallery.fragment.FragmentManagera;
import com.LanneLix.PrivatePhoto.Gallery.util.GalleryAds;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets up the photo and video tabs, the filter panel and the camera capture once storage write
 * permission is held. Nothing is built until then, so view fields stay null until setUpGallery
 * runs.
 */
public class MainGallery extends AppCompatActivity {
    private Toolbar toolbar;
    private ViewPager pager;
    private TabLayout tabLayout;
    /**
     * Request code shared by photo and video capture, so onActivityResult tells the two apart only
     * through checkType.
     */
    int CAMERA_PIC_REQUEST = 1337;

    private Button btn_asscending_filter_main_activity;
    private Button btn_descending_filter_main_activity;
    private Button btn_name_filter_main_activity;
    private Button btn_date_filter_main_activity;
    private Button btn_size_filter_main_activity;

    private LinearLayout linear_filter_main_activity;
    /**
     * Index of the current pager page: 0 leads to photo capture, 1 to video capture, and any other
     * value captures nothing.
     */
    private int checkType = 0;
    /**
     * Absolute path of the file handed to the camera; it is set just before the capture intent
     * starts and read back in onActivityResult.
     */
    private String filename;
    private Uri imageUri;

    /**
     * Each is a 0/1 flag: name, date and size form one exclusive group, and ascending and
     * descending form another.
     */
    private int filterName = 0, filterDate = 0, filterSize = 0, filterAcending = 1, filterDescending = 0;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * True once the gallery has been built or the permission was already held at creation;
     * onResume reads it to avoid building twice.
     */
    private boolean checkPermissions;
    /**
     * Back presses left before the activity really closes: the first press only shows a toast and
     * drops this to 1.
     */
    int count = 2;
    AdView bannerAdResult;
    /**
     * Counts every onResume, so the activity can give up after repeated returns without the
     * permission.
     */
    int resumeCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_gallery);
        // Read before any request, so onResume can tell whether a grant arrived later, for example
        // from the settings screen.
        checkPermissions   = checkWriteExternalPermission();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // From API 23 on, the permission may need a runtime request; earlier levels grant it
            // at install, so the gallery is built directly.
            checkPermissions();
        } else {
            setUpGallery();
        }

    }

    private void checkPermissions() {
        int checkPermission = ContextCompat.checkSelfPermission(this,
                WRITE_EXTERNAL_STORAGE);

        if (checkPermission != PackageManager.PERMISSION_GRANTED) {

            // Request code 1 is the value matched in onRequestPermissionsResult; the gallery is
            // built there or on a later resume.
            ActivityCompat.requestPermissions(this,
                    new String[] {WRITE_EXTERNAL_STORAGE},
                    1);

        } else {

            setUpGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            case 1: {   if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpGallery();
                // Set after building, so the next onResume sees the flag and skips a second
                // setUpGallery.
                checkPermissions = true;
            } else {
                Toast.makeText(this, "You must agree permission to using app!", Toast.LENGTH_SHORT).show();
                // On denial the app's own details page in system settings opens; when the user
                // comes back, onResume checks the permission again.
                Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                appSettings.addCategory(Intent.CATEGORY_DEFAULT);
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(appSettings);
            }
            }
        }
    }

    private void setUpGallery() {
        // Must come first: every view field and the preferences used further down are assigned
        // only in initView.
        initView();
        setSupportActionBar(toolbar);
        FragmentManagera fragmentManagera = new FragmentManagera(getSupportFragmentManager());
        pager.setAdapter(fragmentManagera);
        tabLayout.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // changeTabsFont walks the tab views, so it has to run after the tabs have been created
        // from the adapter.
        tabLayout.setTabsFromPagerAdapter(fragmentManagera);
        changeTabsFont();
        // Restores the saved sort flags and button highlights before any page is shown.
        checkSelectAuto();
        checkType = sharedPreferences.getInt("frag", 0);
        // Restores the last selected page; the listener below is not yet set, so this restore
        // writes nothing back.
        pager.setCurrentItem(checkType);
        // setOnPageChangeListener fills a separate slot from addOnPageChangeListener, so the tab
        // indicator listener added above keeps getting events too.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,   int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkType = position;
                // Saved on every page change, so the next setUpGallery reopens the same tab and
                // the capture type matches it.
                editor.putInt("frag", position);
                editor.commit();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerAdResult = GalleryAds.Companion.loadBannerAds(this,findViewById(R.id.bannerMain),"YOUR_BANNER_AD_UNIT_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when the permission was never granted and setUpGallery never ran.
        if(bannerAdResult != null) {
            bannerAdResult.destroy();
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_main);
        pager = findViewById(R.id.viewPage);
        tabLayout = findViewById(R.id.tablayout);
        linear_filter_main_activity = findViewById(R.id.linear_filter_main_activity);

        btn_name_filter_main_activity = findViewById(R.id.btn_name_filter_main_activity);
        btn_date_filter_main_activity = findViewById(R.id.btn_date_filter_main_activity);
        btn_size_filter_main_activity = findViewById(R.id.btn_size_filter_main_activity);
        btn_asscending_filter_main_activity = findViewById(R.id.btn_asscending_filter_main_activity);
        btn_descending_filter_main_activity = findViewById(R.id.btn_descending_filter_main_activity);

        // The "abc" file holds the page index, the sort flags and the last capture path and type.
        sharedPreferences = getSharedPreferences("abc", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // The menu holds the capture entry and the sort panel entry handled in
        // onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mn_main_add:
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Gallery");
                // The return value is ignored; if the folder already exists, mkdirs simply returns
                // false.
                folder.mkdirs();
                MediaScannerConnection.scanFile(this, new String[] { folder.getPath() }, new String[] { "image/jpeg/mp4" }, null);

                if (checkType == 0) {
                    // The name comes from the timestamp pattern in currentDateFormat, which has
                    // one-second resolution.
                    filename = Environment.getExternalStorageDirectory()
                            .getPath() + "/Gallery/" + currentDateFormat() + ".jpg";
                    imageUri = Uri.fromFile(new File(filename));
                    try {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // startActivityForResult throws ActivityNotFoundException when no app
                        // handles the capture action, and the catch turns that into a toast.
                        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Device not supported", Toast.LENGTH_SHORT).show();
                    }
                } else if (checkType == 1) {
                    filename = Environment.getExternalStorageDirectory()
                            .getPath() + "/Gallery/" + currentDateFormat() + ".mp4";

                    imageUri = Uri.fromFile(new File(filename));
                    try {
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_VIDEO_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "Device not supported", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.mn_main_filter:
                // The panel takes the toolbar's place; clickFilterResult reverses both steps when
                // the close icon is tapped.
                linear_filter_main_activity.setVisibility(View.VISIBLE);
                getSupportActionBar().hide();
                break;
            default:
                break;
        }
        // Both handled cases fall through to the superclass and return its result, not true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The capture happened when the camera reports RESULT_OK and the file holds what it wrote.
        if (requestCode == CAMERA_PIC_REQUEST) {
            if (filename != null) {
                // The path and the type are stored even on cancel; "typer" is 1 for a photo and 2
                // for anything else, following checkType.
                SharedPreferences preferences = getSharedPreferences(
                        "abc", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("url", filename);
                if (checkType == 0) {
                    editor.putInt("typer", 1);
                } else {
                    editor.putInt("typer", 2);
                }
                editor.commit();
                File file = new File(filename);
                // The media scan and the viewer run only when the camera app actually wrote the
                // file. The framework may create it empty as the camera starts; a cancel leaves it so.
                if (resultCode == RESULT_OK && file.length() > 0) {
                    MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[] { filename }, null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                public void onScanCompleted(String path, Uri uri) {
                                    Log.v("AMBE1203", "file " + path
                                            + " was scanned seccessfully: " + uri);
                                }
                    });

                    // checkType is read again here, so switching tabs while the camera is open
                    // would send the file to the other viewer.
                    if(checkType==0){
                        Intent intent = new Intent(this, MainShowImage.class);
                        intent.putExtra("url", filename);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, VideoViewActivity.class);
                        intent.putExtra("url", filename);
                        startActivity(intent);
                    }
                } else if (file.length() == 0) {
                    // Removes the empty placeholder a cancelled capture leaves; length() is also 0
                    // for a missing file, and delete then just returns false.
                    file.delete();
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String currentDateFormat() {
        // The pattern gives year, month and day, then hours, minutes and seconds, each time field
        // split by underscores, so the names sort by capture time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
        return dateFormat.format(new Date());
    }

    /**
     * A public handler with a single View parameter; one switch on the view id serves the close
     * icon and all five sort buttons.
     */
    public void clickFilterResult(View view) {
        switch (view.getId()) {
            case R.id.image_close_filter_main_activity:
                linear_filter_main_activity.setVisibility(View.GONE);
                getSupportActionBar().show();
                break;
            case R.id.btn_name_filter_main_activity:
                selectName();
                break;
            case R.id.btn_asscending_filter_main_activity:
                selectAsscending();
                break;
            case R.id.btn_date_filter_main_activity:
                selectDate();
                break;
            case R.id.btn_descending_filter_main_activity:
                selectDescending();
                break;
            case R.id.btn_size_filter_main_activity:
                selectSize();
                break;
            default:
                break;
        }
        // Runs after every tap, the close icon included, so the flags are saved and the event
        // posted even when nothing changed.
        checkSelcet();

    }

    /**
     * Each select method highlights one button of its group, resets the others and sets the
     * matching flags, so exactly one flag per group is 1 after the call.
     */
    private void selectDescending() {
        btn_asscending_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result);
        btn_descending_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        filterDescending = 1;
        filterAcending = 0;
    }

    private void selectAsscending() {
        btn_asscending_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        btn_descending_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result);
        filterDescending = 0;
        filterAcending = 1;
    }

    /**
     * Touches only the name, date and size group; the ascending or descending choice stays as it
     * was.
     */
    private void selectSize() {
        btn_name_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result);
        btn_date_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result);
        btn_size_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        filterName = 0;
        filterDate = 0;
        filterSize = 1;
    }

    private void selectDate() {
        btn_name_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result);
        btn_date_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        btn_size_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result);
        filterName = 0;
        filterDate = 1;
        filterSize = 0;
    }

    private void selectName() {
        btn_name_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result_pressed);
        btn_date_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result);
        btn_size_filter_main_activity
                .setBackgroundResource(R.drawable.background_button_filter_result);
        filterName = 1;
        filterDate = 0;
        filterSize = 0;
    }

    private void checkSelcet() {
        if (filterAcending == 1) {
            if (filterName == 1) {

            } else if (filterDate == 1) {

            } else if (filterSize == 1) {

            }

        } else if (filterDescending == 1) {
            if (filterName == 1) {

            } else if (filterDate == 1) {

            } else if (filterSize == 1) {

            }
        }
        // The five keys are what checkSelectAuto reads back at the next setup.
        editor.putInt("filterNameMain", filterName);
        editor.putInt("filterDateMain", filterDate);
        editor.putInt("filterSizeMain", filterSize);
        editor.putInt("filterDescendingMain", filterDescending);
        editor.putInt("filterAcendingMain", filterAcending);
        editor.commit();
        // Posted sticky, so a subscriber that registers later still gets the latest event on
        // registration; the event carries only a fixed text and no flags.
        EventBus.getDefault().postSticky(new MessageEvent("Hey event subscriber!"));
    }

    private void checkSelectAuto() {
        // With nothing stored yet, the defaults give date order, descending.
        filterName = sharedPreferences.getInt("filterNameMain", 0);
        filterDate = sharedPreferences.getInt("filterDateMain", 1);
        filterSize = sharedPreferences.getInt("filterSizeMain", 0);
        filterDescending = sharedPreferences.getInt("filterDescendingMain", 1);
        filterAcending = sharedPreferences.getInt("filterAcendingMain", 0);
        // A button is highlighted only when exactly one of name, date or size is 1; any other mix
        // leaves the loaded flags as they are and no button pressed.
        if (filterName == 1) {
            if (filterDate == 0) {
                if (filterSize == 0) {
                    selectName();
                }
            }
        } else if (filterDate == 1) {
            if (filterName == 0) {
                if (filterSize == 0) {
                    selectDate();
                }
            }
        } else if (filterSize == 1) {
            if (filterName == 0) {
                if (filterDate == 0) {
                    selectSize();
                }
            }
        }
        // Likewise, descending or ascending is applied only when the two flags differ.
        if (filterDescending == 1) {
            if (filterAcending == 0) {
                selectDescending();
            }
        } else if (filterAcending == 1) {
            if (filterDescending == 0) {
                selectAsscending();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Nothing resets count, so after the first toast every later back press closes the
        // activity.
        if (count == 2) {
            Toast.makeText(this, "You want to quit the application", Toast.LENGTH_SHORT).show();
            count = 1;
        } else {
            super.onBackPressed();
        }

    }

    private void changeTabsFont() {
        // The TabLayout's first child is the strip that holds one view per tab; each tab view's
        // TextView children get the bold asset font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                // A new Typeface is loaded from assets for each TextView found.
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getAssets(), "Raleway-Bold.ttf"));
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        resumeCount ++;
        // Catches a grant made outside the request dialog, such as in the settings screen opened
        // on denial, and builds the gallery then.
        if(checkWriteExternalPermission()){
            if(!checkPermissions){
                setUpGallery();
                checkPermissions = true;
            }
        } else {
            // Without the permission, the third resume closes the activity; for instance launch,
            // return from the dialog, then return from settings.
            if(resumeCount == 3 && !checkWriteExternalPermission()){
                finish();
            }
        }
    }
    private boolean checkWriteExternalPermission() {
        // Checks the storage write permission through checkCallingOrSelfPermission; onCreate
        // stores its result and onResume calls it again on every resume.
        return checkCallingOrSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
