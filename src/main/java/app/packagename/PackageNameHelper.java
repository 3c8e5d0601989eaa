/*
 * Returns the package that owns the app's resources, read from a known string resource, or the
 * context's package name if that lookup fails.
 */
package app.packagename;

import android.content.Context;
import android.content.res.Resources;

import com.gg.app.qd.ev.R;

public final class PackageNameHelper {
  public static String resolvePackageName(Context context) {

    try {
      return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    } catch (Resources.NotFoundException e) {
      return context.getPackageName();
    }
  }
}
