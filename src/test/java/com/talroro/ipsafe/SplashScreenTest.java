/*
 * Robolectric tests for SplashScreen, the launcher. Offline it shows a dialog that cannot be
 * cancelled. Online it copies credentials from the database into the "Server" preferences and,
 * once the Play in-app update check allows it, opens MainActivity and finishes. The database is a
 * JSON file written for each test and named by the firebase.database system property, which the
 * database classes used here read; AppUpdateManagerFactory is shadowed so that SplashScreen gets
 * the FakeAppUpdateManager that setUp creates. start idles after setup, so the posted database
 * read and the update callbacks have run before any assertion.
 */
package com.talroro.ipsafe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;

/** The launcher: the app starts here, as SplashScreen under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashScreenTest.ShadowAppUpdateManagerFactory.class,
        instrumentedPackages = "com.google.android.play.core.appupdate")
public class SplashScreenTest {

    /** Play Store stand-in: hands SplashScreen the library's own FakeAppUpdateManager, or, when none is set, the
     *  real manager, which finds no Play Store here. */
    @Implements(AppUpdateManagerFactory.class)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Static so that the shadow, which Robolectric creates itself, can reach it; setUp sets it
         * for every test, and null falls back to the real factory.
         */
        static FakeAppUpdateManager fake;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            // directlyOn calls the real create past this shadow, which would otherwise call
            // itself; @Config's instrumentedPackages is what lets this library class be shadowed
            // at all.
            return fake != null ? fake
                    : Shadow.directlyOn(AppUpdateManagerFactory.class, "create", ClassParameter.from(Context.class, context));
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private FakeAppUpdateManager fake;

    @Before
    public void setUp() throws Exception {
        File database = folder.newFile("database.json");
        // SplashScreen reads the Admob node; UserID and password become userId and password in the
        // "Server" preferences.
        Files.write(database.toPath(), "{\"Admob\": {\"UserID\": \"user7\", \"password\": \"secret\"}}".getBytes());
        // A system property lasts for the whole JVM, so it is rewritten before every test, and one
        // test points it elsewhere after this.
        System.setProperty("firebase.database", database.getPath());
        // A new FakeAppUpdateManager reports no update until told otherwise, so by default
        // SplashScreen goes straight on to MainActivity.
        fake = new FakeAppUpdateManager(app);
        ShadowAppUpdateManagerFactory.fake = fake;
    }

    private SplashScreen start() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // The database read is posted to the main looper, so setup alone would leave it and the
        // update callbacks unrun.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private void assertOpenedMainActivity(SplashScreen splash) {
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsNoInternetDialogAndOkClosesTheApp() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashScreen splash = start();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Turn On Your Internet Connection And Try Again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog cannot be dismissed, so its OK button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(splash.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // OK finishes the splash without opening MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void onlineStoresCredentialsAndOpensMainActivityWhenNoUpdate() {
        // A stale key, which must be gone afterwards: the "Server" preferences are cleared before
        // the credentials are written.
        app.getSharedPreferences("Server", Context.MODE_PRIVATE).edit().putString("stale", "x").commit();
        SplashScreen splash = start();

        SharedPreferences server = app.getSharedPreferences("Server", Context.MODE_PRIVATE);
        assertEquals("user7", server.getString("userId", null));
        assertEquals("secret", server.getString("password", null));
        assertFalse(server.contains("stale"));
        assertOpenedMainActivity(splash);
    }

    @Test
    public void unreadableDatabaseShowsTheErrorAndOpensMainActivity() {
        // The file does not exist, so the read fails and onCancelled gets a message starting with
        // "database unreadable".
        System.setProperty("firebase.database", new File(folder.getRoot(), "none.json").getPath());
        SplashScreen splash = start();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("database unreadable"));
        // On failure no credentials are stored, yet MainActivity still opens.
        assertFalse(app.getSharedPreferences("Server", Context.MODE_PRIVATE).contains("userId"));
        assertOpenedMainActivity(splash);
    }

    @Test
    public void withoutPlayStoreOpensMainActivity() {
        // With no fake, the real manager finds no Play Store and the update check fails;
        // SplashScreen still opens MainActivity.
        ShadowAppUpdateManagerFactory.fake = null;
        assertOpenedMainActivity(start());
    }

    @Test
    public void availableUpdateStartsImmediateFlowAndHandlesItsResults() {
        // An update is offered with available version code 4, so SplashScreen starts the immediate
        // flow and holds back MainActivity.
        fake.setUpdateAvailable(4);
        SplashScreen splash = start();

        assertTrue(fake.isImmediateFlowVisible());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.onActivityResult(28, Activity.RESULT_OK, null);
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        // RESULT_FIRST_USER has the same value as the Play library's RESULT_IN_APP_UPDATE_FAILED;
        // it only toasts, and MainActivity stays unopened.
        splash.onActivityResult(28, Activity.RESULT_FIRST_USER, null);
        assertEquals("Download Canceled.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Only a cancelled update lets the app go on to MainActivity.
        splash.onActivityResult(28, Activity.RESULT_CANCELED, null);
        assertOpenedMainActivity(splash);
    }

    @Test
    public void downloadedUpdateShowsSnackbarWhoseReloadCompletesIt() {
        SplashScreen splash = start();
        fake.setUpdateAvailable(4);
        // The test starts the flexible flow itself on the fake, because at start there was no
        // update and SplashScreen went on; it then walks the download to completion.
        fake.startUpdateFlowForResult(fake.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, splash, 1);
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        shadowOf(getMainLooper()).idle();

        // A completed download makes SplashScreen's install-state listener show a snackbar whose
        // action is "Reload".
        TextView reload = splash.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Reload", reload.getText().toString());
        reload.performClick();
        // Reload calls completeUpdate, which makes the fake show its install splash.
        assertTrue(fake.isInstallSplashScreenVisible());
    }
}
