/*
 * Decides whether work needing a non-roaming network may run, reading NetworkState from the
 * tracker supplied by Trackers. hasConstraint selects WorkSpecs whose required network type is
 * NOT_ROAMING. isConstrained returns true while the state does not meet that requirement.
 */
package work.constraints;

import android.content.Context;
import android.os.Build;

import app.work.Logger2;
import androidx.work.NetworkType;

import trackers.Trackers;

import app.work.model.WorkSpec;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import network.NetworkState;

public final class NetworkNotRoamingController extends ConstraintController {
    public static final String TAG;
    
    public NetworkNotRoamingController(final Context context, final TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }
    
    @Override
    public final boolean hasConstraint(final WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }
    
    @Override
    public final boolean isConstrained(final Object state) {
        final NetworkState networkState = (NetworkState)state;
        final int sdkInt = Build.VERSION.SDK_INT;
        boolean constrained = false;
        // Before API 24 (N), roaming is not checked: only a disconnected state is constrained, and
        // the warning is logged on every call.
        if (sdkInt < Build.VERSION_CODES.N) {
            Logger2.getInstance().warn(NetworkNotRoamingController.TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.", new Throwable[0]);
            if (!networkState.connected) {
                constrained = true;
            }
            return constrained;
        }
        // From API 24 the state must be both connected and not roaming; for example, a connected
        // but roaming network gives true.
        if (!networkState.connected || !networkState.notRoaming) {
            constrained = true;
        }
        return constrained;
    }
    
    static {
        TAG = Logger2.create("NetworkNotRoamingCtrlr");
    }
}
