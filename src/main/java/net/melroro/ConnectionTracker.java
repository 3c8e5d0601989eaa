/*
 * Binds and unbinds Android services through one process-wide instance, recording each non-exempt
 * ServiceConnection in a concurrent map. bind refuses stopped packages and registers the
 * connection before calling bindService, dropping the entry if binding fails or throws. unbind
 * uses that entry to pick the object handed to unbindService. ExemptServiceConnection instances
 * bypass the map in both methods.
 */
package net.melroro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import common.ExemptServiceConnection;
import androidx.core.util.Preconditions;

import wrappers.PackageUtils;

public final class ConnectionTracker
{
    /**
     * Maps each tracked connection to the object first registered under an equal key.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> boundConnections;
    public static final Object lock;
    @Nullable
    public static volatile ConnectionTracker instance;
    
    public ConnectionTracker() {
        this.boundConnections = new ConcurrentHashMap<ServiceConnection, ServiceConnection>();
    }
    
    public final void unbind(final Context context, final ServiceConnection serviceConnection) {
        // Exceptions that unbindService raises for a connection it does not know are swallowed, so
        // a repeated unbind returns quietly.
        if (serviceConnection instanceof ExemptServiceConnection || !this.boundConnections.containsKey(serviceConnection)) {
            try {
                context.unbindService(serviceConnection);
            }
            catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ex) {}
            return;
        }
        // The stored object is unbound. For example, after bind(A) and then bind(A2) with A2 equal
        // to A, unbind(A2) unbinds A. The finally block removes the entry even if an uncaught
        // exception escapes.
        try {
            try {
                context.unbindService(this.boundConnections.get(serviceConnection));
            }
            catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ex) {}
        }
        finally {
            this.boundConnections.remove(serviceConnection);
        }
    }
    
    public final boolean bind(final Context context, final String callerName, final Intent intent, final ServiceConnection serviceConnection, final int flags, @Nullable final Executor executor) {
        final ComponentName component = intent.getComponent();
        if (component != null) {
            final String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // If the FLAG_STOPPED bit is set, no bind is attempted and the method returns
                // false. A package that cannot be found is ignored, and binding proceeds.
                if ((PackageUtils.getPackageManager(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0x0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            }
            catch (PackageManager.NameNotFoundException ex) {
            }
        }
        final boolean exempt = serviceConnection instanceof ExemptServiceConnection;
        boolean bound = false;
        if (!exempt) {
            // The warning fires only when an equal but different object is already stored, not
            // when the same object binds again.
            final ServiceConnection previous = this.boundConnections.putIfAbsent(serviceConnection, serviceConnection);
            if (previous != null && serviceConnection != previous) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, callerName, intent.getAction()));
            }
            try {
                // The executor overload exists from API 29 (Q); older devices or a null executor
                // use the classic overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
                    bound = context.bindService(intent, flags, executor, serviceConnection);
                }
                else {
                    bound = context.bindService(intent, serviceConnection, flags);
                }
                return bound;
            }
            finally {
                if (!bound) {
                    this.boundConnections.remove(serviceConnection, serviceConnection);
                }
            }
        }
        final boolean executorSupported = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        boolean bindService;
        if (executorSupported && executor != null) {
            bindService = context.bindService(intent, flags, executor, serviceConnection);
        }
        else {
            bindService = context.bindService(intent, serviceConnection, flags);
        }
        return bindService;
    }
    
    /**
     * The unsynchronized read skips the lock once the volatile instance exists. The second check
     * inside the lock stops two threads from each creating one.
     */
    public static ConnectionTracker getInstance() {
        if (ConnectionTracker.instance == null) {
            synchronized (ConnectionTracker.lock) {
                if (ConnectionTracker.instance == null) {
                    ConnectionTracker.instance = new ConnectionTracker();
                }
            }
        }
        Preconditions.checkNotNull(ConnectionTracker.instance);
        return ConnectionTracker.instance;
    }
    
    static {
        lock = new Object();
    }
}
