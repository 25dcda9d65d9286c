/* Stand-in for the text sticker library (not served here). */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its child (the photo). The last sticker added is the current one.
 */
public class StickerView extends FrameLayout {
    private final List<TextSticker> stickers = new ArrayList<>();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public StickerView addSticker(TextSticker sticker) {
        stickers.add(sticker);
        invalidate();
        return this;
    }

    /**
     * Puts the sticker in place of the current one; false when there is none.
     */
    public boolean replace(TextSticker sticker) {
        if (stickers.isEmpty()) {
            return false;
        }
        stickers.set(stickers.size() - 1, sticker);
        invalidate();
        return true;
    }

    public List<TextSticker> getStickers() {
        return stickers;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (TextSticker sticker : stickers) {
            sticker.draw(canvas, getWidth(), getHeight());
        }
    }

    /**
     * The view as shown: the photo with its stickers.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
