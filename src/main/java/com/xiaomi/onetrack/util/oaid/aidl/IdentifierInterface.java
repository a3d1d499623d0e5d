/*
 * Binder client for a remote identifier service with two calls: getOaid on transaction code 1
 * returns a string, and isLimitTracking on code 2 returns a flag sent as an int. Proxy2 wraps an
 * IBinder obtained by the caller, writes the interface token, and makes a blocking transact. Any
 * Throwable, including one rethrown from the remote side, becomes null or false instead of
 * reaching the caller.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;

public interface IdentifierInterface extends IInterface {
    String getOaid();

    boolean isLimitTracking();

    public static final class Proxy2 implements IdentifierInterface {
        private IBinder remote;

        public Proxy2(IBinder remote) {
            this.remote = remote;
        }

        @Override // com.xiaomi.onetrack.util.oaid.aidl.IdentifierInterface
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String _result = null;
            try {
                data.writeInterfaceToken(StringDecoder.timer(new byte[]{}, 90));
                // Flags 0 make this a two-way call that waits for the reply parcel.
                this.remote.transact(1, data, _reply, 0);
                // readException rethrows an error the remote side wrote into the reply; the catch
                // then yields null.
                _reply.readException();
                _result = _reply.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                _result = null;
            }
            data.recycle();
            _reply.recycle();
            return _result;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this.remote;
        }

        @Override // com.xiaomi.onetrack.util.oaid.aidl.IdentifierInterface
        public boolean isLimitTracking() {
            boolean limited = false;
            Parcel data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.timer(new byte[]{}, 26));
                this.remote.transact(2, data, _reply, 0);
                _reply.readException();
                // Any non-zero int from the service counts as limited; zero or a failure leaves
                // false.
                if (_reply.readInt() != 0) {
                    limited = true;
                }
            } catch (Throwable th) {
                // Failure leaves the result false.
            }
            // Both parcels are recycled after the try/catch, so they go back to the pool on
            // success and on failure alike.
            data.recycle();
            _reply.recycle();
            return limited;
        }
    }
}
