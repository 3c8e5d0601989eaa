/*
 * Tints an ImageView's drawable with a color chosen from a state list read from the first
 * TintOnStateView attribute, and picks the color again every time the view's drawable state
 * changes.
 */
package com.gg.app.qd.ev.sliding.activity;

import dictionary.Styleables;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gg.app.qd.ev.R;


public class TintOnStateImageView extends ImageView
{

    public TintOnStateImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TintOnStateView , 0, 0);
        tintStateList = a.getColorStateList(0);
        a.recycle();
    }

    @Override
    public final void drawableStateChanged()
    {
        super.drawableStateChanged();
        // A missing or stateless list leaves the drawable untinted.
        if (tintStateList != null && tintStateList.isStateful()) {
            // Falls back to the nav_drawer_item_icon_normal color when no entry matches the
            // current state; SRC_IN replaces the drawable's colors but keeps its alpha.
            int color = tintStateList.getColorForState(getDrawableState(), getResources().getColor(R.color.nav_drawer_item_icon_normal));
            super.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }


    public ColorStateList tintStateList;

}
