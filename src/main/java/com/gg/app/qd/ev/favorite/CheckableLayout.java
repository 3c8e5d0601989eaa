/*
 * A RelativeLayout row that works as a Checkable item. setChecked paints the selected-background
 * color, or color 0, which is fully transparent, and toggle goes through setChecked so the flag
 * and the color stay in step.
 */
package com.gg.app.qd.ev.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.gg.app.qd.ev.R;

public class CheckableLayout extends RelativeLayout implements Checkable {

	public boolean checked;

	public CheckableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		setBackgroundColor(checked ?
				getContext().getResources().getColor(R.color.fv_selected_background) : 0);
		this.checked = checked;
	}

	@Override
	public final void toggle() {
		setChecked(!checked);
	}

}
