// Stand-in for the OpenVPN library's tunnel state (not served): no real tunnel is made.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VpnStatus {
    /** The application context while the tunnel is up, null while it is down. */
    private static Context tunnel;

    public static boolean isVPNActive() {
        return tunnel != null;
    }

    /** Marks the tunnel up (given a context) or down (null) and sends the "connectionState" broadcast. */
    public static void setTunnel(Context context, String state) {
        Context sender = context != null ? context : tunnel;
        tunnel = context;
        LocalBroadcastManager.getInstance(sender).sendBroadcast(new Intent("connectionState").putExtra("state", state));
    }
}
