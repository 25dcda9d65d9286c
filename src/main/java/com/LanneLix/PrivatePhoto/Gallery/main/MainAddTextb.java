/*
 * Lets the user place text stickers over an image passed in by URL and save the combined picture.
 * onCreate loads the image and binds the views, and clickIcon switches between five tool panels
 * through checkView. The font, color, size and alignment tools all restyle the single sticker held
 * in the sticker field, then push it back to the StickerView with replace and invalidate. Typed
 * text becomes a new sticker through savaText, which the back arrow, the save menu, back press and
 * every icon click can trigger. Saving renders the sticker view to a bitmap, writes it and returns
 * to MainShowImage.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanneLix.PrivatePhoto.Gallery.FileUtil;
import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.adapter.AdapterColor;
import com.LanneLix.PrivatePhoto.Gallery.adapter.AdapterFont;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickSetColor;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickSetFont;
import com.LanneLix.PrivatePhoto.Gallery.model.TypeModel;
import com.LanneLix.PrivatePhoto.Gallery.util.GalleryAds;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xw.repo.BubbleSeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainAddTextb extends AppCompatActivity implements IOnClickSetColor, IOnClickSetFont {
    /**
     * Holds the trimmed text of the most recent sticker; only savaText writes it.
     */
    private String content = "";
    private Toolbar toolbar;
    private ImageView imgView;
    private String url;
    /**
     * Tab indicators, one per tool; checkView leaves only the selected one visible.
     */
    private View viewAdd,viewFont,viewColor,viewHeight,viewAlign;
    private Boolean checkBack = true;
    private RelativeLayout layoutAddText;
    private EditText edtAddText;
    private StickerView stickerView;
    /**
     * The sticker every styling callback acts on. savaText replaces it with a fresh instance, so
     * later font, color, size and alignment changes reach only the newest sticker.
     */
    private TextSticker sticker;
    /**
     * Shared by the font and color tools; each click on those tools installs its own adapter here.
     */
    private RecyclerView recyclerViewColor;
    private List<Integer> listColor;
    private List<String> listFont;
    private AdapterColor adapterColor;
    private AdapterFont adapterFont;
    private LinearLayout layoutAlign;
    private LinearLayout layoutSeekBar;
    private BubbleSeekBar bubbleSeekBar;
    /**
     * Inflated once in onCreate and reused by getThumb to paint numbered thumb bitmaps.
     */
    View thumbView;
    AdView bannerAdResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because findViewById returns views only after the layout is
        // set.
        setContentView(R.layout.activity_main_add_textb);

        //hide statusbar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setSupportActionBar, since this call assigns the toolbar field that it
        // passes on.
        initView();
        //config action bar
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar installed the toolbar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        // The image to edit arrives as the "url" extra of the launching intent; Glide loads it
        // into imgView.
        url = getIntent().getStringExtra("url");
        Glide.with(this).load(url).into(imgView);

        // Gives the styling callbacks a sticker object even before any text has been added.
        sticker = new TextSticker(this);
        thumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb,null,false);
        // Kept in a field so onDestroy can destroy the banner.
        bannerAdResult = GalleryAds.Companion.loadBannerAds(this, findViewById(R.id.bannerAddText), "YOUR_AD_UNIT_ID");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAdResult != null){
            bannerAdResult.destroy();
        }
    }
    /**
     * Renders thumbView off screen into a drawable. It writes the progress as the label, measures
     * with UNSPECIFIED so the view takes its natural size, then builds an ARGB bitmap of that
     * size, lays the view out at the origin and draws it. For example, progress 42 yields a bitmap
     * sized to fit the label "42".
     */
    public Drawable getThumb(int progress){
        ((TextView)thumbView.findViewById(R.id.tvProgress)).setText(progress+"");
        // Measuring must come first: before it, the measured width and height are zero, and
        // Bitmap.createBitmap rejects zero sizes.
        thumbView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(),
                thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas= new Canvas(bitmap);
        // Without a layout the view has no bounds, so draw would paint nothing.
        thumbView.layout(0,0,thumbView.getMeasuredWidth(),thumbView.getMeasuredHeight());
        thumbView.draw(canvas);
        return new BitmapDrawable(getResources(),bitmap );
    }
    /**
     * Binds every view field and makes the edit box follow focus: gaining focus asks for the
     * keyboard and losing it asks to hide it.
     */
    private void initView(){
        //anh xa
        toolbar = findViewById(R.id.toolbar_main_add_text);
        imgView = findViewById(R.id.img_main_add_text);
        viewAdd = findViewById(R.id.view_main_add_text_add);
        viewFont = findViewById(R.id.view_main_add_text_font);
        viewColor = findViewById(R.id.view_main_add_text_color);
        viewHeight = findViewById(R.id.view_main_add_text_height);
        viewAlign = findViewById(R.id.view_main_add_text_align);
        layoutAddText = findViewById(R.id.layoutAddText);
        edtAddText = findViewById(R.id.edtTextAdd);
        stickerView = findViewById(R.id.sticker_view);
        recyclerViewColor = findViewById(R.id.recyclerviewColor);
        layoutAlign = findViewById(R.id.layoutAlign);
        layoutSeekBar = findViewById(R.id.layoutSeekBar);
        bubbleSeekBar = findViewById(R.id.seekBar);
        edtAddText.requestFocus();
        edtAddText.setSingleLine(false);
        // Together with setSingleLine(false), this lets Enter insert a line break instead of
        // firing an editor action.
        edtAddText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        edtAddText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(!hasFocus){
                    hideKeyboard(MainAddTextb.this);
                }else {
                    showKeyboard(MainAddTextb.this);

                }
            }

        });
    }
    /**
     * Changes only the window's requested keyboard state rather than showing the keyboard
     * directly; a null activity is ignored.
     */
    public static void showKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Asks again for the keyboard each time the screen resumes, since edtAddText took focus in
        // initView.
        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.showSoftInput(edtAddText, InputMethodManager.SHOW_IMPLICIT);
    }
    //add text menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_add_text, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The back arrow works in three steps. Non-empty text is committed as a sticker.
            // Otherwise, if the edit panel is open, it closes and the add indicator stays visible.
            // Otherwise the screen returns to MainShowImage and an interstitial is shown after
            // 1000 ms.
            case android.R.id.home:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtAddText.getWindowToken(),0);
                if (!edtAddText.getText().toString().trim().equals("")){
                    savaText();
                }else {
                    if (layoutAddText.getVisibility() == View.VISIBLE){
                        layoutAddText.setVisibility(View.GONE);
                        viewAdd.setVisibility(View.VISIBLE);
                    }else {
                        startActivity(new Intent(this, MainShowImage.class));
                        finish();
                        new Handler().postDelayed(new Runnable() {
                            @Override

                            public void run() {
                                GalleryAds.Companion.showAdmobInterstitialAd(MainAddTextb.this,"YOUR_AD_UNIT_ID");
                            }
                        }, 1000);
                    }
                }
            break;
            // With the edit panel open, save commits the typed text or warns when it is blank.
            // Otherwise it writes the image and schedules an interstitial 1000 ms later.
            case R.id.mn_save:
                //click menu save
                if (layoutAddText.getVisibility() == View.VISIBLE){
                    if (!edtAddText.getText().toString().trim().equals("")){
                        savaText();
                    }else {
                        if (edtAddText.getText().toString().trim().equals("")){
                            Toast.makeText(this,"Please enter text!!!",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    saveImage();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GalleryAds.Companion.showAdmobInterstitialAd(MainAddTextb.this,"YOUR_AD_UNIT_ID");
                        }
                    }, 1000);
                }

                break;
        }
        // Both cases use break, so every item still reaches the superclass handler, whose result
        // is returned.
        return super.onOptionsItemSelected(item);
    }
    //sava text
    private void savaText(){
        // Hides the keyboard, takes the trimmed text (for example "  Hi  " becomes "Hi"), clears
        // the box and closes the panel, then adds a blue, centered sticker. Clearing the box
        // matters: callers such as clickIcon and onBackPressed test for non-empty text, so the
        // same text is not added twice.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtAddText.getWindowToken(),0);
        content = edtAddText.getText().toString().trim();
        edtAddText.setText("");
        layoutAddText.setVisibility(View.GONE);
        viewAdd.setVisibility(View.INVISIBLE);
        // A new instance keeps earlier stickers unchanged when this one is restyled later.
        sticker  = new TextSticker(this);
        sticker.setText(content);
        sticker.setTextColor(Color.BLUE);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // Runs after the text and alignment are set, so the sticker is sized to its final content
        // before it is added.
        sticker.resizeText();

        stickerView.addSticker(sticker);
    }
    //save image
    private void saveImage(){
        // If FileUtil.getNewFile returns null for the "Sticker" album, nothing happens: no message
        // is shown and the screen stays open.
        String nameAlbum = "Sticker";
        if (FileUtil.getNewFile(this,nameAlbum)!=null){
            // stickerView.createBitmap flattens the view with its stickers. The file name comes
            // from currentDateFormat, and a false result from TypeModel.Save means nothing was
            // written.
            if (!TypeModel.Save(stickerView.createBitmap(),MainAddTextb.this,currentDateFormat())) {
                // Nothing was written: the text stays on screen to save again.
                Toast.makeText(this, "Failed", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "Saved In Gallery", Toast.LENGTH_LONG).show();
            startActivity(new Intent(MainAddTextb.this,MainShowImage.class));
            finish();
        }
    }
    /**
     * Focuses the view, asks the input method to show, and requests a visible keyboard state. Any
     * exception, such as one from a null view, is printed and swallowed.
     */
    public static void showKeyboardWithFocus(final View view, final Activity activity) {
        try {
            view.requestFocus();
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    //click icon
    public void clickIcon(View view) {
        // Each case first calls checkView, which resets all panels, and then opens its own. The
        // font and color cases rebuild their list and adapter on every click.
        switch (view.getId()){
            case R.id.ct1:
                checkView(viewAdd);
                showKeyboardWithFocus(edtAddText,this);

                break;

            case R.id.ct2:
                checkView(viewFont);
                // Set again after checkView, because checkView hides this list for every tool
                // except color.
                recyclerViewColor.setVisibility(View.VISIBLE);
                addFont();
                adapterFont = new AdapterFont(listFont,this,this);
                recyclerViewColor.setAdapter(adapterFont);
                recyclerViewColor.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
                break;
            case R.id.ct3:
                checkView(viewColor);
                recyclerViewColor.setVisibility(View.VISIBLE);
                adddColor();
                adapterColor = new AdapterColor(this,listColor,this);
                recyclerViewColor.setAdapter(adapterColor);
                recyclerViewColor.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
                break;
            case R.id.ct4:
                checkView(viewHeight);
                layoutSeekBar.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on each click. Each progress value becomes
                // the current sticker's maximum text size, and the sticker is then redrawn.
                bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(int progress, float progressFloat) {
                        sticker.setMaxTextSize(progress);
                        stickerView.replace(sticker);
                        stickerView.invalidate();
                    }
                    @Override
                    public void getProgressOnActionUp(int progress, float progressFloat) {

                    }

                    @Override
                    public void getProgressOnFinally(int progress, float progressFloat) {

                    }
                });
                break;
            case R.id.ct5:
                checkView(viewAlign);
                layoutAlign.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after any tool click, so pending typed text is committed whenever the user switches
        // tools.
        if (!edtAddText.getText().toString().trim().equals("")){
            savaText();
        }
    }
    //check add icon view
    private void checkView(View view){
        if (viewAdd.equals(view)){
            layoutAddText.setVisibility(View.VISIBLE);
            viewAdd.setVisibility(View.VISIBLE);
        }else{
            viewAdd.setVisibility(View.INVISIBLE);
            layoutAddText.setVisibility(View.GONE);
        }
        if (viewFont.equals(view)){
            viewFont.setVisibility(View.VISIBLE);
        }else{
            viewFont.setVisibility(View.INVISIBLE);
        }
        if (viewColor.equals(view)){
            recyclerViewColor.setVisibility(View.VISIBLE);
            viewColor.setVisibility(View.VISIBLE);
        }else{
            viewColor.setVisibility(View.INVISIBLE);
            recyclerViewColor.setVisibility(View.GONE);
        }
        if (viewHeight.equals(view)){
            viewHeight.setVisibility(View.VISIBLE);
            layoutSeekBar.setVisibility(View.VISIBLE);
        }else{
            viewHeight.setVisibility(View.INVISIBLE);
            layoutSeekBar.setVisibility(View.GONE);
        }
        if (viewAlign.equals(view)){
            viewAlign.setVisibility(View.VISIBLE);
            layoutAlign.setVisibility(View.VISIBLE);
        }else {
            viewAlign.setVisibility(View.INVISIBLE);
            layoutAlign.setVisibility(View.GONE);
        }

    }
    //override interface
    @Override
    public void setColorText(int color) {
        // The value is a color resource id taken from listColor, not an ARGB value, so it is
        // resolved through getResources before use.
        sticker.setTextColor(getResources().getColor(color));
        stickerView.replace(sticker);
        stickerView.invalidate();
    }

    @Override
    public void clickSetFont(String font) {
        // The value is an asset file name taken from listFont and loaded from the root of the
        // assets folder.
        Typeface typeface = Typeface.createFromAsset(getAssets(),font);
        sticker.setTypeface(typeface);
        stickerView.replace(sticker);
        stickerView.invalidate();
    }
    // when press back
    @Override
    public void onBackPressed() {
        // Follows the same steps as the back arrow, but shows no interstitial and leaves the add
        // indicator unchanged when it closes the panel.
        if (!edtAddText.getText().toString().trim().equals("")){
            savaText();
        }else{
            if (layoutAddText.getVisibility() == View.VISIBLE){
                layoutAddText.setVisibility(View.GONE);
            }else{
                startActivity(new Intent(this, MainShowImage.class));
                finish();
                // Called after finish; the activity is already finishing, and this completes the
                // default back handling.
                super.onBackPressed();
            }

        }
    }

    /**
     * Each button sets the alignment, resizes the sticker so its layout reflects the change, and
     * then swaps it into the view and redraws.
     */
    public void clickAlign(View view) {
        switch (view.getId()) {
            case R.id.txtNormal:
                sticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
            sticker.resizeText();
            stickerView.replace(sticker);
            stickerView.invalidate();
                break;
            case R.id.txtCenter:
                sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                sticker.resizeText();
                stickerView.replace(sticker);
                stickerView.invalidate();
                break;
            case R.id.txtOpposite:
                sticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                sticker.resizeText();
                stickerView.replace(sticker);
                stickerView.invalidate();
                break;
        }
    }

    /**
     * Rebuilds a list of 16 color resource ids on each call; the list order is what AdapterColor
     * receives.
     */
    private void adddColor(){
        listColor = new ArrayList<>();
        listColor.add(R.color.white);
        listColor.add(R.color.yellow);
        listColor.add(R.color.fuchsia);
        listColor.add(R.color.red);
        listColor.add(R.color.silver);
        listColor.add(R.color.gray);
        listColor.add(R.color.olive);
        listColor.add(R.color.purple);
        listColor.add(R.color.maroon);
        listColor.add(R.color.aqua);
        listColor.add(R.color.lime);
        listColor.add(R.color.teal);
        listColor.add(R.color.green);
        listColor.add(R.color.blue);
        listColor.add(R.color.navy);
        listColor.add(R.color.black);
    }
    /**
     * Rebuilds a list of 40 asset font file names on each call; clickSetFont loads the chosen name
     * with Typeface.createFromAsset.
     */
    private void addFont(){
        listFont = new ArrayList<>();
        listFont.add("BreeSerif.otf");
        listFont.add("iCiel Alina.otf");
        listFont.add("iCiel Altus Extra.ttf");
        listFont.add("iCiel Finch.otf");
        listFont.add("iCiel Finch bold.ttf");
        listFont.add("iCiel Finch ornaments.ttf");
        listFont.add("iCiel Pacifico.otf");
        listFont.add("iCiel TALUHLA.otf");
        listFont.add("iCielAmerigraf.otf");
        listFont.add("iCielBambola.otf");
        listFont.add("iCielCadena.otf");
        listFont.add("iCielParisSerif-Bold.otf");
        listFont.add("No. Seven Regular.otf");
        listFont.add("ParfumerieScriptCurly.otf");
        listFont.add("QuangNinh_1.TTF");
        listFont.add("SVN-Adam Gorry.ttf");
        listFont.add("SVN-Appleberry.ttf");
        listFont.add("SVN-Aptima italic.ttf");
        listFont.add("SVN-Billo.ttf");
        listFont.add("SVN-Bira.ttf");
        listFont.add("SVN-Birth Of A Hero.ttf");
        listFont.add("SVN-Blade runner.ttf");
        listFont.add("SVN-Block.ttf");
        listFont.add("SVN-Cafe Lounge 19.ttf");
        listFont.add("SVN-Carington.ttf");
        listFont.add("SVN-Fiolex Girls.ttf");
        listFont.add("SVN-Gidry.ttf");
        listFont.add("SVN-Gretoon.ttf");
        listFont.add("SVN-Holidays.ttf");
        listFont.add("SVN-KG Ten Thousand Reasons.ttf");
        listFont.add("SVN-Moon Star.ttf");
        listFont.add("SVN-Mutlu.ttf");
        listFont.add("SVN-Olivier.ttf");
        listFont.add("SVN-Poky's.ttf");
        listFont.add("SVN-Ready.ttf");
        listFont.add("SVN-Reliant.ttf");
        listFont.add("SVN-Revolution.ttf");
        listFont.add("SVN-Riesling.ttf");
        listFont.add("SVN-Rocker.ttf");
        listFont.add("SVN-Segoe Print.ttf");
    }

    /**
     * Formats the current time with the default locale as an eight-digit day followed by hour,
     * minute and second joined by underscores; for example, 14:05:09 ends in "_14_05_09".
     */
    private String currentDateFormat() {
        return new SimpleDateFormat("yyyyMMdd_HH_mm_ss")
                .format(new Date());
    }
}
