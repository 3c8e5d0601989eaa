/*
 * Paints a single drawable into the system-window inset margins around a FrameLayout's children.
 * The constructor reads the drawable from the first ScrimInsetsView attribute and turns drawing
 * off. fitSystemWindows stores the insets and turns drawing back on only when a drawable exists.
 * draw then paints the top, bottom, left and right strips over the children. Attaching and
 * detaching hook the drawable's callback to this view and clear it again, so the drawable can ask
 * for redraws only while the view is attached.
 */
package com.gg.app.qd.ev.sliding.activity;

import dictionary.Styleables;
import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;


public class ScrimInsetsFrameLayout extends FrameLayout
{

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ScrimInsetsView, 0, 0);
        // With no attribute array the drawable stays null and the will-not-draw flag keeps its
        // default, so nothing is ever painted.
        if (a == null) return;
        statusBarBackground = a.getDrawable(0);
        a.recycle();

        setWillNotDraw(true);
    }



    @Override
    public final boolean fitSystemWindows(Rect insets)
    {
        // Keeps its own copy so later changes to the caller's rect don't move the strips;
        // returning true marks the insets as consumed by this view.
        this.insets = new Rect(insets);
        setWillNotDraw(statusBarBackground == null);
        ViewCompat.requestApplyInsets(this);

        return true;
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback)
    {
    }

    @Override
    public final void draw(Canvas canvas)
    {
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        // Until insets have arrived, or when no drawable was configured, only the children are
        // drawn.
        if (insets == null || statusBarBackground == null)
            return;

        final int saveCount = canvas.save();

        // Shifting by the scroll offset keeps the strips pinned to the visible edges instead of
        // scrolling away with the content.
        canvas.translate(getScrollX(), getScrollY());

        // draw statusbar region

        tempRect.set(0, 0, width, insets.top);
        statusBarBackground.setBounds(tempRect);
        statusBarBackground.draw(canvas);

        // draw navigation bar region at bottom
        tempRect.set(0, height - insets.bottom, width, height);
        statusBarBackground.setBounds(this.tempRect);
        statusBarBackground.draw(canvas);

        // draw left border
        tempRect.set(0, insets.top, insets.left, height - insets.bottom);
        statusBarBackground.setBounds(tempRect);
        statusBarBackground.draw(canvas);

        // draw right border
        tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
        statusBarBackground.setBounds(tempRect);
        statusBarBackground.draw(canvas);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (statusBarBackground != null) {
            statusBarBackground.setCallback(this);
        }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (statusBarBackground != null) {
            statusBarBackground.setCallback(null);
        }
    }


    /**
     * Read from the first ScrimInsetsView attribute; null means the view never paints strips.
     */
    public Drawable statusBarBackground;
    /**
     * Null until fitSystemWindows runs; draw treats null as nothing to paint.
     */
    public Rect insets;
    public final Rect tempRect = new Rect();            // reused for every drawn region


    public interface OnInsetsCallback
    {
    }

}
