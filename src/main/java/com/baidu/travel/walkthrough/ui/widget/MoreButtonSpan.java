package com.baidu.travel.walkthrough.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.Gravity;

/**
 * Draws a button image (the "more" or the phone icon) in place of the placeholder characters it
 * covers. The drawable keeps the bounds the caller gave it, so a left bound insets it from the
 * text. gravity places it in its line: 0x58, Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL, puts it on
 * the bottom, raised by padding (the paragraph line spacing below the text). An image taller than
 * the given number of text lines is scaled down to that height. The line keeps its text height.
 */
public class MoreButtonSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final int gravity;
    private final int padding;
    private final int lines;

    public MoreButtonSpan(Drawable drawable, int gravity, int padding, int lines) {
        this.drawable = drawable;
        this.gravity = gravity;
        this.padding = padding;
        this.lines = lines;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Rect bounds = drawable.getBounds();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float scale = Math.min(1f, (float) lines * (fm.descent - fm.ascent) / bounds.bottom);
        Rect line = new Rect((int) x, top, (int) x + bounds.right, bottom - padding);
        Rect place = new Rect();
        Gravity.apply(gravity, (int) (bounds.right * scale), (int) (bounds.bottom * scale), line, place);
        canvas.save();
        canvas.translate(place.left, place.top);
        canvas.scale(scale, scale);
        drawable.draw(canvas);
        canvas.restore();
    }
}
