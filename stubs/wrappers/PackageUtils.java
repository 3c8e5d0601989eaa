package wrappers;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Play services package-manager wrapper. */
public final class PackageUtils {

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }
}
