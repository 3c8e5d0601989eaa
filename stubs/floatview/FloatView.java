// Stands in for the window view of the floating-window library (a StandOut-style window service)
// that FloatingWindow builds on; the library is not available.
package floatview;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import floatservice.FloatService;

/** One floating window: a frame view and the body FrameLayout the service inflates into. */
public class FloatView extends FrameLayout {
	public final FloatService service;
	public final int id;
	public final android.view.View frame;
	public final FrameLayout body;
	public boolean focused;
	public int screenWidth, screenHeight;

	public FloatView(FloatService service, int id) {
		super(service);
		this.service = service;
		this.id = id;
		DisplayMetrics metrics = service.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		frame = new android.view.View(service);
		frame.setBackgroundColor(0xFF37474F);
		addView(frame, new LayoutParams(-1, -1));
		body = new FrameLayout(service);
		addView(body, new LayoutParams(-1, -1));
	}

	@Override
	public FloatService.LayoutParams getLayoutParams() {
		return (FloatService.LayoutParams) super.getLayoutParams();
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// a touch outside takes the focus away, a touch inside gives it
		if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
			service.setFocus(id, false);
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			service.setFocus(id, true);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touches no child takes drag the window
		return service.onBodyTouch(id, this, event);
	}
}
