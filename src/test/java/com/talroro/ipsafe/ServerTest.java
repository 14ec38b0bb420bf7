/*
 * Robolectric tests for the server list activity: its RecyclerView rows, the choice a tap stores
 * in the "ServerInfo" preferences, and the ways back to MainActivity. The first test follows each
 * tap by building MainActivity and checking that it shows the saved country and flag and loads the
 * matching asset as its config. It therefore relies on both activities using the same preference
 * keys and on MainActivityTest.asset for the expected config text.
 */
package com.talroro.ipsafe;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private static server open() {
        // The activity is never torn down; each call builds a fresh one.
        return Robolectric.buildActivity(server.class).setup().get();
    }

    private static View row(server list, int position) {
        RecyclerView recycler = list.findViewById(R.id.Udplistview);
        // Scrolling and then idling lets the RecyclerView lay out that row, so
        // findViewHolderForAdapterPosition is not null; a row never laid out gives null and the
        // itemView access throws.
        recycler.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertStartedMainActivity(Activity activity) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsServersAndTapSavesTheChoiceThatMainActivityShows() throws Exception {
        // Each entry holds an adapter position, the asset it saves and the country shown; e.g.
        // position 28 is Japan with JP-Tokyo-UDP.ovpn.
        String[][] choices = {{"2", "AR-Buenos Aires-UDP.ovpn", "Argentina"}, {"28", "JP-Tokyo-UDP.ovpn", "Japan"}};
        int[] flags = {R.drawable.ar_flag, R.drawable.japan_flag};
        for (int i = 0; i < choices.length; i++) {
            server list = open();
            // The list has 40 entries, so valid positions run from 0 to 39.
            assertEquals(40, ((RecyclerView) list.findViewById(R.id.Udplistview)).getAdapter().getItemCount());
            View row = row(list, Integer.parseInt(choices[i][0]));
            assertEquals(choices[i][2], ((TextView) row.findViewById(R.id.mytxt)).getText().toString());
            assertEquals(flags[i], shadowOf(((ImageView) row.findViewById(R.id.myimg)).getDrawable()).getCreatedFromResId());

            row.performClick();
            SharedPreferences saved = list.getSharedPreferences("ServerInfo", Context.MODE_PRIVATE);
            assertEquals(choices[i][1], saved.getString("_OvpnFilename", null));
            assertEquals(choices[i][2], saved.getString("_contryName", null));
            // The flag is saved as its drawable id, and MainActivity shows that id again below.
            assertEquals(flags[i], saved.getInt("_flag_contry", 0));
            assertStartedMainActivity(list);
            assertTrue(list.isFinishing());

            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(choices[i][2], main.get()._contry_text.getText().toString());
            assertEquals(flags[i], shadowOf(main.get()._contry_flag.getDrawable()).getCreatedFromResId());
            assertEquals(MainActivityTest.asset(choices[i][1]), main.get().config);
            // Only paused: this test starts no tunnel, so there is nothing to stop.
            main.pause();
        }
    }

    @Test
    public void backControlOpensMainActivityAndKeepsTheList() {
        server list = open();
        ArrayList<View> back = new ArrayList<>();
        // findViewsWithText matches any view whose text contains "Back", ignoring case; the first
        // match is clicked.
        list.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_TEXT);

        back.get(0).performClick();
        assertStartedMainActivity(list);
        // Unlike the system back key, this control opens MainActivity without finishing the list.
        assertFalse(list.isFinishing());
    }

    @Test
    public void systemBackClosesTheListAndOpensMainActivity() {
        server list = open();

        list.onBackPressed();
        assertStartedMainActivity(list);
        assertTrue(list.isFinishing());
    }
}
