/*
 * Gives IabHelper typed calls on the billing service's binder. asInterface returns the local
 * object when the binder lives in this process and otherwise wraps it in Proxy. Proxy writes each
 * call's arguments into a Parcel in the order the service reads them, runs the transaction and
 * decodes the reply.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Play billing service's binder interface (version 3), written out by hand since the build
 * has no AIDL compiler: only the calls IabHelper makes. A service in this process is used
 * directly; the Play Store's goes through Proxy.
 */
public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Interface token written at the head of every request and registered by the Stub
         * constructor; it must match the service's interface name for the call to be accepted.
         */
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, which IabHelper reports as billing unavailable.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Transaction codes follow the order of the service's interface: isBillingSupported,
         * getSkuDetails, getBuyIntent, getPurchases.
         */
        private static class Proxy implements IInAppBillingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Transaction codes count up from FIRST_CALL_TRANSACTION, and readException rethrows
             * an exception the service wrote into the reply. The request parcel is recycled in all
             * cases. The reply belongs to the caller, who recycles it after reading.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0);
                    reply.readException();
                } finally {
                    data.recycle();
                }
                return reply;
            }

            /**
             * Every request opens with the token, API version and package name, in that order,
             * because the service reads fields by position.
             */
            private Parcel start(int apiVersion, String packageName) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                return data;
            }

            private Bundle readBundle(Parcel reply) {
                // A leading int flags whether a Bundle follows; 0 means the service returned null.
                Bundle bundle = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                reply.recycle();
                return bundle;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(type);
                Parcel reply = call(0, data);
                // This call's reply is a bare int with no presence flag.
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(sku);
                data.writeString(type);
                data.writeString(developerPayload);
                // Code 2 because getSkuDetails holds 1 in the service's order.
                return readBundle(call(2, data));
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(type);
                data.writeString(continuationToken);
                return readBundle(call(3, data));
            }
        }
    }
}
