/*
 * Collects one offer implementation report and posts it. onCreate takes the brand id from the
 * intent and the user, outlet and unit from SharedPrefManager, then loads the brand's SKUs.
 * Choosing a SKU looks up its id and reloads the competitor rows, and choosing a mechanic sets
 * which price fields show. On submit, the listener builds offerPOST from the form and every
 * complete competitor row, then checks the required fields. Only after that does it call
 * submitData, which posts the document and, on success, clears the form and finishes.
 */
package com.mibevel.symatechlabs.offerimplementation;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.FormFunctions;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records how a brand's SKU offer is implemented against its competitors and posts it to
 * offerImplementation/offer.php: the same fields, checks and document as MoneyChartSubmit.
 */
public class OfferImpSubmit extends AppCompatActivity {
    /**
     * These fields are static, so any code reading them through the class sees the values of the
     * most recently created screen.
     */
    public static LinearLayout competitorContainer;
    public static TextView competitorHeading;
    public static Spinner sku, mechanics;
    /**
     * Filled in onCreate and by the sku listener; skuID stays null until a SKU is chosen.
     */
    public static String user_id, admin_id, outlet_id, skuID, brandID, cat_name;
    LinearLayout submit;
    Button sDate, eDate;
    EditText skuDiscount, skuPrice, startDate, endDate, mechanicsDesc, x, y;
    FormFunctions formFunctions;
    NetworkTools networkTools;
    /**
     * Reused across submit taps. Each tap puts the same keys again, replacing the earlier values.
     */
    JSONObject offerPOST;
    /**
     * Shared by both date pickers; see setEditTextDate.
     */
    Calendar myCalendar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_chart_report_submit);

        final Intent intent = getIntent();
        // getExtras must carry ID_KEY; the brand id is later posted as brand_id.
        brandID = intent.getExtras().getString("ID_KEY");
        cat_name = intent.getExtras().getString("CATEGORY_NAME_KEY");

        // The Up arrow shown here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sku = findViewById(R.id.sku);
        mechanics = findViewById(R.id.mechanics);
        sDate = findViewById(R.id.sDate);
        eDate = findViewById(R.id.eDate);
        skuPrice = findViewById(R.id.skuPrice);
        skuDiscount = findViewById(R.id.skuDiscount);
        startDate = findViewById(R.id.startDate);
        endDate = findViewById(R.id.endDate);
        mechanicsDesc = findViewById(R.id.mechanicsDesc);
        x = findViewById(R.id.x);
        y = findViewById(R.id.y);
        competitorHeading = findViewById(R.id.competitorHeading);
        competitorContainer = findViewById(R.id.competitorContainer);
        submit = findViewById(R.id.submit);

        networkTools = new NetworkTools(this);
        formFunctions = new FormFunctions();
        offerPOST = new JSONObject();
        // With nothing stored, the user and outlet ids come out as the text -1, and admin_id as
        // null.
        user_id = SharedPrefManager.getInstance(this).getUserId().toString();
        outlet_id = SharedPrefManager.getInstance(this).getOutletId().toString();
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();

        // Wires each picker button to the date field it fills.
        setEditTextDate(startDate, sDate);
        setEditTextDate(endDate, eDate);

        // Without a connection no SKUs load, so the sku spinner stays empty and no competitor rows
        // appear.
        if (networkTools.checkConnectivity()) {
            new getSKUsAsync(this).execute();
        } else {
            Toast.makeText(OfferImpSubmit.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();
        }

        // The chosen SKU's id sits at the same position of skuIDArray as its name in skuArray.
        sku.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // indexOf returns the first name equal to the selection, so two SKUs with the same
                // name both resolve to the first one's id.
                skuID = getSKUsAsync.skuIDArray[Arrays.asList(getSKUsAsync.skuArray).indexOf(sku.getSelectedItem().toString())];
                // Rows of the previously chosen SKU are removed and the heading hidden before the
                // new competitors are requested.
                competitorContainer.removeAllViews();
                competitorHeading.setVisibility(View.GONE);
                // This request is sent without a connectivity check, unlike the SKU load in
                // onCreate.
                new getCompetitorsAsync(OfferImpSubmit.this, skuID).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mechanics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();
                // Matching ignores case. A mechanic outside these five leaves x and y as they
                // were.
                if (item.equalsIgnoreCase("TPR")) {
                    showXY("Shelf Price", "Promo Price");
                } else if (item.equalsIgnoreCase("Combo") || item.equalsIgnoreCase("Banding")) {
                    showXY("Price of Free Item", "Total Price of Promo Pack");
                } else if (item.equalsIgnoreCase("Bogof")) {
                    showXY("Price of Free Item", "Price of Promo Pack");
                } else if (item.equalsIgnoreCase("Giveaway")) {
                    // Giveaway needs neither price, so both fields are hidden; the submit check
                    // skips x and y for it too.
                    x.setVisibility(View.GONE);
                    y.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The document is built before any validation, so a rejected tap leaves its values
                // in offerPOST until the next tap overwrites them.
                JSONArray compArray = new JSONArray();
                JSONObject userDetails = new JSONObject(), pnGInfo = new JSONObject();
                try {
                    // JSONObject.put with a null value removes the key, so a null unit leaves
                    // admin_id out of userDetails.
                    userDetails.put("admin_id", admin_id);
                    userDetails.put("userID", user_id);
                    userDetails.put("outletID", outlet_id);

                    // The category id comes from OfferImpBrandsActivity's static catId rather than
                    // from the intent.
                    pnGInfo.put("cat_id", OfferImpBrandsActivity.catId);
                    pnGInfo.put("brand_id", brandID);
                    pnGInfo.put("sku_id", skuID);
                    pnGInfo.put("sku_actual_price", skuPrice.getText().toString());
                    pnGInfo.put("actual_discount", skuDiscount.getText().toString());
                    // getSelectedItem returns null on an empty spinner, so this line needs the
                    // mechanics spinner to have items.
                    pnGInfo.put("mechanics_type", mechanics.getSelectedItem().toString());
                    pnGInfo.put("start_date", startDate.getText().toString());
                    pnGInfo.put("end_date", endDate.getText().toString());
                    pnGInfo.put("technique", mechanicsDesc.getText().toString());
                    pnGInfo.put("x", x.getText().toString());
                    pnGInfo.put("y", y.getText().toString());

                    offerPOST.put("userDetails", userDetails);
                    offerPOST.put("pnGInfo", pnGInfo);

                    // Every mechanic except Giveaway needs both x and y
                    if (!isGiveaway(mechanics) && !formFunctions.hasValue(x, y)) {
                        Toast.makeText(OfferImpSubmit.this, ConstantValues.FILL_IN_ALL_FIELDS_ERROR, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Incomplete competitor entries are left out of the post
                    for (int i = 0; i < competitorContainer.getChildCount(); i++) {
                        // Only LinearLayout children are treated as competitor rows; any other
                        // view in the container is skipped.
                        if (competitorContainer.getChildAt(i) instanceof LinearLayout) {
                            LinearLayout competitorForm = (LinearLayout) competitorContainer.getChildAt(i);
                            Spinner compMechanics = competitorForm.findViewById(R.id.competitormechanics);
                            EditText competitorStartDate = competitorForm.findViewById(R.id.competitorstartDate);
                            EditText competitorEndDate = competitorForm.findViewById(R.id.competitorendDate);
                            EditText competitorX = competitorForm.findViewById(R.id.competitorX);
                            EditText competitorY = competitorForm.findViewById(R.id.competitorY);

                            JSONObject competitorInfo = new JSONObject();
                            competitorInfo.put("competitor_id", ((TextView) competitorForm.findViewById(R.id.competitorID)).getText().toString());
                            competitorInfo.put("competitor_actual_price", ((EditText) competitorForm.findViewById(R.id.competitorPrice)).getText().toString());
                            competitorInfo.put("competitor_discount", ((EditText) competitorForm.findViewById(R.id.competitorDiscount)).getText().toString());
                            competitorInfo.put("competitor_mechanics_type", compMechanics.getSelectedItem().toString());
                            competitorInfo.put("competitor_start_date", competitorStartDate.getText().toString());
                            // An empty end date is sent as the text "While  Stock Last". The end
                            // date is never required for a competitor row.
                            competitorInfo.put("competitor_end_date", formFunctions.hasValue(competitorEndDate) ? competitorEndDate.getText().toString() : "While  Stock Last");
                            competitorInfo.put("competitor_technique", ((EditText) competitorForm.findViewById(R.id.compMechanicsDesc)).getText().toString());
                            competitorInfo.put("competitor_x", competitorX.getText().toString());
                            competitorInfo.put("competitor_y", competitorY.getText().toString());

                            // A row is kept when its start date is filled and, unless its mechanic
                            // is Giveaway, both x and y are filled. Example: a TPR row with a
                            // start date and x but no y is dropped, while a Giveaway row with only
                            // a start date is sent.
                            if (formFunctions.hasValue(competitorStartDate)
                                    && (isGiveaway(compMechanics) || formFunctions.hasValue(competitorX, competitorY))) {
                                compArray.put(competitorInfo);
                            }
                        }
                    }
                    // An empty array is still sent when no competitor row qualifies.
                    offerPOST.put("competitorInfo", compArray);
                } catch (JSONException e) {
                    Toast.makeText(OfferImpSubmit.this, ConstantValues.GENERAL_ERROR, Toast.LENGTH_LONG).show();
                    return;
                }

                // The remaining required fields are checked only after the document is built; the
                // x and y check above has already returned if it failed. With a connection the
                // post starts; otherwise nothing is sent.
                if (!(formFunctions.hasValue(sku, mechanics) && formFunctions.hasValue(skuDiscount, skuPrice, startDate, endDate))) {
                    Toast.makeText(OfferImpSubmit.this, ConstantValues.FILL_IN_ALL_FIELDS_ERROR, Toast.LENGTH_LONG).show();
                } else if (networkTools.checkConnectivity()) {
                    submitData();
                } else {
                    Toast.makeText(OfferImpSubmit.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows both price fields and relabels them, through their hints, for the chosen mechanic.
     */
    private void showXY(String xHint, String yHint) {
        x.setVisibility(View.VISIBLE);
        y.setVisibility(View.VISIBLE);
        x.setHint(xHint);
        y.setHint(yHint);
    }

    private static boolean isGiveaway(Spinner spinner) {
        // Trims and ignores case, so surrounding spaces and any letter case still match Giveaway.
        return spinner.getSelectedItem().toString().trim().equalsIgnoreCase("Giveaway");
    }

    /**
     * Posts the document as postData; on success clears the form and closes the screen.
     */
    public void submitData() {
        // The body is built from offerPOST as it stands at this call, and the whole document
        // travels as one form field holding the JSON text.
        final RequestBody requestBody = new FormBody.Builder()
                .add("postData", offerPOST.toString())
                .build();
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                return NetworkTools.post(ConstantValues.BASE_URL + "offerImplementation/offer.php", requestBody);
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                // optString gives null when message is absent, and optBoolean gives false when
                // status is absent. A reply without status therefore counts as a failure and shows
                // the default error text.
                String message = jsonObject.optString("message", null);
                if (jsonObject.optBoolean("status")) {
                    // On success, the competitor rows and the main price and date fields are
                    // cleared before the screen finishes.
                    competitorContainer.removeAllViews();
                    competitorHeading.setVisibility(View.GONE);
                    Toast.makeText(OfferImpSubmit.this, message != null ? message : ConstantValues.SUCCESS_POSTING, Toast.LENGTH_LONG).show();
                    skuDiscount.setText("");
                    skuPrice.setText("");
                    startDate.setText("");
                    endDate.setText("");
                    finish();
                } else {
                    // A server message is shown after the prefix "Error : "; without one, the
                    // generic posting error shows.
                    Toast.makeText(OfferImpSubmit.this, message != null ? "Error : " + message : ConstantValues.ERROR_POSTING, Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow closes the screen the way Back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setEditTextDate(final EditText editText, Button datePickerButton) {
        // Each call creates a new Calendar and stores it in the shared field.
        myCalendar = Calendar.getInstance();
        // The listener and the button read the field, not a local copy. Both pickers therefore use
        // the Calendar made by the last setEditTextDate call, so after a start date is picked, the
        // end picker opens on that date.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is zero-based, as Calendar.MONTH expects. The text is a two-digit
                // month, day and year joined by slashes.
                editText.setText(new SimpleDateFormat("MM/dd/yy", Locale.US).format(myCalendar.getTime()));
            }
        };
        datePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the Calendar's current values: today at first, then the last
                // date picked in either field.
                new DatePickerDialog(OfferImpSubmit.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }
}
