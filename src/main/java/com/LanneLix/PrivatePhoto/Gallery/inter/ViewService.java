/*
 * Shows a video in a draggable floating overlay window, built only when the "abc" preferences hold
 * checkClose equal to 3 at start. onStartCommand leads to initView, which reads urlVideo.
 * createViewLayout then inflates the player into a MyGroupView, starts playback, sends the user
 * home and builds the window params, and showLayout adds the window. The drag handler and the
 * full-screen button share those params, and the button replaces them on each toggle. Close
 * removes the window and writes checkClose as 2.
 */
package com.LanneLix.PrivatePhoto.Gallery.inter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.LanneLix.PrivatePhoto.Gallery.R;

public class ViewService extends Service implements View.OnTouchListener {
    SharedPreferences sharedPreferences;
    String urlVideo ;
    /**
     * Raw screen point of the last ACTION_DOWN; each move measures total travel from here, not
     * from the previous move event.
     */
    private float mStartX;
    private float mStartY;
    /**
     * Window offset at the last ACTION_DOWN; a move sets the window to this plus the finger's
     * travel.
     */
    private int previousX;
    private int previousY;
    private Window window;
    /**
     * Params the overlay was added with; each full-screen toggle replaces this object, and its
     * fresh x and y of 0 drop any dragged offset and re-centre the window.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Static, so the player can take down the overlay; a new start removes the one shown before
     * createViewLayout builds the next.
     */
    public static WindowManager windowManager;

    public Window getWindow() {
        return window;
    }

    VideoView videoView;
    Button btnfull,btnClose, btnpause;
    RelativeLayout bg;
    /**
     * Root of the overlay; initView checks its parent to tell whether an earlier window is still
     * attached.
     */
    public static MyGroupView mViewLayout;
    int state = 1;
    /**
     * Playback position in ms saved on pause, so the next play resumes there.
     */
    int currentTime;
    /**
     * True while the small window is shown; each press of the full-screen button flips it.
     */
    boolean checkfull = true;
    /**
     * Set when playback completes, so the next play restarts from 0 instead of currentTime.
     */
    boolean checkpause = false;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no interface.
        return null;
    }
    SharedPreferences.Editor editor ;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPreferences = getSharedPreferences("abc",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Any other value, including 0 when the key is absent, leaves the service running with no
        // window; after close writes 2, later starts show nothing until checkClose is 3 again.
        if(sharedPreferences.getInt("checkClose",0)==3){
            initView();
        }
        // Asks the system to restart the service if it is killed; the intent argument is not read
        // here.
        return START_STICKY;
    }
    private void initView() {
        // A window still shown from an earlier start is taken down before the new one is added.
        if (mViewLayout != null && mViewLayout.getParent() != null) {
            windowManager.removeView(mViewLayout);
        }
        // Fetched before createViewLayout, which reads display metrics through it.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        sharedPreferences = getSharedPreferences("abc",MODE_PRIVATE);
        urlVideo = sharedPreferences.getString("urlVideo","");
        // Order matters: createViewLayout builds layoutParams, which showLayout passes to addView.
        createViewLayout();
        showLayout();
    }
    private void showLayout() {
        try {
            // Only IllegalArgumentException is caught; it is logged and the service keeps running
            // without a window.
            windowManager.addView(mViewLayout, layoutParams);
        } catch (IllegalArgumentException e) {
            Log.e("Galerry", "Device Not supported");
        }
    }
    private void createViewLayout() {
        mViewLayout = new MyGroupView(this);
        // Inflating with mViewLayout as root attaches the layout and returns that root, so the
        // lookups below search the player layout.
        View views = View.inflate(this, R.layout.item_view_video, mViewLayout);
        // The listener sits on the root, so dragging moves the whole window.
        mViewLayout.setOnTouchListener(this);
        bg = views.findViewById(R.id.layoutVideoaa);
        videoView = views.findViewById(R.id.videoViewService);
        videoView.setVideoURI(Uri.parse(urlVideo));
        videoView.start();
        // send the user to the home screen so the floating player stays on top
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        btnfull = views.findViewById(R.id.btnFullVideoService);
        btnpause = views.findViewById(R.id.btnPauseVideoService);
        btnClose = views.findViewById(R.id.btnCan);
        layoutParams = new WindowManager.LayoutParams();

        // Android O and later require the application-overlay type for windows over other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //noinspection deprecation
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // With CENTER gravity, layoutParams.x and y are offsets from the screen centre, which is
        // what the drag handler adjusts.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // NOT_FOCUSABLE keeps key input with the window beneath; outside touches are reported, but
        // onTouch does not act on them.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;


        // Screen size is read once here and captured as finals by the full-screen listener below.
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;

        // After the end of the video, the icon shows play and the next press restarts from the
        // start.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnpause.setBackgroundResource(R.drawable.ic_play);
                checkpause = true;
            }
        });
        btnpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(videoView.isPlaying()){
                    // The position is saved before pausing, so resume can seek back to it.
                    currentTime = videoView.getCurrentPosition();
                    videoView.pause();
                    btnpause.setBackgroundResource(R.drawable.ic_play);

                }
                else {
                    // Playback that has completed restarts at 0; a plain pause resumes at
                    // currentTime.
                    if (checkpause) {
                        checkpause = false;
                        videoView.seekTo(0);
                        videoView.start();
                        btnpause.setBackgroundResource(R.drawable.ic_pause);
                    }else {
                        videoView.seekTo(currentTime);
                        videoView.start();
                        btnpause.setBackgroundResource(R.drawable.ic_pause);
                    }
                }
            }
        });
        btnfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full screen: the player background takes the whole display, and the window
                // becomes MATCH_PARENT and opaque.
                if (checkfull) {
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams( width,height);
                    params1.leftMargin = 0;
                    bg.setLayoutParams(params1);
                    btnfull.setBackgroundResource(R.drawable.ic_fullscreen_exit_black_24dp);
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.format = PixelFormat.RGBX_8888;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        //noinspection deprecation
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                    windowManager.updateViewLayout(mViewLayout, layoutParams);

                    checkfull = false;
                }else {
                    // Back to small: the player is half the screen width, e.g. 1080 px wide gives
                    // 540, with its height wrapping the content.
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width/2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.leftMargin = 0;
                    bg.setLayoutParams(params1);
                    btnfull.setBackgroundResource(R.drawable.ic_fullscreen1);
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.format = PixelFormat.TRANSLUCENT;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        //noinspection deprecation
                        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                    windowManager.updateViewLayout(mViewLayout, layoutParams);
                    checkfull = true;
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the window goes; the service keeps running, and mViewLayout loses its
                // parent, so the next initView skips removal.
                windowManager.removeView(mViewLayout);
                editor.putInt("checkClose",2);
                // commit writes synchronously, so the new value is stored before the next start
                // reads it.
                editor.commit();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only down and move are handled; other actions fall through unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                previousX = layoutParams.x;
                previousY = layoutParams.y;
                mStartX = event.getRawX();
                mStartY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Point size = new Point();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    wm.getDefaultDisplay().getRealSize(size);
                }
                // The real display size only goes to the log; nothing below limits the window to
                // the screen.
                Log.e("TAGE", size.x + " h " + size.y);
                // Example: a down at (200,300) with the window at (0,0), then a move to (260,280),
                // sets x=60 and y=-20.
                double x = event.getRawX() - mStartX;
                double y = event.getRawY() - mStartY;
                layoutParams.x = previousX + (int) x;
                layoutParams.y = previousY + (int) y;
                windowManager.updateViewLayout(mViewLayout, layoutParams);
                break;
        }

        // False marks the event unconsumed, so the view's own touch handling still runs after this
        // listener.
        return false;
    }
}
