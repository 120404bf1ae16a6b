/*
 * Checks the attendance screen's month spinner against a stub server. The screen opens on the
 * current month; a seeded month is then picked and its days counted, and January then shows the
 * empty message. A second test checks that an offline pick and a pick against a stopped server
 * both end with the progress bar gone and a message shown.
 */
package com.in.inventics.nutrydriver.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.in.inventics.nutrydriver.AppDriver;
import com.in.inventics.nutrydriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceFragmentTest {

    @Test
    public void currentMonthThenAChosenMonthThenAnEmptyOne() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity main = AppDriver.launch(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            AppDriver.openFromMenu(main, R.id.main_menu_attendance);
            Spinner spinner = main.findViewById(R.id.attendance_months_spinner);
            ListView list = main.findViewById(R.id.attendance_list_view);
            TextView empty = main.findViewById(R.id.empty_list_label);

            LocalDate today = LocalDate.now();
            // English full month name, to compare with the spinner's selected item.
            String month = today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            // The spinner opens on today's month.
            assertEquals(month, spinner.getSelectedItem());
            // The current month's days, or the server's word that it has none.
            assertTrue(AppDriver.waitFor(() -> list.getVisibility() == View.VISIBLE
                    ? AppDriver.screen(main).contains("] " + month + " ")
                    : empty.getText().toString().equals("No attendance found for this month."), 5000));

            // October holds two seeded days and November three.
            boolean october = today.getMonthValue() != 10;
            // Robolectric's setSelection reports the pick at once and again on layout, so the
            // month is sent for twice: both replies come in before the next pick.
            spinner.setSelection(october ? 9 : 10);
            // Picks October (position 9) unless today is October, then November (position 10), so
            // the pick always changes the month; in October getMonthValue is 10, october is false,
            // and three November rows are expected.
            assertTrue(AppDriver.shows(main, october ? "October 05, 26" : "November 02, 26"));
            assertEquals(october ? 2 : 3, list.getAdapter().getCount());

            // Position 0, January, has no seeded days.
            spinner.setSelection(0);
            assertTrue(AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
            assertEquals("No attendance found for this month.", empty.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineOrFailedMonthStopsTheProgressBar() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            AppDriver.login(server);
            MainActivity main = AppDriver.launch(MainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            AppDriver.openFromMenu(main, R.id.main_menu_attendance);
            // The first month's request is waited out, so its reply cannot land during the offline
            // part.
            assertTrue(AppDriver.waitForReplies(10000));
            Spinner spinner = main.findViewById(R.id.attendance_months_spinner);
            View progress = main.findViewById(R.id.progress_bar);
            TextView empty = main.findViewById(R.id.empty_list_label);
            ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Kept so the network can be restored later.
            NetworkInfo network = connectivity.getActiveNetworkInfo();

            shadowOf(connectivity).setActiveNetworkInfo(null);
            // Moves to whichever of 9 and 10 is not selected, so the pick is a real change and
            // fires the listener.
            spinner.setSelection(spinner.getSelectedItemPosition() == 9 ? 10 : 9);
            assertTrue(AppDriver.waitForReplies(10000));
            // Offline, the message goes into the empty label, not a toast.
            assertEquals(main.getString(R.string.no_internet_connection), empty.getText().toString());
            assertEquals(View.GONE, progress.getVisibility());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            // The network is back but the server is down, so the request is sent and fails.
            server.stop();
            // After the last pick the position is 9 or 10, so 0 is again a change.
            spinner.setSelection(0);
            assertTrue(AppDriver.shows(main, "Oops!! Server error occurred. Please try again."));
            // The progress bar hides on a failed request as well as on the offline path.
            assertEquals(View.GONE, progress.getVisibility());
        } finally {
            server.stop();
        }
    }
}
