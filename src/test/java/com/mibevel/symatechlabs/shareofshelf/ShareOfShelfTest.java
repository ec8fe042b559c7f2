/*
 * Tests the share of shelf report. openDetergents walks the hub and category list to the
 * Detergents report once its competitor rows exist. fill enters the shelf size through its dialog,
 * then the category's and each competitor's share, and submit presses save. The tests check the
 * kept post_data and notes, that a camera photo travels with the report as the exact bytes
 * written, the three checks that stop a report before any request, and the network check on the
 * category screen.
 */
package com.mibevel.symatechlabs.shareofshelf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevel.symatechlabs.QuestionsActivity;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.ScreenTestCase;
import com.mibevel.symatechlabs.utilities.ConstantValues;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareOfShelfTest extends ScreenTestCase {

    private static final String REPORTS = "shareOfShelf/new_sos_api.php";

    @Before
    public void checkedIn() {
        signInAndCheckIn();
    }

    /** From the hub to the Detergents category's report, its competitor rows loaded. */
    private SosActivity openDetergents() throws Exception {
        QuestionsActivity hub = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        hub.findViewById(R.id.btnShareOfShelf).performClick();
        SosCategoryActivity categories = next(hub, SosCategoryActivity.class);
        tapRow(categories.findViewById(R.id.listView), "Detergents");
        SosActivity sos = next(categories, SosActivity.class);
        // Without this wait fill could run before the competitor rows exist, and its loop would
        // then set nothing.
        waitUntil(() -> ((LinearLayout) sos.findViewById(R.id.competitorLayout)).getChildCount() > 0);
        return sos;
    }

    private static void fill(SosActivity sos, String shelf, String ours, String omo, String toss) {
        sos.findViewById(R.id.btnShelfSize).performClick();
        // The shelf size is typed into a dialog, so it is looked up as the latest one; pressing
        // its update button is what the tests rely on to set the size.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.shelfsize)).setText(shelf);
        dialog.findViewById(R.id.updateShelfSize).performClick();
        ((EditText) sos.findViewById(R.id.ourProduct)).setText(ours);
        LinearLayout rows = sos.findViewById(R.id.competitorLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Children that are not LinearLayouts are passed over; the row whose name label
            // matches gets omo and every other row gets toss, so any extra rows would also get
            // toss.
            if (row instanceof LinearLayout) {
                String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
                ((EditText) row.findViewById(R.id.value)).setText(name.equals("Omo") ? omo : toss);
            }
        }
    }

    private static void submit(SosActivity sos) {
        sos.findViewById(R.id.saveReportButton).performClick();
    }

    @Test
    public void reportReachesTheBackEndAndReturnsToTheCategories() throws Exception {
        SosActivity sos = openDetergents();
        // 45 + 30 + 20 = 95 on a shelf of 100 is exactly the 95% floor that
        // checksRefuseTheReportBeforeSending hits, so the lowest accepted total passes.
        fill(sos, "100", "45", "30", "20");
        ((EditText) sos.findViewById(R.id.notes)).setText("Promo bay blocked");
        submit(sos);

        waitForToast(ConstantValues.SUCCESS_POSTING);
        // After success the screen returns to the category list, which next confirms.
        next(sos, SosCategoryActivity.class);
        List<JSONObject> reports = backEnd.kept(REPORTS);
        assertEquals(1, reports.size());
        JSONObject post = reports.get(0).getJSONObject("post_data");
        assertEquals("100", post.getJSONObject("shelf_size").getString("shelf_size"));
        assertEquals("1", post.getJSONObject("product_category").getString("id"));
        assertEquals("45", post.getJSONObject("product_category").getString("value"));
        JSONArray competitors = post.getJSONArray("competitors");
        // Competitors 21 and 22 are expected in row order with the values typed; 7, 12, 31 and 3
        // are the user, outlet, appointment and unit ids of the check-in.
        assertEquals("21:30 22:20", competitors.getJSONObject(0).getString("id") + ":" + competitors.getJSONObject(0).getString("value")
                + " " + competitors.getJSONObject(1).getString("id") + ":" + competitors.getJSONObject(1).getString("value"));
        JSONObject checkIn = post.getJSONObject("check_in_details");
        assertEquals("7 12 31 3", checkIn.getString("id") + " " + checkIn.getString("outlet_id") + " "
                + checkIn.getString("appointment_id") + " " + checkIn.getString("admin_id"));
        assertEquals("Promo bay blocked", reports.get(0).getString("notes"));
        // Without a photo no image field is sent at all, not even an empty one.
        assertFalse(reports.get(0).has("image"));
    }

    @Test
    public void photoFromTheCameraIsSentWithTheReport() throws Exception {
        SosActivity sos = openDetergents();
        sos.findViewById(R.id.scanFile).performClick();

        // The device's camera app writes the picture where the intent asks.
        Intent capture = shadowOf(sos).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (OutputStream out = sos.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(picture);
        }
        // The result carries no data intent, so the screen has to read the picture from the output
        // Uri it passed, not from the result.
        shadowOf(sos).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("Picture Taken", ShadowToast.getTextOfLatestToast());

        // 50 + 30 + 20 = 100 equals the shelf size, the highest total the upper check lets
        // through.
        fill(sos, "100", "50", "30", "20");
        submit(sos);

        waitForToast(ConstantValues.SUCCESS_POSTING);
        // The kept image decodes back to exactly the written bytes, so the file is uploaded as it
        // was written.
        assertArrayEquals(picture, Base64.getDecoder().decode(backEnd.kept(REPORTS).get(0).getString("image")));
    }

    @Test
    public void checksRefuseTheReportBeforeSending() throws Exception {
        SosActivity sos = openDetergents();
        // Read after opening, so the category and competitor loads are not counted.
        int requests = backEnd.requestCount();

        // The total of 45 and 20 with one share empty would also fail the 95% check, yet the
        // empty-field toast is expected, so that check runs first; its message ends with the row's
        // name.
        fill(sos, "100", "45", "", "20");
        submit(sos);
        assertEquals("Enter Shelf Size :Omo", ShadowToast.getTextOfLatestToast());

        // 60 + 30 + 20 = 110 is more than the shelf of 100.
        fill(sos, "100", "60", "30", "20");
        submit(sos);
        assertEquals("The total value of the inputs cannot be more than the Shelf Size", ShadowToast.getTextOfLatestToast());

        // 45 + 20 + 20 = 85 stays below 95 on a shelf of 100.
        fill(sos, "100", "45", "20", "20");
        submit(sos);
        assertEquals("The input fields should tally to at least 95% SOS", ShadowToast.getTextOfLatestToast());

        // Each refusal is only a toast; none of the three attempts sends a request.
        assertEquals(requests, backEnd.requestCount());
    }

    @Test
    public void categoriesNeedANetwork() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network the category screen shows ERROR_INTERNET during setup and sends
        // no request.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Robolectric.buildActivity(SosCategoryActivity.class).setup();

        assertEquals(ConstantValues.ERROR_INTERNET, ShadowToast.getTextOfLatestToast());
        assertEquals(0, backEnd.requestCount());
    }
}
