// Stands in for the floating-window library (a StandOut-style window service) that FloatingWindow
// builds on; the library is not available. Only the members the app calls or overrides.
package floatservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import flags.FloatFlags;
import floatview.FloatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each window of a subclass in windowCache, builds it (inflateView, createLayoutParams),
 * adds it to the WindowManager as an application overlay and routes its touches to the hooks.
 */
public abstract class FloatService extends Service {
	public static final WindowCache windowCache = new WindowCache();

	public static final class WindowCache {
		public final Map<Class<?>, SparseArray<FloatView>> windows = new HashMap<>();
	}

	public static class LayoutParams extends WindowManager.LayoutParams {
		public LayoutParams(int id, int width, int height, int x, int y) {
			super(width, height, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
					FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
			this.x = x;
			this.y = y;
		}
	}

	public View windowFrame;
	public WindowManager windowManager;
	// touch start: raw position and the window's x, y, width, height at ACTION_DOWN
	private float downX, downY;
	private int startX, startY, startWidth, startHeight;

	public abstract void inflateView(int id, FrameLayout root);

	public abstract LayoutParams createLayoutParams(int id);

	public int getFlags() { return 0; }

	public String getTitle() { return getClass().getSimpleName(); }

	public String getCloseHint() { return ""; }

	public Intent createCloseIntent(int id) {
		return new Intent(this, getClass()).putExtra("id", id).setAction("CLOSE");
	}

	public void onShow() {}

	public void onHide() {}

	public void onClose(FloatView window) {}

	public void onFocusChange(int id, FloatView window, boolean focused) {}

	public void onCommand(int command) {}

	public void onTouchUp(int id, FloatView window, MotionEvent event) {}

	public void onTouchDrag(int id, FloatView window, MotionEvent event) {}

	public void onTouchRelease(FloatView window, MotionEvent event) {}

	public void onCollapse() {}

	public void onExpand() {}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			int id = intent.getIntExtra("id", 0);
			switch (intent.getAction()) {
				case "SHOW":
				case "RESTORE":
					showWindow(id);
					break;
				case "HIDE":
					hideWindow(id);
					break;
				case "CLOSE":
					closeWindow(id);
					break;
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		for (Integer id : getWindowIds())
			closeWindow(id);
		super.onDestroy();
	}

	public SparseArray<FloatView> cachedWindows() {
		SparseArray<FloatView> windows = windowCache.windows.get(getClass());
		if (windows == null) {
			windows = new SparseArray<>();
			windowCache.windows.put(getClass(), windows);
		}
		return windows;
	}

	public List<Integer> getWindowIds() {
		SparseArray<FloatView> windows = cachedWindows();
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < windows.size(); i++)
			ids.add(windows.keyAt(i));
		return ids;
	}

	public FloatView getFloatView(int id) {
		return cachedWindows().get(id);
	}

	/** Builds the window on first use, or adds a hidden one again (RESTORE). */
	public void showWindow(int id) {
		FloatView window = getFloatView(id);
		if (window == null) {
			final FloatView w = window = new FloatView(this, id);
			cachedWindows().put(id, window);
			windowFrame = window.frame;
			inflateView(id, window.body);
			View corner = window.findViewById(cornerId());
			if (corner != null)
				corner.setOnTouchListener((v, event) -> onCornerTouch(id, w, event));
			window.setLayoutParams(createLayoutParams(id));
			if ((getFlags() & FloatFlags.F_HAS_SUBCRIPTION) != 0)
				notifyWindow(id);
		}
		else if (window.getParent() != null)
			return;
		windowManager.addView(window, window.getLayoutParams());
		onShow();
	}

	public void hideWindow(int id) {
		FloatView window = getFloatView(id);
		if (window == null || window.getParent() == null)
			return;
		windowManager.removeView(window);
		onHide();
	}

	public void closeWindow(int id) {
		FloatView window = getFloatView(id);
		if (window == null)
			return;
		cachedWindows().remove(id);
		if (window.getParent() != null)
			windowManager.removeView(window);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(id);
		onClose(window);
	}

	public void updateViewLayout(int id, LayoutParams params) {
		FloatView window = getFloatView(id);
		if (window != null && window.getParent() != null)
			windowManager.updateViewLayout(window, params);
	}

	/** Focus lets the window take keys (the search box); losing it is reported to the hook. */
	public void setFocus(int id, boolean focused) {
		FloatView window = getFloatView(id);
		if (window == null || window.focused == focused)
			return;
		window.focused = focused;
		LayoutParams params = window.getLayoutParams();
		if (focused)
			params.flags &= ~LayoutParams.FLAG_NOT_FOCUSABLE;
		else
			params.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		updateViewLayout(id, params);
		onFocusChange(id, window, focused);
	}

	/** Moves drag the window, ACTION_UP ends in onTouchUp; then every touch goes to onTouchDrag. */
	public boolean onBodyTouch(int id, FloatView window, MotionEvent event) {
		LayoutParams params = window.getLayoutParams();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startX = params.x;
				startY = params.y;
				break;
			case MotionEvent.ACTION_MOVE:
				if ((getFlags() & FloatFlags.F_FULLSCREEN_THUMB_TARGET_ONLY) != 0 && params.width == LayoutParams.MATCH_PARENT)
					break;
				params.x = startX + (int) (event.getRawX() - downX);
				params.y = startY + (int) (event.getRawY() - downY);
				updateViewLayout(id, params);
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp(id, window, event);
				break;
		}
		onTouchDrag(id, window, event);
		return true;
	}

	/** Touch listener of the window's `corner` view: drags resize the window. */
	public boolean onCornerTouch(int id, FloatView window, MotionEvent event) {
		LayoutParams params = window.getLayoutParams();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startWidth = window.getWidth();
				startHeight = window.getHeight();
				break;
			case MotionEvent.ACTION_MOVE:
				int min = window.findViewById(cornerId()).getWidth() * 2;
				params.width = Math.max(min, startWidth + (int) (event.getRawX() - downX));
				params.height = Math.max(min, startHeight + (int) (event.getRawY() - downY));
				updateViewLayout(id, params);
				break;
			case MotionEvent.ACTION_UP:
				onTouchRelease(window, event);
				break;
		}
		return true;
	}

	public int cornerId() {
		return getResources().getIdentifier("corner", "id", getPackageName());
	}

	public void notifyWindow(int id) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("float", getTitle(), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "float");
		}
		PendingIntent close = PendingIntent.getService(this, id, createCloseIntent(id),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.notify(id, builder
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(getTitle())
				.setContentText(getCloseHint())
				.setContentIntent(close)
				.setOngoing(true)
				.build());
	}
}
