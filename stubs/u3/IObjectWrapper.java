package u3;

import android.os.IInterface;

/** Stand-in for Play services IObjectWrapper. */
public interface IObjectWrapper extends IInterface {
}
