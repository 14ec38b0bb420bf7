// Stand-in for the OpenVPN library's tunnel thread (not served): see VpnStatus.
package de.blinkt.openvpn.core;

public class OpenVPNThread {

    /** Takes an up tunnel down; a tunnel already down is left as it is and nothing is sent. */
    public void stop() {
        if (VpnStatus.isVPNActive()) {
            VpnStatus.setTunnel(null, "DISCONNECTED");
        }
    }
}
