/*
 * Reports whether a network is usable by asking the ConnectivityManager for the active network and
 * treating no network, or one not connected, as offline.
 */
package com.talroro.ipsafe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active, connected network.
 */
public class CheckInternetConnection {

    static boolean netCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so the null test must
        // come before isConnected.
        return info != null && info.isConnected();
    }
}
