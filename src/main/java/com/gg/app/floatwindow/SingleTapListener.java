/*
 * Reports each single tap-up as handled, so GestureDetector.onTouchEvent returns true for taps.
 */
package com.gg.app.floatwindow;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener
{
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return true;
	}
}
