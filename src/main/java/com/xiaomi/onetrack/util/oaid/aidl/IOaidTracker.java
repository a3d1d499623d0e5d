package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface IOaidTracker extends IInterface {
    boolean isSupported();

    String getGuid();

    boolean isLimited();

    void reset();

    abstract class Stub extends Binder implements IOaidTracker {

        public static class Proxy2 implements IOaidTracker {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(StringDecoder2.firstClassRef(new byte[0], 195));
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } catch (Throwable exception) {
                    exception.printStackTrace();
                    return false;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public String getGuid() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.timer(new byte[0], 132));
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } catch (Throwable th) {
                    return null;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void reset() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.timer(new byte[0], 244));
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } catch (Throwable th) {
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
