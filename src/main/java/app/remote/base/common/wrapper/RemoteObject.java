/*
 * Defines a binder interface identified by DESCRIPTOR, with Stub turning a binder into that
 * interface.
 */
package app.remote.base.common.wrapper;

import android.os.IBinder;
import android.os.IInterface;

/** A binder interface to a remote object. */
public interface RemoteObject extends IInterface {
    String DESCRIPTOR = "app.remote.base.common.wrapper.RemoteObject";

    /** Turns a binder into the interface it carries. */
    abstract class Stub {
        public static RemoteObject asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Only a same-process binder whose local interface implements RemoteObject is
            // returned. A remote binder gives null, because no proxy is built.
            return local instanceof RemoteObject ? (RemoteObject) local : null;
        }
    }
}
