/*
 * Activity that lists a fixed set of UDP server entries and records the user's pick. onCreate
 * finds the RecyclerView, and udpServerCall builds the entries, each holding an .ovpn file name, a
 * display label and a flag drawable. It hands them to UpdServerAdapter and registers the click
 * handler. A tap saves that entry's three fields to the "ServerInfo" preferences, then replaces
 * this screen with MainActivity. Both the back method and the Back key also open MainActivity.
 */
package com.talroro.ipsafe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class server extends AppCompatActivity {
    RecyclerView recyclerView;


    /**
     * The same list object is given to the adapter, so an adapter position indexes this list
     * directly.
     */
    List<ServerData> arrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        recyclerView = findViewById(R.id.Udplistview);

        udpServerCall();
    }

    void udpServerCall() {


        // A new list is built on every call; entries appear on screen in the order they are added.
        arrayList = new ArrayList<>();

        // Argument order is file name, display label, flag drawable; only the label is shown, and
        // the file name is what is later saved.
        arrayList.add(new ServerData("AE-Dubai-UDP.ovpn", " Arab Emirates", R.drawable.ae_flag));
        arrayList.add(new ServerData("AL-Tirana-UDP.ovpn", "Albania", R.drawable.al_flag));
        arrayList.add(new ServerData("AR-Buenos Aires-UDP.ovpn", "Argentina", R.drawable.ar_flag));
        // Several entries share one flag drawable (four use australia_flag), so the file name is
        // the only field that tells entries apart.
        arrayList.add(new ServerData("AU-Adelaide-UDP.ovpn", "AU-Adelaide", R.drawable.australia_flag));
        arrayList.add(new ServerData("AU-Melbourne-UDP.ovpn", "AU-Melbourne", R.drawable.australia_flag));
        arrayList.add(new ServerData("AU-Perth-UDP.ovpn", "AU-Perth", R.drawable.australia_flag));
        arrayList.add(new ServerData("AU-Sydney-UDP.ovpn", "AU-Sydney", R.drawable.australia_flag));
        arrayList.add(new ServerData("BE-Brussels-UDP.ovpn", "Belgium", R.drawable.be_flag));
        arrayList.add(new ServerData("BG-Sofia-UDP.ovpn", "Bulgaria", R.drawable.bg_flag));
        arrayList.add(new ServerData("BR-Sao Paulo-UDP.ovpn", "Brazil", R.drawable.brazil_flag));
        arrayList.add(new ServerData("CA-Montreal-UDP.ovpn", "CA-Montreal", R.drawable.ca_flag));
        arrayList.add(new ServerData("CA-Toronto-UDP.ovpn", "CA-Toronto-UDP", R.drawable.ca_flag));
        arrayList.add(new ServerData("CH-Zurich-UDP.ovpn", "Switzerland", R.drawable.ch_flag));
        arrayList.add(new ServerData("CO-Bogota-UDP.ovpn", "Colombia", R.drawable.co_flag));
        arrayList.add(new ServerData("CZ-Prague-UDP.ovpn", "Czech Republic", R.drawable.cz_flag));
        arrayList.add(new ServerData("DE-Frankfurt-UDP.ovpn", "Germany", R.drawable.de_flag));
        arrayList.add(new ServerData("ES-Madrid-UDP.ovpn", "ES-Madrid", R.drawable.es_flag));
        arrayList.add(new ServerData("ES-Valencia-UDP.ovpn", "ES-Valencia", R.drawable.es_flag));
        arrayList.add(new ServerData("FI-Helsinki-UDP.ovpn", "Finland", R.drawable.fl_flag));
        arrayList.add(new ServerData("FR-Bordeaux-UDP.ovpn", "FR-Bordeaux", R.drawable.france_flag));
        arrayList.add(new ServerData("FR-Marseille-UDP.ovpn", "FR-Marseille", R.drawable.france_flag));
        arrayList.add(new ServerData("FR-Paris-UDP.ovpn", "FR-Paris", R.drawable.france_flag));
        arrayList.add(new ServerData("HK-Hong Kong-UDP.ovpn", "Hong Kong", R.drawable.hk_flag));
        arrayList.add(new ServerData("HU-Budapest-UDP.ovpn", "Hungary", R.drawable.hu_flag));
        arrayList.add(new ServerData("IE-Dublin-UDP.ovpn", "Ireland", R.drawable.ie_flag));
        arrayList.add(new ServerData("IL-Tel Aviv-UDP.ovpn", "Israel", R.drawable.il_flag));
        arrayList.add(new ServerData("IN-Virtual-UDP.ovpn", "India", R.drawable.in_flag));
        arrayList.add(new ServerData("IT-Milan-UDP.ovpn", "Italy", R.drawable.it_flag));
        arrayList.add(new ServerData("JP-Tokyo-UDP.ovpn", "Japan", R.drawable.japan_flag));
        arrayList.add(new ServerData("MX-Guadalajara-UDP.ovpn", "Mexico", R.drawable.mx_flag));
        arrayList.add(new ServerData("MY-Kuala Lumpur-UDP.ovpn", "Malaysia", R.drawable.ml_flag));
        arrayList.add(new ServerData("NL-Amsterdam-UDP.ovpn", "Netherlands", R.drawable.nl_flag));
        arrayList.add(new ServerData("NO-Oslo-UDP.ovpn", "Norway", R.drawable.no_flag));
        arrayList.add(new ServerData("NZ-Auckland-UDP.ovpn", "New Zealand", R.drawable.nz_flag));
        arrayList.add(new ServerData("PT-Lisbon-UDP.ovpn", "Portugal", R.drawable.pt_flag));
        arrayList.add(new ServerData("SE-Stockholm-UDP.ovpn", "Sweden", R.drawable.se_flag));
        arrayList.add(new ServerData("SG-UDP.ovpn", "singapore", R.drawable.sg_flag));
        arrayList.add(new ServerData("UK-Birmingham-UDP.ovpn", "United Kingdom", R.drawable.uk_flag));
        arrayList.add(new ServerData("US-New York-UDP.ovpn", "US-New York", R.drawable.us_flag));
        arrayList.add(new ServerData("US-San Jose-UDP.ovpn", "US-San Jose-UDP", R.drawable.us_flag));





        UpdServerAdapter udpServerAdapter = new UpdServerAdapter(arrayList);
        // Fixed size is allowed because the list is never changed after this point.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(udpServerAdapter);

        // -----------here on click functionality for Udplist-------------


        udpServerAdapter.SetOnItemClick(new UpdServerAdapter.OnitemClicklistner() {
            // Registered after setAdapter but before the first layout creates holders, which copy
            // the listener when they are built.
            @Override
            public void onitemclick(int position) {

                // These keys go to "ServerInfo", a separate file from the "Server" preferences
                // SplashScreen writes. Nothing is cleared, so each tap overwrites just these three
                // keys; for example, tapping position 0 stores "AE-Dubai-UDP.ovpn", " Arab
                // Emirates" and the ae_flag id.
                SharedPreferences pref =getSharedPreferences("ServerInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("_OvpnFilename", arrayList.get(position).get_OvpnFilename());
                editor.putString("_contryName", arrayList.get(position).get_contryName());
                editor.putInt("_flag_contry", arrayList.get(position).get_flag_contry());
                editor.apply();

                startActivity(new Intent(server.this, MainActivity.class));
                // finish() removes the list from the back stack, so Back in MainActivity doesn't
                // reopen it.
                finish();
            }
        });

    }

    /**
     * Starts MainActivity without finishing, so this list stays on the back stack under the new
     * screen.
     */
    public void back(View view) {

        startActivity(new Intent(this, MainActivity.class));

    }

    @Override
    public void onBackPressed() {
        // The default Back handling runs first, and then MainActivity is started anyway, so
        // leaving this screen by Back always lands on MainActivity.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
