/*
 * getAdvertisingIdInfo first checks that the Play Store package exists, then binds to the
 * identifier service. It waits on the connection's one-slot queue for the binder and reads the id
 * over a raw Binder transaction in getId. The service is unbound in a finally block, and AdInfo
 * just carries the resulting string.
 */
package com.velvafen.sasa.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the advertising id from Google Play services' identifier service. Blocks while binding,
 * so it must run off the main thread; it throws when Play services is not there.
 */
public class GoogleADUtils {

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Throws NameNotFoundException when the Play Store is not installed.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // When bindService returns false no binding was made, so there is nothing to unbind and an
        // IOException is thrown instead.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // getBinder blocks until onServiceConnected delivers the binder. Android calls
                // that callback on the main thread, which is why the caller has to be on another
                // thread.
                return new AdInfo(getId(connection.getBinder()));
            } finally {
                context.unbindService(connection);
            }
        }
        throw new IOException("Google Play connection failed");
    }

    /**
     * The first transaction of IAdvertisingIdService returns the id.
     */
    private static String getId(IBinder binder) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply; otherwise the id is
            // read as the first string.
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels go back to the pool even when the transaction throws.
            reply.recycle();
            data.recycle();
        }
    }

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private static final class AdvertisingConnection implements ServiceConnection {
        /**
         * With capacity 1, offer drops any later binder while one is waiting, and take waits for
         * the first one.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            queue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        IBinder getBinder() throws InterruptedException {
            return queue.take();
        }
    }
}
