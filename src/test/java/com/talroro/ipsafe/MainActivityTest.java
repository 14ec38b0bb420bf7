/*
 * Robolectric tests that drive MainActivity through its views and check the text, images, toasts
 * and dialogs it shows. Each test either builds the activity bare (start) or first seeds the
 * "ServerInfo" and "Server" preferences (startWith), then clicks _connect_img or sends
 * "connectionState" local broadcasts. It then idles the main looper so that queued broadcasts and
 * clicks have run before it asserts. Tunnel state is held statically in VpnStatus and so outlives
 * a test, which is why tearDown stops any tunnel and pauses the controller. Every test must
 * therefore build an activity, or tearDown meets a null controller.
 */
package com.talroro.ipsafe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNThread;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same application context is used for preferences and LocalBroadcastManager, so
     * broadcasts sent here reach the activity's receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start and used only by tearDown to pause the activity.
     */
    private ActivityController<MainActivity> controller;

    /** Robolectric's VpnService asks for consent unless told that it is given. */
    @Before
    public void grantVpnConsent() {
        // A null result is what VpnService.prepare gives when consent is already held; the consent
        // test sets an Intent after this to override it.
        ShadowVpnService.setPrepareResult(null);
    }

    @After
    public void tearDown() {
        // stop sends DISCONNECTED only if a tunnel is up, so a test that never connected adds
        // nothing to the queue here.
        new OpenVPNThread().stop();
        // Delivers that DISCONNECTED broadcast while the activity is still resumed, before pause.
        idle();
        controller.pause();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private MainActivity startWith(String ovpnFile, String name, int flag) {
        // These keys are the ones server writes on a tap, as ServerTest checks; commit is
        // synchronous, so they are stored before onCreate reads them.
        app.getSharedPreferences("ServerInfo", Context.MODE_PRIVATE).edit().putString("_OvpnFilename", ovpnFile)
                .putString("_contryName", name).putInt("_flag_contry", flag).commit();
        // Credentials under "Server", which SplashScreen fills from the database; MainActivity
        // reads them into Userid and password.
        app.getSharedPreferences("Server", Context.MODE_PRIVATE).edit().putString("userId", "user7").putString("password", "secret").commit();
        return start();
    }

    private static void idle() {
        // Runs everything posted to the main looper, which is how local broadcasts and dialog
        // button clicks take effect.
        shadowOf(getMainLooper()).idle();
    }

    private void goOffline() {
        // With no active network, CheckInternetConnection.netCheck returns false from then on in
        // that test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static int resId(Drawable drawable) {
        // Images are compared by the R.drawable id they were loaded from, not by pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Checks the foreground drawable of _connect_img, which is what the state broadcasts set.
     */
    private static void assertLook(MainActivity main, String text, int image) {
        assertEquals(text, main._connect_text.getText().toString());
        assertEquals(image, resId(main._connect_img.getDrawable()));
    }

    static String asset(String file) throws Exception {
        // Reads the asset from src/main/assets relative to the working directory and decodes it
        // with the platform charset, so tests must run from the module folder.
        return new String(Files.readAllBytes(Paths.get("src/main/assets", file)));
    }

    private void broadcast(Intent intent) {
        // LocalBroadcastManager queues delivery on the main looper, so without idle the receiver
        // would not yet have run.
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        idle();
    }

    @Test
    public void withoutSavedServerShowsSelectCountryAndAsksForOne() {
        MainActivity main = start();

        assertEquals("Select Country", main._contry_text.getText().toString());
        // The placeholder pin is set as background, while a saved flag is set as the image
        // drawable.
        assertEquals(R.drawable.ic_baseline_location_on_24, resId(main._contry_flag.getBackground()));
        assertEquals("", main.config);
        main._connect_img.performClick();
        assertEquals("please select a Server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsSavedServerAndReadsItsConfig() throws Exception {
        // The leading space in the country name is kept through to the view, as the next assertion
        // shows.
        MainActivity main = startWith("AE-Dubai-UDP.ovpn", " Arab Emirates", R.drawable.ae_flag);

        assertEquals(" Arab Emirates", main._contry_text.getText().toString());
        assertEquals(R.drawable.ae_flag, resId(main._contry_flag.getDrawable()));
        assertEquals(asset("AE-Dubai-UDP.ovpn"), main.config);
    }

    @Test
    public void connectStartsTheTunnelThenMirrorsConnected() throws Exception {
        MainActivity main = startWith("JP-Tokyo-UDP.ovpn", "Japan", R.drawable.japan_flag);
        assertEquals(asset("JP-Tokyo-UDP.ovpn"), main.config);
        assertEquals("user7", main.Userid);
        assertEquals("secret", main.password);

        main._connect_img.performClick();
        // The click sets "Connecting..." synchronously; startVpn marks the tunnel up at once, but
        // its CONNECTED broadcast waits in the queue until idle.
        assertEquals("Connecting...", main._connect_text.getText().toString());
        assertTrue(VpnStatus.isVPNActive());
        idle();
        assertLook(main, "Connected", R.drawable.connected);
    }

    @Test
    public void connectOfflineOrWithoutConsentDoesNotStart() {
        Intent consent = new Intent("consent");
        ShadowVpnService.setPrepareResult(consent);
        MainActivity main = startWith("JP-Tokyo-UDP.ovpn", "Japan", R.drawable.japan_flag);
        // Before any click, creating the activity already launches the consent intent when prepare
        // returns one.
        assertSame(consent, shadowOf(main).getNextStartedActivity());

        main._connect_img.performClick();
        // With consent still missing, a click launches the consent intent again instead of
        // starting the tunnel.
        assertSame(consent, shadowOf(main).getNextStartedActivity());
        goOffline();
        main._connect_img.performClick();
        assertEquals("you have no internet connection !!", ShadowToast.getTextOfLatestToast());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void configWithoutAssetFailsToStartAndShowsDisconnected() {
        // No asset has this name, so config stays ""; startVpn finds no remote line in it and
        // throws.
        MainActivity main = startWith("XX-Nowhere-UDP.ovpn", "Nowhere", R.drawable.in_flag);
        assertEquals("", main.config);

        main._connect_img.performClick();
        // The activity reports that failure with a "NO NETWORK" toast and sets the disconnected
        // look as background, not through assertLook's drawable.
        assertEquals("NO NETWORK", ShadowToast.getTextOfLatestToast());
        assertEquals("Disconnect", main._connect_text.getText().toString());
        assertEquals(R.drawable.disconnected, resId(main._connect_img.getBackground()));
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void disconnectAsksFirstThenNoKeepsAndOkStopsTheTunnel() {
        MainActivity main = startWith("JP-Tokyo-UDP.ovpn", "Japan", R.drawable.japan_flag);
        main._connect_img.performClick();
        idle();

        // While connected, a click asks for confirmation instead of acting at once.
        main._connect_img.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disconnected", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Are you sure you want to disconnect the VPN.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog; the tunnel stays up and the look is
        // unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(VpnStatus.isVPNActive());
        assertLook(main, "Connected", R.drawable.connected);

        main._connect_img.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button stops the tunnel; the DISCONNECTED broadcast then sets the
        // disconnected look once the looper is idled.
        idle();
        assertFalse(VpnStatus.isVPNActive());
        assertLook(main, "Disconnect", R.drawable.disconnected);
    }

    @Test
    public void stateBroadcastsSetTextImageAndTraffic() {
        MainActivity main = start();
        // Each pair is a broadcast state and the text shown. Only CONNECTED and DISCONNECTED are
        // reworded; e.g. "WAIT" shows "WAIT" with the wait image.
        String[][] states = {{"CONNECTED", "Connected"}, {"WAIT", "WAIT"}, {"AUTH", "AUTH"},
                {"RECONNECTING", "RECONNECTING"}, {"NONETWORK", "NONETWORK"}, {"DISCONNECTED", "Disconnect"}};
        int[] images = {R.drawable.connected, R.drawable.wait, R.drawable.wait,
                R.drawable.disconnected, R.drawable.disconnected, R.drawable.disconnected};
        for (int i = 0; i < states.length; i++) {
            broadcast(new Intent("connectionState").putExtra("state", states[i][0]));
            assertLook(main, states[i][1], images[i]);
            // vpnStart stays true for every state but the last, DISCONNECTED, even for
            // RECONNECTING and NONETWORK, which show the disconnected image.
            assertEquals(i < states.length - 1, main.vpnStart);
        }

        broadcast(new Intent("connectionState").putExtra("byteIn", "12 kB").putExtra("byteOut", "3 kB"));
        assertEquals("12 kB", main._download_text.getText().toString());
        assertEquals("3 kB", main._upload_text.getText().toString());
        // A broadcast without byteIn and byteOut resets both counters to "00 mbp/s".
        broadcast(new Intent("connectionState"));
        assertEquals("00 mbp/s", main._download_text.getText().toString());
        assertEquals("00 mbp/s", main._upload_text.getText().toString());
    }

    @Test
    public void broadcastWhileOfflineStopsTheTunnel() {
        MainActivity main = startWith("JP-Tokyo-UDP.ovpn", "Japan", R.drawable.japan_flag);
        main._connect_img.performClick();
        idle();

        goOffline();
        // A broadcast received while offline makes the activity stop the tunnel, whose
        // DISCONNECTED broadcast then leaves the disconnected look.
        broadcast(new Intent("connectionState").putExtra("state", "WAIT"));
        assertFalse(VpnStatus.isVPNActive());
        assertLook(main, "Disconnect", R.drawable.disconnected);
    }

    @Test
    public void tunnelAlreadyUpShowsConnectedOnCreate() throws Exception {
        OpenVpnApi.startVpn(app, asset("JP-Tokyo-UDP.ovpn"), "Japan", "user7", "secret");
        // The CONNECTED broadcast is delivered here, before any activity exists, so the connected
        // look below must come from the tunnel state read at creation.
        idle();

        MainActivity main = start();
        assertLook(main, "Connected", R.drawable.connected);
        assertTrue(main.vpnStart);
    }

    @Test
    public void selectServerOpensTheListAndFinishes() {
        MainActivity main = start();

        // Tapping the country text opens the server list and finishes MainActivity, so
        // MainActivity is rebuilt after a choice.
        main._contry_text.performClick();
        assertEquals(server.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
