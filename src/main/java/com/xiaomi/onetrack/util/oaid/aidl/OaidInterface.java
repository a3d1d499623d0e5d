/*
 * Single-call binder client: Proxy2 writes the interface token, sends transaction code 3 to the
 * wrapped IBinder and reads the reply string. A failure prints a stack trace and returns null, and
 * both parcels are recycled on every path because the recycle calls come after the try/catch.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder2;

public interface OaidInterface extends IInterface {
    String getOaid();

    public static final class Proxy2 implements OaidInterface {
        private IBinder remote;

        public Proxy2(IBinder remote) {
            this.remote = remote;
        }

        @Override // com.xiaomi.onetrack.util.oaid.aidl.OaidInterface
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            String _result = null;
            try {
                data.writeInterfaceToken(StringDecoder2.firstClassRef(new byte[]{}, 45));
                // The code must match the remote side's numbering; it is 3 here, where
                // IdentifierInterface uses 1 for its string call.
                this.remote.transact(3, data, _reply, 0);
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
    }
}
