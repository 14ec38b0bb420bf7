/*
 * Holds one server entry: the asset name of its OpenVPN profile, its display name and a drawable
 * id for its flag. These match the keys MainActivity reads from the ServerInfo preferences.
 */
package com.talroro.ipsafe;

public class ServerData {
    public String _OvpnFilename;
    public String _contryName;
    public int _flag_contry;

    public ServerData(String _OvpnFilename, String _contryName, int _flag_contry) {
        this._OvpnFilename = _OvpnFilename;
        this._contryName = _contryName;
        this._flag_contry = _flag_contry;
    }

    public String get_OvpnFilename() {
        return _OvpnFilename;
    }

    public String get_contryName() {
        return _contryName;
    }

    public int get_flag_contry() {
        return _flag_contry;
    }
}
