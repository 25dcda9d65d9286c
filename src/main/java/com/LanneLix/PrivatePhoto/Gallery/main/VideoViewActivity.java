/*
 * Plays one local video whose path is read from the "abc" preferences under "url", with its own
 * controls for play and pause, five-second skips, replay, speed, mute and seeking, plus a menu to
 * rename, share or show details of the file, and a delete button. onCreate removes any view
 * ViewService left in its window manager, binds the views, loads the video in initUI, wires tap
 * handling and starts with the controls hidden. Most playback buttons get their listeners only
 * inside onPrepared, once the player is ready. The onEverySecond runnable keeps the seek bar and
 * time labels current and keeps itself running only while the video plays. onPause saves the
 * position with its path in the "save" preferences, and onResume seeks back to it only when the
 * path matches; the full-screen button hands the path to ViewService and finishes.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.inter.ViewService;
import com.LanneLix.PrivatePhoto.Gallery.util.ConverTimeTo;
import com.LanneLix.PrivatePhoto.Gallery.util.GalleryAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("deprecation")
public class VideoViewActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private VideoView videoView;
    private SeekBar mSeekBar;
    /**
     * The video being played, built from url in getVideo; delete and rename act on it.
     */
    private File file;
    /**
     * Media files found by walkdir under the video's folder; rebuilt in getVideo and before each
     * rename, and read only by the rename duplicate check.
     */
    private ArrayList<File> files_list;
    private TextView mLabelPosition, mLabelDuration;
    TextView txtTiltle;
    private RelativeLayout tabar;
    private ImageView imgSpeed, imgFull, imgPlay, imgForcus, imgNext,
            imgMute, imgReplay, imgMenu, imgBack, imgDelete;
    /**
     * Path of the current video, reloaded from the preferences by getVideo; being static, it is
     * shared by every instance of this class.
     */
    public static String url;
    /**
     * nameVideo is the file name with its extension; cutting its length off the end of url gives
     * the folder path, e.g. "/sdcard/Movies/clip.mp4" gives "/sdcard/Movies/".
     */
    private String nameVideo, urlFolderVideo;
    /**
     * Position in milliseconds that onResume seeks to.
     */
    private int curentTime;
    /**
     * Playback rate, cycled by the speed button through 1.0, 0.5, 0.7, 1.5, 2.0 and back to 1.0;
     * being static, it keeps its value for the next instance.
     */
    public static float speed = 1.0f;
    Handler h;
    private MediaController mediaController;
    /**
     * True while sound is on; the mute button flips it, and onPause and onResume read it to lift
     * or put back the mute.
     */
    private boolean checkVolum = true;
    /**
     * The music volume the user had before mute, given back on unmute and while away.
     */
    private int volume;
    /**
     * True while the controls are hidden, which matches the hidden start set by hideControler in
     * onCreate; each tap on the video flips it.
     */
    private boolean checkFullVideo = true;
    private LinearLayout linearMoreVideo, lnMore;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Set when the overlay permission screen is opened, so onResume can finish the full-screen
     * hand-off once the user returns.
     */
    private boolean checkWindowsManager = false;
    /**
     * Kept as a field because onClick dismisses it when one of its two buttons is pressed.
     */
    private Dialog dialogDeleter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // The "abc" preferences give the video path under "url" and receive "urlVideo" and
        // "checkClose" in displayManager, which reuses this editor.
        sharedPreferences = getSharedPreferences("abc", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // WindowManager.removeViewImmediate throws IllegalArgumentException when the view is not
        // attached; catching it lets the activity open anyway.
        try {
            if (ViewService.windowManager != null) {
                ViewService.windowManager.removeViewImmediate(ViewService.mViewLayout);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The views must be bound first, because initUI, touch and hideControler all use them, and
        // getVideo in initUI writes the title.
        initControl();

        initUI();
        touch();
        hideControler();
    }


    /**
     * Reads the path and shows the name without its extension as the title, e.g.
     * "/sdcard/Movies/clip.v2.mp4" shows "clip.v2".
     */
    private void getVideo() {
        url = getSharedPreferences("abc", MODE_PRIVATE).getString("url", "");
        txtTiltle.setText(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")));
        file = new File(url);
        nameVideo = file.getName();
        files_list = new ArrayList<>();
        // Fills files_list with the media files under the video's own folder and its subfolders.
        walkdir(new File(url.substring(0, url.length() - nameVideo.length())));

    }

    /**
     * Binds the views; mute, full screen, back, delete and menu go to onClick, while play, skip,
     * replay and speed get their listeners in onPrepared.
     */
    private void initControl() {
        linearMoreVideo = findViewById(R.id.linearMoreVideo);
        // The more-menu panel starts hidden and only the menu button shows it.
        linearMoreVideo.setVisibility(View.GONE);
        imgPlay = findViewById(R.id.imgPlay);
        imgForcus = findViewById(R.id.imgForcus);
        imgNext = findViewById(R.id.imgNext);
        imgMute = findViewById(R.id.imgMuti);
        imgMute.setOnClickListener(this);
        imgFull = findViewById(R.id.imgFull);
        imgFull.setOnClickListener(this);
        imgReplay = findViewById(R.id.imgReplay);

        imgSpeed = findViewById(R.id.imgSpeed);
        mediaController = findViewById(R.id.mediaControler);
        mSeekBar = findViewById(R.id.seeker);
        mSeekBar.setOnSeekBarChangeListener(this);
        mLabelPosition = findViewById(R.id.position);
        mLabelDuration = findViewById(R.id.duration);
        videoView = findViewById(R.id.videoview);
        tabar = findViewById(R.id.tabbar);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgDelete = findViewById(R.id.imgdelete);
        imgDelete.setOnClickListener(this);
        imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(this);
        txtTiltle = findViewById(R.id.txtTitle);

    }

    @Override
    public void onClick(View view) {
        // Handles both the toolbar buttons and the delete dialog's buttons, since the delete case
        // registers this activity as their listener.
        switch (view.getId()) {
            case R.id.btnDialogDeleteOk:
                // The dialog closes whether or not the file could be removed; only a success
                // leaves the player for the list screen, because there is nothing left to play.
                boolean deleted = file.delete();
                dialogDeleter.dismiss();
                if (!deleted) {
                    Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(this, "Successfully deleted videos", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, MainListImagVideo.class));
                finish();
                break;
            case R.id.btnDialogDeleteCancel:
                dialogDeleter.dismiss();
                break;
            case R.id.imgBack:
                // Goes back to the list screen and closes this one; the interstitial ad call is
                // posted one second later on this thread's handler.
                startActivity(new Intent(this, MainListImagVideo.class));
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GalleryAds.Companion.showAdmobInterstitialAd(VideoViewActivity.this, "YOUR_AD_UNIT_ID");
                    }
                }, 1000);
                break;
            case R.id.imgdelete:

                // The confirmation dialog opens only if the file still exists; otherwise the
                // button does nothing.
                if (file.exists()) {
                    dialogDeleter = new Dialog(this, R.style.DialogCustomTheme);
                    dialogDeleter.setTitle("Delete image");
                    dialogDeleter.setContentView(R.layout.dialog_delete_image);
                    View btnCancelDelete = dialogDeleter.findViewById(R.id.btnDialogDeleteCancel);
                    btnCancelDelete.setOnClickListener(this);
                    View btnAcceptDelete = dialogDeleter.findViewById(R.id.btnDialogDeleteOk);
                    btnAcceptDelete.setOnClickListener(this);
                    TextView txtNameImages = dialogDeleter.findViewById(R.id.txNameImageDialog);
                    TextView tittleDelte = dialogDeleter.findViewById(R.id.txtTitleDelete);
                    tittleDelte.setText("Delete video");
                    txtNameImages.setText("Are you sure you want to delete the “" + nameVideo + "” video? ");
                    Typeface raleway = Typeface.createFromAsset(getAssets(), "Raleway-Regular.ttf");
                    txtNameImages.setTypeface(raleway);
                    dialogDeleter.show();
                }
                break;
            case R.id.imgFull:
                // Playback stops before the hand-off. On Android M and above, drawing over other
                // apps needs permission: without it the settings screen opens and
                // checkWindowsManager lets onResume finish the hand-off; with it, or on older
                // versions, displayManager runs at once.
                videoView.stopPlayback();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        checkWindowsManager = true;
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), 1002);
                    } else {
                        displayManager();
                    }
                } else {
                    displayManager();
                }

                break;
            case R.id.imgMenu:
                // The menu panel takes the toolbar's place; clickMoreVideo and the playback
                // buttons swap them back.
                tabar.setVisibility(View.GONE);
                linearMoreVideo.setVisibility(View.VISIBLE);
                break;
            case R.id.imgMuti:
                // Mute stores the current music stream volume and sets it to 0 without flags, so
                // no system volume UI appears; unmute sets the stored value again, e.g. 9 goes to
                // 0 and then back to 9.
                if (checkVolum) {
                    volume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    imgMute.setImageResource(R.drawable.ic_volume_off);
                    checkVolum = false;
                } else {
                    ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    imgMute.setImageResource(R.drawable.ic_volume_up);
                    checkVolum = true;
                }
                break;
        }

    }


    /**
     * Hides the controller and toolbar and sets the window to full screen; showControler undoes
     * all three.
     */
    private void hideControler() {
        mediaController.setVisibility(View.GONE);
        tabar.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showControler() {
        mediaController.setVisibility(View.VISIBLE);
        tabar.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * getVideo runs first so url holds the current path; rename calls this again after writing the
     * new path.
     */
    private void initUI() {
        getVideo();
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.requestFocus();

            // At the end of the video the play icon comes back and an interstitial ad call is
            // posted one second later.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    imgPlay.setImageResource(R.drawable.ic_play);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GalleryAds.Companion.showAdmobInterstitialAd(VideoViewActivity.this, "YOUR_AD_UNIT_ID");
                        }
                    }, 1000);

                }
            });
            // Once ready, playback starts and the seek bar maximum is set to the duration in
            // milliseconds, so progress values map straight to positions; onEverySecond then
            // begins refreshing.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onPrepared(final MediaPlayer preparedPlayer) {
                    videoView.start();
                    mSeekBar.setProgress(videoView.getCurrentPosition());
                    mSeekBar.setMax(videoView.getDuration());
                    videoView.seekTo(videoView.getCurrentPosition());
                    mSeekBar.postDelayed(onEverySecond, 10);

                    imgSpeed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Comparing floats with == works here because speed is only ever
                                // set to these exact literals; any other value falls to the last
                                // branch and resets to 1.0.
                                if (speed == 1.0f) {
                                    speed = 0.5f;
                                    Toast.makeText(VideoViewActivity.this, "Play Speed 0.5", Toast.LENGTH_SHORT).show();
                                } else if (speed == 0.5f) {
                                    speed = 0.7f;
                                    Toast.makeText(VideoViewActivity.this, "Play Speed 0.7", Toast.LENGTH_SHORT).show();
                                } else if (speed == 0.7f) {
                                    speed = 1.5f;
                                    Toast.makeText(VideoViewActivity.this, "Play Speed 1.5", Toast.LENGTH_SHORT).show();
                                } else if (speed == 1.5f) {
                                    speed = 2.0f;
                                    Toast.makeText(VideoViewActivity.this, "Play Speed 2", Toast.LENGTH_SHORT).show();
                                } else {
                                    speed = 1.0f;
                                    Toast.makeText(VideoViewActivity.this, "No Speed ", Toast.LENGTH_SHORT).show();
                                }
                                videoView.start();
                                // The rate is set on the prepared MediaPlayer this listener
                                // captured; playback is started just before.
                                preparedPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                                // The refresh chain stops when playback stops, so it is posted
                                // again here.
                                if (videoView.isPlaying()) {
                                    videoView.seekTo(videoView.getCurrentPosition());
                                    mSeekBar.postDelayed(onEverySecond, 10);
                                }
                            } else {
                                Toast.makeText(VideoViewActivity.this, "Sorry decive not support", Toast.LENGTH_SHORT).show();
                            }
                            // Every playback button closes the menu panel and shows the toolbar
                            // again.
                            linearMoreVideo.setVisibility(View.GONE);
                            tabar.setVisibility(View.VISIBLE);
                        }
                    });
                    imgPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Pause records the position; resume seeks to the current position,
                            // starts, and restarts the refresh chain, which ended when playback
                            // paused.
                            if (videoView.isPlaying()) {
                                curentTime = videoView.getCurrentPosition();
                                videoView.pause();
                                imgPlay.setImageResource(R.drawable.ic_play);
                            } else {
                                videoView.seekTo(videoView.getCurrentPosition());
                                videoView.start();
                                imgPlay.setImageResource(R.drawable.ic_pause);
                                mSeekBar.postDelayed(onEverySecond, 10);

                            }
                            linearMoreVideo.setVisibility(View.GONE);
                            tabar.setVisibility(View.VISIBLE);
                        }
                    });
                    imgNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Skips forward 5000 ms, clamped to the duration, e.g. at 58000 of
                            // 60000 the target 63000 becomes 60000.
                            int currentTime = videoView.getCurrentPosition() + 5000;
                            if (currentTime <= videoView.getDuration()) {
                                videoView.seekTo(currentTime);
                            } else {
                                videoView.seekTo(videoView.getDuration());
                            }
                            linearMoreVideo.setVisibility(View.GONE);
                            tabar.setVisibility(View.VISIBLE);
                        }
                    });
                    imgForcus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Skips back 5000 ms, clamped at 0, e.g. 3000 gives -2000, so the seek
                            // goes to 0.
                            int currentTimme = videoView.getCurrentPosition() - 5000;
                            if (currentTimme >= 0) {
                                videoView.seekTo(currentTimme);
                            } else {
                                videoView.seekTo(0);
                            }
                            linearMoreVideo.setVisibility(View.GONE);
                            tabar.setVisibility(View.VISIBLE);
                        }
                    });
                    imgReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Restarts from 0 with the pause icon and a fresh refresh chain.
                            imgPlay.setImageResource(R.drawable.ic_pause);
                            videoView.seekTo(0);
                            mSeekBar.postDelayed(onEverySecond, 10);
                            videoView.start();
                            linearMoreVideo.setVisibility(View.GONE);
                            tabar.setVisibility(View.VISIBLE);
                        }
                    });

                }
            });
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    private void touch() {
        // On Android O and above a tap uses a click listener; older versions use a touch listener,
        // which runs for each motion event and returns false so the event is not consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap first closes the menu panel, then shows or hides the controls
                    // according to checkFullVideo.
                    if (linearMoreVideo.getVisibility() == View.VISIBLE) {
                        linearMoreVideo.setVisibility(View.GONE);
                    }
                    if (checkFullVideo) {
                        showControler();
                        checkFullVideo = false;
                    } else {
                        hideControler();
                        checkFullVideo = true;
                    }
                }
            });
        } else {
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View touchedView, MotionEvent event) {
                    if (linearMoreVideo.getVisibility() == View.VISIBLE) {
                        linearMoreVideo.setVisibility(View.GONE);
                    }
                    if (checkFullVideo) {
                        showControler();
                        checkFullVideo = false;
                    } else {
                        hideControler();
                        checkFullVideo = true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Posts itself again with a 10 ms delay only while the video is playing, so the chain ends at
     * pause or completion and each place that resumes playback posts it again.
     */
    private Runnable onEverySecond = new Runnable() {

        public void run() {

            if (mSeekBar != null) {
                // Seek bar and labels are updated on every run, playing or not; when position
                // equals duration the play icon shows.
                mSeekBar.setProgress(videoView.getCurrentPosition());
                long totalDuration = videoView.getDuration();
                long currentDuration = videoView.getCurrentPosition();

                mLabelDuration.setText(ConverTimeTo.convertMillisecondsToTime(totalDuration));
                mLabelPosition.setText(ConverTimeTo.convertMillisecondsToTime(currentDuration));

                if (totalDuration == currentDuration) {
                    imgPlay.setImageResource(R.drawable.ic_play);
                }

            }
            // While playing, the pause icon shows and the next run is scheduled; otherwise the
            // play icon shows and the chain stops.
            if (videoView.isPlaying()) {
                imgPlay.setImageResource(R.drawable.ic_pause);
                mSeekBar.postDelayed(onEverySecond, 10);
                long totalDuration = videoView.getDuration();
                long currentDuration = videoView.getCurrentPosition();
                mLabelDuration.setText(ConverTimeTo.convertMillisecondsToTime(totalDuration));
                mLabelPosition.setText(ConverTimeTo.convertMillisecondsToTime(currentDuration));
            } else {
                imgPlay.setImageResource(R.drawable.ic_play);
            }
        }
    };


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // This runs for progress set by code and by the user alike; only a user drag seeks, e.g. a
        // drag to 30000 seeks to 30 s and updates the position label.
        if (videoView.isPlaying()) {
            imgPlay.setImageResource(R.drawable.ic_pause);
        } else {
            imgPlay.setImageResource(R.drawable.ic_play);
        }
        if (fromUser == true) {
            videoView.seekTo(progress);
            mLabelPosition.setText(ConverTimeTo.convertMillisecondsToTime(progress));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once more to where the drag ended.
        videoView.seekTo(mSeekBar.getProgress());
    }

    /**
     * Handles the menu panel's rename, details and share buttons; whichever is pressed, the panel
     * closes and the toolbar returns.
     */
    public void clickMoreVideo(View view) {
        switch (view.getId()) {
            case R.id.btnShowVideoRename:
                rename();
                break;
            case R.id.btnShowVideoDetails:
                detailsImage();
                break;
            case R.id.btnShowVideoShare:
                share();
                break;

        }
        linearMoreVideo.setVisibility(View.GONE);
        tabar.setVisibility(View.VISIBLE);
    }

    private void detailsImage() {

        final Dialog dialogInfomation = new Dialog(this, R.style.DialogCustomTheme);
        dialogInfomation.setContentView(R.layout.dialog_infomation);
        Button btnDoneImage = dialogInfomation.findViewById(R.id.btn_ok_dialog_infomation);
        TextView txtNameINF = dialogInfomation.findViewById(R.id.txt_name_dialog_infomation);
        TextView txtDateINF = dialogInfomation.findViewById(R.id.txt_date_dialog_infomation);
        TextView txtSizeINF = dialogInfomation.findViewById(R.id.txt_size_dialog_infomation);
        File file = new File(url);
        // The shown name is the text before the first dot, e.g. "clip.v2.mp4" shows "clip".
        txtNameINF.setText(file.getName().split("\\.")[0]);
        long timeStamp = file.lastModified();
        Date date = new Date(timeStamp);
        // Last-modified time formatted as day/month/year.
        txtDateINF.setText(new SimpleDateFormat("dd/MM/yyyy").format(date));
        // Size in whole megabytes by integer division, e.g. 5767168 bytes shows "5Mb" and any file
        // under 1048576 bytes shows "0Mb".
        txtSizeINF.setText(file.length() / 1024 / 1024 + "Mb");
        btnDoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogInfomation.dismiss();
            }
        });
        dialogInfomation.show();
    }

    private void share() {
        try {
            linearMoreVideo.setVisibility(View.GONE);
            Uri screenshotUri = Uri.parse("file://" + new File(url).getAbsolutePath());
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // An empty VM policy lets the plain file:// URI be shared
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            sharingIntent.setType("video/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "share image File"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GalleryAds.Companion.showAdmobInterstitialAd(VideoViewActivity.this, "YOUR_AD_UNIT_ID");
            }
        }, 2000);

    }

    private void rename() {
        linearMoreVideo.setVisibility(View.GONE);
        final Dialog dialogRename = new Dialog(this, R.style.DialogCustomTheme);
        dialogRename.setContentView(R.layout.dialog_rename_informaiton);
        final EditText edtName = dialogRename.findViewById(R.id.edtNameImageInformation);
        // Prefills the box with the name before its first dot.
        edtName.setText(file.getName().split("\\.")[0]);
        Button btnDoneRename = dialogRename.findViewById(R.id.btn_ok_dialog_rename);
        Button btnCanReaname = dialogRename.findViewById(R.id.btn_can_dialog_infomation_rename);
        btnCanReaname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRename.dismiss();
            }
        });
        btnDoneRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the folder from the path parts except the last, e.g.
                // "/sdcard/Movies/clip.mp4" splits into "", "sdcard", "Movies", "clip.mp4" and
                // gives "/sdcard/Movies".
                String[] sub = url.split("/");
                for (int i = 0; i < sub.length - 1; i++) {
                    if (i == 0) {
                        urlFolderVideo = sub[0];
                    } else {
                        urlFolderVideo = urlFolderVideo + "/" + sub[i];
                    }
                }
                // The last part is the text after the last dot, e.g. "clip.v2.mp4" keeps "mp4".
                String[] nameParts = sub[sub.length - 1].split("\\.");
                String videoFormat = nameParts[nameParts.length - 1];
                String videoName = edtName.getText().toString();
                // The new name keeps the old extension, e.g. typing "holiday" gives
                // "/sdcard/Movies/holiday.mp4".
                String pathRenamedVideo = urlFolderVideo + "/" + videoName + "." + videoFormat;
                // The folder is scanned again on each press so the duplicate check sees its
                // current files; only the four media extensions walkdir accepts are compared, by
                // absolute path.
                files_list = new ArrayList<>();
                walkdir(new File(url.substring(0, url.length() - nameVideo.length())));
                File videoFileRename = new File(pathRenamedVideo);
                boolean duplicate = false;
                for (int i = 0; i < files_list.size(); i++) {
                    if (files_list.get(i).getAbsolutePath().equals(videoFileRename.getAbsolutePath())) {
                        duplicate = true;
                        break;
                    }
                }

                if (!duplicate) {
                    // If renameTo fails nothing is shown and the dialog stays open.
                    if (file.renameTo(videoFileRename)) {
                        Toast.makeText(VideoViewActivity.this, "Set Success", Toast.LENGTH_SHORT).show();

                        // The new path is committed under "url" before initUI, because getVideo
                        // reads it back from there to reload the renamed video.
                        sharedPreferences = getSharedPreferences("abc", MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putString("url", videoFileRename.getAbsolutePath());
                        editor.commit();
                        dialogRename.dismiss();
                        initUI();
                    }
                } else {
                    Toast.makeText(VideoViewActivity.this, "name is duplicate ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogRename.show();
    }

    /**
     * Collects files ending in .mp3, .mp4, .3gp or .wav, in any letter case, and recurses into
     * subfolders. A folder that cannot be listed adds nothing.
     */
    public void walkdir(File dir) {
        File listFile[] = dir.listFiles();
        // Adds to files_list, which the caller empties first, so subfolders add to the same list.
        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    if ((listFile[i].getName().toLowerCase().endsWith(".mp3"))
                            || (listFile[i].getName().toLowerCase().endsWith(".mp4"))
                            || (listFile[i].getName().toLowerCase().endsWith(".3gp"))
                            || (listFile[i].getName().toLowerCase().endsWith(".wav"))) {
                        files_list.add(listFile[i]);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved under "time" in the "save" preferences, with the video it
        // belongs to under "timeUrl".
        SharedPreferences savePreferences = getSharedPreferences("save", MODE_PRIVATE);
        SharedPreferences.Editor editor = savePreferences.edit();
        editor.putInt("time", videoView.getCurrentPosition());
        editor.putString("timeUrl", url);
        // commit writes synchronously, so the position is stored before onResume can read it.
        editor.commit();
        // A mute holds only while this player is in front.
        if (!checkVolum) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences savePreferences = getSharedPreferences("save", MODE_PRIVATE);
        // 0 when nothing was saved yet, or the saved position belongs to another video.
        curentTime = url.equals(savePreferences.getString("timeUrl", "")) ? savePreferences.getInt("time", 0) : 0;
        // Puts the mute back, since onPause restored the volume while away.
        if (!checkVolum) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        // Playback always restarts on resume at the restored position, with the pause icon and a
        // new refresh chain.
        mSeekBar.setProgress(curentTime);
        videoView.seekTo(curentTime);
        videoView.start();
        imgPlay.setImageResource(R.drawable.ic_pause);
        mSeekBar.postDelayed(onEverySecond, 10);
        if (checkWindowsManager) {
            // After the permission screen, this waits one second and then calls displayManager
            // only if the overlay permission was granted; onTick is empty because only the finish
            // matters.
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(VideoViewActivity.this)) {
                            displayManager();
                        }

                    }
                }
            }.start();
        }
    }

    private void displayManager() {
        // Copies the current "url" to "urlVideo" and sets "checkClose" to 3, committing before the
        // service starts; playback then stops, ViewService starts and this screen closes.
        editor.putString("urlVideo", sharedPreferences.getString("url", ""));
        editor.putInt("checkClose", 3);
        editor.commit();
        videoView.stopPlayback();
        startService(new Intent(getApplicationContext(), ViewService.class));
        finish();
    }
}
