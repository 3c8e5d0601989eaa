/*
 * Runs as a menu action that starts the app's own launcher activity, taken from the package
 * manager for this package.
 */
package floatui;

import com.gg.app.floatwindow.FloatingWindow;

import android.content.Intent;

/** Menu "Trở về ứng dụng": opens the app, whose screens stop the service when they resume. */
public final class GoBackAction implements Runnable {
	public final FloatingWindow window;

	public GoBackAction(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		Intent intent = window.getPackageManager().getLaunchIntentForPackage(window.getPackageName());
		// Starting an activity outside an activity context needs FLAG_ACTIVITY_NEW_TASK, so the
		// flag is added before the launch intent is handed to startActivity.
		window.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
