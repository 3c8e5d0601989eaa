package app.work.model;

import android.net.Uri;

import androidx.work.NetworkType;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for WorkManager's Constraints (older Java form, with public fields). */
public final class Constraints {
    public NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
    public boolean requiresBatteryNotLow;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public ContentUriTriggers contentUriTriggers = new ContentUriTriggers();

    public Constraints() {
    }

    /**
     * Copies triggers and skips storage-not-low; WorkManager shares the trigger object and copies
     * that flag.
     */
    public Constraints(Constraints other) {
        requiredNetworkType = other.requiredNetworkType;
        requiresBatteryNotLow = other.requiresBatteryNotLow;
        requiresCharging = other.requiresCharging;
        requiresDeviceIdle = other.requiresDeviceIdle;
        contentUriTriggers.triggers.addAll(other.contentUriTriggers.triggers);
    }

    public static final class ContentUriTriggers {
        public final Set<Uri> triggers = new HashSet<>();
    }
}
