/*
 * Drives the main VPN screen. It restores the chosen server's name, flag and credentials from two
 * SharedPreferences files, reads that server's OpenVPN profile from the app assets into config,
 * and passes config with the credentials to OpenVpnApi when the connect button is tapped. Progress
 * comes back as local broadcasts on the "connectionState" action. The receiver sends the "state"
 * extra to setStatus and the traffic extras to the download and upload labels. vpnStart, which
 * only setStatus changes, decides whether a tap offers to disconnect or tries to connect.
 */
package com.talroro.ipsafe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNThread;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import nyfr.OoOo;

public class MainActivity extends AppCompatActivity {
    TextView _connect_text, _contry_text, _download_text, _upload_text;
    ImageView _connect_img;
    ImageView _contry_flag;
    private CheckInternetConnection connection;
    /**
     * config starts empty and is only filled in onCreate, and startVpn sends whatever it holds, so
     * it stays empty when no server is chosen or the asset cannot be read.
     */
    public String config = "", OVPNFile, Countryname, Userid, password;
    /**
     * getdata always replaces this value, falling back to the location icon when no flag id is
     * stored.
     */
    int countryImage = R.drawable.in_flag;
    /**
     * Only a CONNECTED state sets this to true and only DISCONNECTED sets it to false; WAIT, AUTH,
     * RECONNECTING and NONETWORK leave it unchanged.
     */
    public boolean vpnStart;
    private OpenVPNThread vpnThread = new OpenVPNThread();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars());
        windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        _connect_text = findViewById(R.id.connect_text);
        _contry_text = findViewById(R.id.contry_text);
        _download_text = findViewById(R.id.dowmload_text);
        _upload_text = findViewById(R.id.upload_text);
        _connect_img = findViewById(R.id.connectImg);
        _contry_flag = findViewById(R.id.contry_flag);
        // getdata writes to the country views, so it must run after they are found above.
        getdata();
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
        // prepare returns null when this app already holds VPN permission; otherwise the returned
        // intent opens the system consent screen, and onActivityResult only passes the result on
        // to super.
        Intent intent = VpnService.prepare(MainActivity.this);

        // Shows the connected state when a tunnel is already running as this activity is created,
        // so the button offers to disconnect.
        if (VpnStatus.isVPNActive())
            setStatus("CONNECTED");

        Log.v("CHECKSTATE", "start");

        if (intent != null) {
            startActivityForResult(intent, 1);
        }
        // "Select Country" is the default getdata uses when no server is stored, so a profile is
        // only loaded after one has been picked.
        if (!Countryname.equals("Select Country")) {
            _contry_text.setText(Countryname);
            _contry_flag.setImageResource(countryImage);
            try {
                BufferedReader br = null;
                try {
                    // OVPNFile names an asset. Each line is appended with "\n", so config holds
                    // the whole profile text. Read errors are swallowed, which leaves config
                    // partly filled or empty.
                    InputStream is = getAssets().open(this.OVPNFile);
                    br = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = br.readLine()) != null) {
                        this.config += line + "\n";
                    }
                } catch (Exception e) {
                } finally {
                    if (br != null) br.close();
                }

            } catch (Exception e) {
            }
        }
    }

    void getdata() {
        // Server details and login credentials are kept in two separate preference files, and
        // missing entries fall back to empty strings.
        SharedPreferences serverInfo = getSharedPreferences("ServerInfo", MODE_PRIVATE);
        SharedPreferences credentials = getSharedPreferences("Server", MODE_PRIVATE);
        countryImage = serverInfo.getInt("_flag_contry", R.drawable.ic_baseline_location_on_24);
        Countryname = serverInfo.getString("_contryName", "Select Country");
        Userid = credentials.getString("userId", "");
        password = credentials.getString("password", "");
        OVPNFile = serverInfo.getString("_OvpnFilename", "");
        _contry_text.setText(Countryname);
        _contry_flag.setBackgroundResource(countryImage);
    }

    public void ConnectBtn(View view) {
        // Blocks any connect attempt until a server has been chosen.
        if (Countryname == "Select Country") {
            showToast("please select a Server");
        } else {
            if (vpnStart) {
                // The Ok button stops vpnThread but does not reset vpnStart; only a later
                // DISCONNECTED state does that.
                new AlertDialog.Builder(MainActivity.this).setTitle("Disconnected").setMessage("Are you sure you want to disconnect the VPN.")
                        .setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                vpnThread.stop();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else if (getInternetStatus()) {
                // Permission is checked again because it can be revoked after onCreate. When
                // consent is still needed, the VPN is not started and the user must tap again
                // after granting it.
                Intent intent = VpnService.prepare(MainActivity.this);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                } else {
                    _connect_text.setText("Connecting...");
                    startVpn();
                }
            } else {
                showToast("you have no internet connection !!");
            }
        }
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    protected void startVpn() {
        try {
            // The profile text, the display name and the stored credentials go to OpenVpnApi. A
            // RemoteException resets the button to its disconnected look.
            OpenVpnApi.startVpn(this, this.config, this.Countryname, this.Userid, this.password);
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(this, "NO NETWORK", Toast.LENGTH_SHORT).show();
            _connect_text.setText("Disconnect");
            _connect_img.setBackgroundResource(R.drawable.disconnected);
        }
    }

    public void updateConnectionStatus(String duration, String byteIn, String byteOut) {
        _download_text.setText(byteIn);
        _upload_text.setText(byteOut);
        // Each traffic update rechecks connectivity and stops the tunnel when the device has no
        // network.
        if (!getInternetStatus()) {
            vpnThread.stop();
        }
    }

    public void setStatus(String connectionState) {
        // A null state is ignored, and strings that match no case leave the screen as it is.
        if (connectionState != null)
            switch (connectionState) {
                case "DISCONNECTED":
                    vpnStart = false;
                    _connect_text.setText("Disconnect");
                    _connect_img.setImageResource(R.drawable.disconnected);
                    break;
                case "CONNECTED":
                    vpnStart = true;
                    _connect_text.setText("Connected");
                    _connect_img.setImageResource(R.drawable.connected);
                    break;
                case "WAIT":
                    _connect_img.setImageResource(R.drawable.wait);
                    _connect_text.setText("WAIT");
                    break;
                case "AUTH":
                    _connect_img.setImageResource(R.drawable.wait);
                    _connect_text.setText("AUTH");
                    break;
                case "RECONNECTING":
                    _connect_img.setImageResource(R.drawable.disconnected);
                    _connect_text.setText("RECONNECTING");
                    break;
                case "NONETWORK":
                    _connect_img.setImageResource(R.drawable.disconnected);
                    _connect_text.setText("NONETWORK");
                    break;
            }

    }

    public boolean getInternetStatus() {
        return CheckInternetConnection.netCheck(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The state and the traffic figures are handled in separate try blocks, so an error in
            // setStatus still lets the speed labels update.
            try {
                setStatus(intent.getStringExtra("state"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String duration = intent.getStringExtra("duration");
                String lastPacketReceive = intent.getStringExtra("lastPacketReceive");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");

                // Absent extras get placeholder text, so the labels never show null.
                if (duration == null) duration = "00:00:00";
                if (byteOut == null) byteOut = "00 mbp/s";
                if (byteIn == null) byteIn = "00 mbp/s";
                updateConnectionStatus(duration, byteIn, byteOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void onResume() {
        OoOo.get(this);
        // onCreate has registered it already; registering twice would deliver each broadcast twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
        super.onResume();
    }

    public void onPause() {
        // Broadcasts sent while the activity is paused are lost; onResume registers the receiver
        // again, and the next broadcast brings the labels up to date.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    public void SelectServer(View view) {
        // This activity finishes itself, so returning later creates a new instance whose onCreate
        // reads the stored server again.
        startActivity(new Intent(MainActivity.this, server.class));
        MainActivity.this.finish();
    }
}
