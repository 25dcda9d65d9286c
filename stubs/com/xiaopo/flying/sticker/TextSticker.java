/* Stand-in for the text sticker library (not served here). */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A block of text with its colour, typeface, alignment and size, laid out to a width and drawn
 * centred on the canvas.
 */
public class TextSticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float density;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSize = 32;
    private StaticLayout layout;
    private int width;

    public TextSticker(Context context) {
        density = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setColor(Color.BLACK);
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    /**
     * The text is laid out again in that typeface at once.
     */
    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return resizeText();
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /**
     * The text size in sp; the text is laid out again at that size at once.
     */
    public TextSticker setMaxTextSize(float size) {
        maxTextSize = size;
        return resizeText();
    }

    /**
     * Lays the text out again with its current size and alignment.
     */
    public TextSticker resizeText() {
        paint.setTextSize(maxTextSize * density);
        layout = width > 0 ? new StaticLayout(text, paint, width, alignment, 1, 0, false) : null;
        return this;
    }

    void draw(Canvas canvas, int viewWidth, int viewHeight) {
        if (width != viewWidth || layout == null) {
            width = viewWidth;
            resizeText();
        }
        canvas.save();
        canvas.translate(0, (viewHeight - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
