// Stand-in for the OpenVPN library's entry point (not served): no real tunnel is made; a config with a
// remote line counts as connected.
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;

import de.blinkt.openvpn.core.VpnStatus;

public class OpenVpnApi {

    public static void startVpn(Context context, String config, String name, String userId, String password)
            throws RemoteException {
        if (!config.matches("(?s)(.*\n)?remote .*")) {
            throw new RemoteException("No remote in the config of " + name);
        }
        VpnStatus.setTunnel(context.getApplicationContext(), "CONNECTED");
    }
}
