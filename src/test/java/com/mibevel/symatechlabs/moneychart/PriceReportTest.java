/*
 * Drives the money chart and offer implementation screens end to end under Robolectric and checks
 * the JSON document each one leaves with the back end. open walks the hub, the category list and
 * the brand list to a submit screen, and returns only once that screen's competitor rows exist, so
 * fillMain, competitorRow and select can work on it at once. reportWithCompetitors and openEnded
 * fill and submit a screen, and assertDocument compares the kept document field by field with the
 * values those helpers typed. Every test first runs signInAndCheckIn. Both modules are expected to
 * send the same document shape, each to its own path.
 */
package com.mibevel.symatechlabs.moneychart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mibevel.symatechlabs.QuestionsActivity;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.ScreenTestCase;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.offerimplementation.OfferImpBrandsActivity;
import com.mibevel.symatechlabs.offerimplementation.OfferImpCategoryActivity;
import com.mibevel.symatechlabs.offerimplementation.OfferImpSubmit;
import com.mibevel.symatechlabs.utilities.ConstantValues;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Money chart and offer implementation: categories, brands, then the submit screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceReportTest extends ScreenTestCase {

    /**
     * Runs before every test; the admin, user and outlet ids that assertDocument expects (3, 7 and
     * 12) are set nowhere else in this class.
     */
    @Before
    public void checkedIn() {
        signInAndCheckIn();
    }

    /** From the hub to Detergents, Ariel and its first SKU's competitor rows. */
    private static <S extends Activity> S open(int hubButton, Class<? extends Activity> categories,
                                               Class<? extends Activity> brands, Class<S> submit) throws Exception {
        // A fresh hub is built on every call, so one test can call open more than once, as the
        // open-ended and refusal cases do; the generic S hands callers the module's own submit
        // class without a cast.
        QuestionsActivity hub = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        hub.findViewById(hubButton).performClick();
        Activity categoryList = next(hub, categories);
        tapRow(categoryList.findViewById(R.id.listView), "Detergents");
        Activity brandList = next(categoryList, brands);
        tapRow(brandList.findViewById(R.id.listView), "Ariel");
        S screen = next(brandList, submit);
        // The competitor rows are not yet there when next returns, hence the wait; without it
        // competitorRow could fail with its AssertionError before the rows are built.
        waitUntil(() -> ((LinearLayout) screen.findViewById(R.id.competitorContainer)).getChildCount() > 0);
        return screen;
    }

    private static void select(View spinner, String item) throws InterruptedException {
        Spinner mechanics = (Spinner) spinner;
        // Every item is compared and the loop does not break, so if two items share a text the
        // last one is selected; for a text the spinner lacks, the wait's condition stays false
        // unless that text was already selected.
        for (int i = 0; i < mechanics.getCount(); i++) {
            if (mechanics.getItemAtPosition(i).toString().equals(item)) {
                mechanics.setSelection(i);
            }
        }
        waitUntil(() -> item.equals(mechanics.getSelectedItem().toString()));
    }

    /**
     * Price 250, discount 20 and the description are fixed, and only the mechanic, x and y vary;
     * assertDocument's expected "250 20 … Combo 30 280 Buy two" relies on this. The kept month is
     * one above the month passed to pickDate, going by that expected line.
     */
    private static void fillMain(Activity screen, String mechanic, String x, String y) throws InterruptedException {
        type(screen, R.id.skuPrice, "250");
        type(screen, R.id.skuDiscount, "20");
        pickDate(screen.findViewById(R.id.sDate), 2026, 11, 1);
        pickDate(screen.findViewById(R.id.eDate), 2026, 11, 24);
        select(screen.findViewById(R.id.mechanics), mechanic);
        type(screen, R.id.x, x);
        type(screen, R.id.y, y);
        type(screen, R.id.mechanicsDesc, "Buy two");
    }

    private static View competitorRow(Activity screen, String name) {
        LinearLayout rows = screen.findViewById(R.id.competitorContainer);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Children that are not LinearLayouts are passed over, and the first row whose
            // competitorSKU label equals the name exactly is returned.
            if (row instanceof LinearLayout && name.equals(((TextView) row.findViewById(R.id.competitorSKU)).getText().toString())) {
                return row;
            }
        }
        // Failing with the name makes a changed SKU label show up plainly in the report, not as a
        // cast or null error later on.
        throw new AssertionError("no competitor row " + name);
    }

    /** Fills the first competitor row in full and leaves the second without dates; submits. */
    private void reportWithCompetitors(Activity screen, String complete, String incomplete) throws Exception {
        // Combo needs both x and y, which are checked before sending, as
        // submitChecksXAndYUnlessGiveawayAndShowsARefusal shows.
        fillMain(screen, "Combo", "30", "280");

        View row = competitorRow(screen, complete);
        // Tapping the SKU label is what opens the row's inputs; the visibility check fails early
        // if that changes, before setText writes into hidden fields.
        row.findViewById(R.id.competitorSKU).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.startContainer).getVisibility());
        ((EditText) row.findViewById(R.id.competitorPrice)).setText("240");
        ((EditText) row.findViewById(R.id.competitorDiscount)).setText("10");
        pickDate(row.findViewById(R.id.sDate_), 2026, 10, 15);
        pickDate(row.findViewById(R.id.eDate_), 2026, 11, 31);
        select(row.findViewById(R.id.competitormechanics), "TPR");
        ((EditText) row.findViewById(R.id.competitorX)).setText("250");
        ((EditText) row.findViewById(R.id.competitorY)).setText("240");

        // The second row gets a price only, with no dates or mechanics. The submission still
        // succeeds and assertDocument expects one competitor, so such a row is left out of the
        // document and does not block it.
        View other = competitorRow(screen, incomplete);
        other.findViewById(R.id.competitorSKU).performClick();
        ((EditText) other.findViewById(R.id.competitorPrice)).setText("199");

        screen.findViewById(R.id.submit).performClick();
        waitForToast("Report received");
        // The screen closes itself once the report is accepted.
        assertTrue(screen.isFinishing());
    }

    private static void assertDocument(JSONObject document, String competitorId) throws Exception {
        // Several fields are joined with spaces so that one failing assertion shows them all; 1, 4
        // and 9 below are the ids of the category, brand and SKU that open picks.
        assertEquals("3 7 12", document.getJSONObject("userDetails").getString("admin_id") + " "
                + document.getJSONObject("userDetails").getString("userID") + " " + document.getJSONObject("userDetails").getString("outletID"));
        JSONObject info = document.getJSONObject("pnGInfo");
        assertEquals("1 4 9", info.getString("cat_id") + " " + info.getString("brand_id") + " " + info.getString("sku_id"));
        // Dates are expected as two-digit month, day and year separated by slashes; the
        // competitor's picked dates are expected in the same form.
        assertEquals("250 20 12/01/26 12/24/26 Combo 30 280 Buy two", info.getString("sku_actual_price") + " " + info.getString("actual_discount")
                + " " + info.getString("start_date") + " " + info.getString("end_date") + " " + info.getString("mechanics_type")
                + " " + info.getString("x") + " " + info.getString("y") + " " + info.getString("technique"));
        JSONArray competitors = document.getJSONArray("competitorInfo");
        // Only the fully filled row is expected here; the price-only row from
        // reportWithCompetitors must not appear.
        assertEquals(1, competitors.length());
        JSONObject competitor = competitors.getJSONObject(0);
        assertEquals(competitorId + " 240 10 11/15/26 12/31/26 TPR 250 240", competitor.getString("competitor_id") + " "
                + competitor.getString("competitor_actual_price") + " " + competitor.getString("competitor_discount") + " "
                + competitor.getString("competitor_start_date") + " " + competitor.getString("competitor_end_date") + " "
                + competitor.getString("competitor_mechanics_type") + " " + competitor.getString("competitor_x") + " " + competitor.getString("competitor_y"));
    }

    @Test
    public void moneyChartKeepsTheReportWithTheCompleteCompetitor() throws Exception {
        MoneyChartSubmit screen = open(R.id.btnMoneyChart, MoneyChartCategoryActivity.class, MoneyChartBrandsActivity.class, MoneyChartSubmit.class);
        reportWithCompetitors(screen, "Omo 1kg", "Toss 1kg");

        List<JSONObject> kept = backEnd.kept("moneychart/money.php");
        assertEquals(1, kept.size());
        assertDocument(kept.get(0), "15");
    }

    @Test
    public void offerImplementationKeepsTheReportOnItsOwnPath() throws Exception {
        // The same flow starts from the offer implementation button, where the complete row has id
        // 17; the last check proves nothing landed on the money chart path.
        OfferImpSubmit screen = open(R.id.btnOfferImplementation, OfferImpCategoryActivity.class, OfferImpBrandsActivity.class, OfferImpSubmit.class);
        reportWithCompetitors(screen, "Omo 2kg", "Toss 2kg");

        List<JSONObject> kept = backEnd.kept("offerImplementation/offer.php");
        assertEquals(1, kept.size());
        assertDocument(kept.get(0), "17");
        assertTrue(backEnd.kept("moneychart/money.php").isEmpty());
    }

    /** Sends the competitor with a start date, mechanics and x/y but no end date; its id and end date as kept. */
    private String openEnded(Activity screen, String competitor, String path) throws Exception {
        // The competitor's price, discount and end date are left empty, while the main fields are
        // filled as in reportWithCompetitors.
        fillMain(screen, "Combo", "30", "280");
        View row = competitorRow(screen, competitor);
        row.findViewById(R.id.competitorSKU).performClick();
        pickDate(row.findViewById(R.id.sDate_), 2026, 10, 15);
        select(row.findViewById(R.id.competitormechanics), "TPR");
        ((EditText) row.findViewById(R.id.competitorX)).setText("250");
        ((EditText) row.findViewById(R.id.competitorY)).setText("240");
        screen.findViewById(R.id.submit).performClick();
        // Waits for the screen to finish rather than for a toast; get(0) is this report because
        // nothing else in that test submits on the same path.
        waitUntil(screen::isFinishing);
        JSONObject sent = backEnd.kept(path).get(0).getJSONArray("competitorInfo").getJSONObject(0);
        return sent.getString("competitor_id") + " " + sent.getString("competitor_end_date");
    }

    @Test
    public void competitorWithoutAnEndDateIsSentWhileStockLasts() throws Exception {
        // The expected end date text has two spaces between its first two words and is compared
        // exactly; both modules fill it in the same way, with competitor ids 15 and 17.
        assertEquals("15 While  Stock Last", openEnded(open(R.id.btnMoneyChart, MoneyChartCategoryActivity.class,
                MoneyChartBrandsActivity.class, MoneyChartSubmit.class), "Omo 1kg", "moneychart/money.php"));
        assertEquals("17 While  Stock Last", openEnded(open(R.id.btnOfferImplementation, OfferImpCategoryActivity.class,
                OfferImpBrandsActivity.class, OfferImpSubmit.class), "Omo 2kg", "offerImplementation/offer.php"));
    }

    @Test
    public void submitChecksXAndYUnlessGiveawayAndShowsARefusal() throws Exception {
        MoneyChartSubmit screen = open(R.id.btnMoneyChart, MoneyChartCategoryActivity.class, MoneyChartBrandsActivity.class, MoneyChartSubmit.class);
        // The count is read after open, so list loads are left out; an equal count after the click
        // proves no submission left the app.
        int requests = backEnd.requestCount();
        // TPR with an empty y fails the app's own check and shows FILL_IN_ALL_FIELDS_ERROR.
        fillMain(screen, "TPR", "250", "");
        screen.findViewById(R.id.submit).performClick();
        assertEquals(ConstantValues.FILL_IN_ALL_FIELDS_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backEnd.requestCount());

        // Choosing Giveaway hides x and y, and the same screen, with y still empty, is then
        // accepted; get(0) is this report because the TPR attempt sent nothing.
        select(screen.findViewById(R.id.mechanics), "Giveaway");
        assertEquals(View.GONE, screen.findViewById(R.id.x).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.y).getVisibility());
        screen.findViewById(R.id.submit).performClick();
        waitForToast("Report received");
        assertEquals("Giveaway", backEnd.kept("moneychart/money.php").get(0).getJSONObject("pnGInfo").getString("mechanics_type"));

        // An outlet the back end no longer has: its refusal is shown and the screen stays.
        SharedPrefManager.getInstance(screen).saveAppointment("31", 99, "Closed outlet");
        // The appointment saved just above points the new screen at outlet 99, which the back end
        // rejects. The toast shows its message after "Error : ", the screen does not finish, and
        // the kept count stays at the single Giveaway report.
        MoneyChartSubmit refused = open(R.id.btnMoneyChart, MoneyChartCategoryActivity.class, MoneyChartBrandsActivity.class, MoneyChartSubmit.class);
        fillMain(refused, "Giveaway", "", "");
        refused.findViewById(R.id.submit).performClick();
        waitForToast("Error : Unknown outlet [99]");
        assertFalse(refused.isFinishing());
        assertEquals(1, backEnd.kept("moneychart/money.php").size());
    }
}
