/*
 * Drives the maintenance screen through a logged-in home activity against a local stub server.
 * Each test opens the side menu entry, waits out the 2 s delay before the list is requested, and
 * then works the add dialog. The tests cover a successful add that reloads the list, refusals for
 * a blank note or an unpicked status, and an offline list followed by a send to a stopped server.
 * The server is stopped in a finally block, so a failed assertion does not leave it running.
 */
package com.in.inventics.nutrydriver.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;
import com.in.inventics.nutrydriver.main.MainActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainteneneceFragmentTest {

    /** Home, the side menu's maintenance, its list (sent for after 2 s), then the add dialog. */
    private static Dialog openAddDialog(MainActivity main) throws Exception {
        AppDriver.openFromMenu(main, R.id.main_menu_maintenance);
        // Advances the main looper clock by 2 s, so the delayed list request goes out without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = main.findViewById(R.id.maintenance_status_ist_recycler_view);
        // The seed holds two entries; waitFor gives up after 5000 ms, and the assert then fails.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        assertTrue(AppDriver.screen(main).contains("Engine oil changed."));
        AppDriver.tap(main, "bt_plus");
        // The plus button's dialog is the newest one shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listThenAnAddedEntryAfterReload() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity main = AppDriver.launch(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            Dialog dialog = openAddDialog(main);
            ((EditText) dialog.findViewById(R.id.edNote)).setText("Brake pads replaced.");
            MaterialSpinner spinner = dialog.findViewById(R.id.spinner);
            spinner.expand();
            // The drop-down leaves out the shown "Status": Good, Poor, Average.
            spinner.getListView().performItemClick(null, 1, 1);
            dialog.findViewById(R.id.btAdd).performClick();

            RecyclerView list = main.findViewById(R.id.maintenance_status_ist_recycler_view);
            // Two seeded entries plus the one just added make three once the list reloads.
            assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 3, 5000));
            assertTrue(!dialog.isShowing());
            String screen = AppDriver.screen(main);
            // The screen text is the failure message, so a failed check shows what was on screen.
            assertTrue(screen, screen.contains("Brake pads replaced.") && screen.contains("#Poor"));

            // A second dialog starts with no status picked: without a pick it sends nothing.
            AppDriver.tap(main, "bt_plus");
            Dialog second = ShadowDialog.getLatestDialog();
            ((EditText) second.findViewById(R.id.edNote)).setText("Washed and checked lights.");
            second.findViewById(R.id.btAdd).performClick();
            assertEquals("Select Status First", ShadowToast.getTextOfLatestToast());
            // Waits for outstanding replies, so any request that did go out would already have
            // changed the list before it is counted.
            assertTrue(AppDriver.waitForReplies(10000));
            assertTrue(second.isShowing());
            // Still three: the refused second entry was never stored.
            assertEquals(3, list.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void addRefusesAnEmptyNoteThenAMissingStatus() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity main = AppDriver.launch(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            Dialog dialog = openAddDialog(main);
            EditText note = dialog.findViewById(R.id.edNote);
            // A note of only spaces still counts as empty.
            note.setText("  ");
            dialog.findViewById(R.id.btAdd).performClick();
            // getError returns a CharSequence, so it is turned into a String before the compare.
            assertEquals("Empty", String.valueOf(note.getError()));

            note.setText("Brake pads replaced.");
            dialog.findViewById(R.id.btAdd).performClick();
            assertEquals("Select Status First", ShadowToast.getTextOfLatestToast());
            // The condition is already true and the timeout is zero, so this returns without
            // waiting, and its result is not checked.
            AppDriver.waitFor(() -> true, 0);
            assertTrue(dialog.isShowing());
            // The list keeps its two seeded entries.
            assertEquals(2, ((RecyclerView) main.findViewById(R.id.maintenance_status_ist_recycler_view))
                    .getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineListClosesItsProgressAndAFailedAddSaysSo() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity main = AppDriver.launch(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The current network is kept so it can be put back after the offline part.
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // With no active network, the screen sees the device as offline.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            AppDriver.openFromMenu(main, R.id.main_menu_maintenance);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // No progress dialog is left open after the offline list request.
            assertNull(AppDriver.dialog(main));

            shadowOf(connectivity).setActiveNetworkInfo(network);
            // The network is restored but the server is stopped, so the add gets past the
            // connectivity check and then fails at the server.
            server.stop();
            AppDriver.tap(main, "bt_plus");
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edNote)).setText("Brake pads replaced.");
            MaterialSpinner spinner = dialog.findViewById(R.id.spinner);
            spinner.expand();
            spinner.getListView().performItemClick(null, 1, 1);
            dialog.findViewById(R.id.btAdd).performClick();
            // The failure reaches the user as a toast within 5000 ms.
            assertTrue(AppDriver.waitFor(() -> "Oops!! Server error occurred. Please try again."
                    .equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            // Runs even though the test already stopped the server above.
            server.stop();
        }
    }
}
