/*
 * Client-side Binder proxy that queries a remote device-ID service through raw Parcel
 * transactions. Each call writes the same interface token, and for the per-package variants a
 * package name, then sends a fixed transaction code: 1 for the device ID, 2 for OAID, 3 for the
 * tracking flag, 4 and 5 for the per-package IDs. The reply is checked for a remote exception
 * before the result is read. String calls log failures through OaidLog and return ""; the tracking
 * check returns false.
 */
package com.telrirel.safeassistant;

import android.os.IBinder;
import android.os.Parcel;

public final class DeviceIdProxy implements IDeviceIdInterface {
        public DeviceIdProxy(IBinder iBinder) {
            this.remote = iBinder;
        }

        @Override
        public final IBinder asBinder() {
            return this.remote;
        }

        @Override
        public final String getDeviceId() {
            // Both parcels come from the shared pool, and the finally block recycles request and
            // reply whatever the outcome.
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                // The token has to match the descriptor the service checks, or the remote side
                // rejects the transaction.
                obtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                // Flag 0 makes this a synchronous call that blocks until the service replies.
                this.remote.transact(1, obtain, obtain2, 0);
                // readException rethrows an exception the service wrote into the reply, and the
                // catch turns it into "".
                obtain2.readException();
                String readString = obtain2.readString();
                return readString;
            } catch (Throwable e) {
                OaidLog.logError(e);
                return "";
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }

        @Override
        public final String getDeviceIdForPackage(String packageName) {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                // The package name goes after the token, in the order the service reads its
                // arguments.
                obtain.writeString(packageName);
                this.remote.transact(4, obtain, obtain2, 0);
                obtain2.readException();
                String readString = obtain2.readString();
                return readString;
            } catch (Throwable e) {
                OaidLog.logError(e);
                return "";
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }

        @Override
        public final String getOaid() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                this.remote.transact(2, obtain, obtain2, 0);
                obtain2.readException();
                String readString = obtain2.readString();
                return readString;
            } catch (Throwable e) {
                OaidLog.logError(e);
                return "";
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }

        @Override
        public final String getOaidForPackage(String packageName) {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                obtain.writeString(packageName);
                this.remote.transact(5, obtain, obtain2, 0);
                obtain2.readException();
                String readString = obtain2.readString();
                return readString;
            } catch (Throwable e) {
                OaidLog.logError(e);
                return "";
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }

        @Override
        public final boolean isIdTrackingEnabled() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                this.remote.transact(3, obtain, obtain2, 0);
                obtain2.readException();
                // The service sends the boolean as an int; any nonzero value means true.
                boolean z = obtain2.readInt() != 0;
                obtain2.recycle();
                obtain.recycle();
                return z;
            } catch (Throwable th) {
                obtain2.recycle();
                obtain.recycle();
                return false;
            }
        }

        /**
         * If this is null, each string call logs the NullPointerException from transact and
         * returns "".
         */
        public IBinder remote;
    }
