/*
 * Shows the splash layout full screen and stops at a non-cancelable dialog when there is no
 * connection. When online, it reads the Admob node from Firebase once and stores its UserID and
 * password values in the "Server" preferences. It then asks Play for an immediate update, and only
 * then goes on to MainActivity. The order is fixed: CallFirebaseData calls inAppUpdate from both
 * its callbacks, and inAppUpdate or onActivityResult calls Home. A download finishing in the
 * background raises a snackbar whose action installs the update.
 */
package com.talroro.ipsafe;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SplashScreen extends AppCompatActivity {

    DatabaseReference admobReference;
    String userid, pas;

    //update
    private final int UPDATE_CODE = 28;
    private AppUpdateManager appUpdateManager;
    /**
     * Registered in inAppUpdate; on a DOWNLOADED state it shows the snackbar that lets the user
     * install the downloaded update.
     */
    InstallStateUpdatedListener listener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            popUp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The full-screen flag is set before setContentView, so the layout is laid out without the
       // status bar.
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        if (CheckInternetConnection.netCheck(this)) {
            CallFirebaseData();
        }
        else
        {
          // The dialog can't be dismissed any other way, and Ok only finishes the activity, so
          // there is no retry from here.
          new AlertDialog.Builder(this).setTitle("No Internet Connection")
                    .setMessage("Turn On Your Internet Connection And Try Again.").setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }

    }


    /**
     * Starts an immediate update when Play reports one; otherwise, or when Play can't be asked, goes
     * straight to MainActivity.
     */
    private void inAppUpdate() {
        // The listener is registered at the end of this method, after the info request is sent;
        // the success callback arrives later on the main thread.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Both an available update and permission for the IMMEDIATE type are needed; any
                // other answer continues to MainActivity.
                if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                        && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, IMMEDIATE, SplashScreen.this, UPDATE_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Home();
                }
            }
        }).addOnFailureListener(e -> Home());
        appUpdateManager.registerListener(listener);
    }

    private void popUp() {
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),"",Snackbar.LENGTH_INDEFINITE);
        // completeUpdate installs the already downloaded update; LENGTH_INDEFINITE keeps the
        // snackbar shown until it is acted on or dismissed.
        snackbar.setAction("Reload", view -> appUpdateManager.completeUpdate());
        snackbar.setTextColor(Color.parseColor("#FF0000"));
        snackbar.show();
    }

    void CallFirebaseData()
    {
        admobReference = FirebaseDatabase.getInstance().getReference().child("Admob");

        // Reads Admob once: the listener is dropped after the first value, so a later change under
        // Admob opens no second MainActivity.
        admobReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // getValue() returns null for an absent child, so both UserID and password must
                // exist under Admob before toString is called.
                userid =  snapshot.child("UserID").getValue().toString();
                pas = snapshot.child("password").getValue().toString();

                SharedPreferences pref =getSharedPreferences("Server", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // clear() drops every earlier key in "Server", so after apply the file holds only
                // these two keys.
                editor.clear();
                editor.putString("userId", userid);
                editor.putString("password", pas);
                editor.apply();

                // Runs after apply, which updates the in-memory preferences at once, so
                // MainActivity opened later in this chain can already read the new values.
                inAppUpdate();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(SplashScreen.this, error.getMessage(), Toast.LENGTH_LONG).show();
                // On a read error the preferences keep their earlier contents, and the flow still
                // goes on so the splash screen doesn't stay up.
                inAppUpdate();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled flow (RESULT_CANCELED) moves on to MainActivity; RESULT_OK and every
        // other code just show a toast and leave this screen up.
        if (requestCode == UPDATE_CODE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Downloading...",
                        Toast.LENGTH_LONG).show();
            } else if (resultCode != RESULT_CANCELED) {
                Toast.makeText(this, "Download Canceled.",
                        Toast.LENGTH_LONG).show();
            } else {
                Home();
            }
        }

    }

    void Home()
    {
        startActivity(new Intent(this, MainActivity.class));
        // finish() takes the splash off the back stack, so Back in MainActivity doesn't return
        // here.
        finish();
    }
}
