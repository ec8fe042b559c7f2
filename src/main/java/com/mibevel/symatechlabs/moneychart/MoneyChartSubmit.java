/*
 * Collects a promotion report for one SKU, plus any competitor entries, and posts it as JSON to a
 * server endpoint. onCreate reads the brand and category from the launching intent and the user
 * and outlet values from SharedPrefManager. It loads SKUs when connectivity is available, then
 * wires the listeners: choosing a SKU clears the competitor area and starts a competitor load for
 * that SKU, and choosing a mechanic changes the x and y fields. The submit listener fills the
 * shared moneyPOST object with userDetails, pnGInfo and competitorInfo, validates it, and hands it
 * to submitData, which sends it with OkHttp and shows the reply on the UI thread.
 */
package com.mibevel.symatechlabs.moneychart;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import com.mindorks.paracamera.Camera;
import com.mibevel.symatechlabs.ConnectionDetector;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.FormFunctions;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyChartSubmit extends AppCompatActivity implements View.OnClickListener{
    private ConnectionDetector cd;
    private ProgressDialog pDialog;
    private Boolean upflag = false;
    public Camera camera;
    FormFunctions formFunctions;
    private Uri selectedImage = null;
    private Bitmap bitmap, bitmapRotate;
    /**
     * Static, so this reference is shared by every instance of the activity and is reassigned each
     * time onCreate runs.
     */
    public static LinearLayout competitorContainer;
    LinearLayout submit;
    public static TextView competitorHeading;
    String promoType_ = null;
    File file;
    NetworkTools networkTools;
    public static Spinner sku, mechanics;
    Button sDate, eDate;
    EditText skuDiscount, skuPrice, startDate, endDate, mechanicsDesc, x, y;
    String photofile = null;
    /**
     * Static strings shared across instances; onCreate and the SKU listener overwrite them, so
     * they hold the values from the most recently created screen.
     */
    public static String user_id, admin_id,  outlet_id, outlet_name, user_name, skuID, brandID, userId, postArray, cat_name, appID;
    String message = null;
    /**
     * moneyPOST is created once in onCreate and reused on every submit tap; JSONObject.put
     * replaces a key's value, so each tap overwrites the previous userDetails, pnGInfo and
     * competitorInfo.
     */
    JSONObject moneyPOST, jsonObject;
    ProgressDialog progressDialog;
    OkHttpClient client = new OkHttpClient();
    /**
     * status and message are written on the OkHttp callback thread and then read inside the
     * Runnable posted with runOnUiThread.
     */
    boolean status = false;
   RequestBody requestBody;
    /**
     * Both date pickers read this field when they are clicked rather than a captured copy, so they
     * share the instance made by the last setEditTextDate call. A date picked for the start also
     * becomes the end picker's starting date.
     */
    Calendar myCalendar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_chart_report_submit);

        final Intent intent = getIntent();
        // getExtras() must return a bundle, so the caller has to start this screen with extras;
        // ID_KEY becomes brandID and is sent as brand_id.
        brandID = intent.getExtras().getString("ID_KEY");
        cat_name = intent.getExtras().getString("CATEGORY_NAME_KEY");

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
        moneyPOST = new JSONObject();
        // The user and outlet IDs are converted with toString(), so these preferences must already
        // be stored when this screen opens.
        user_id = SharedPrefManager.getInstance(this).getUserId().toString();
        outlet_name = SharedPrefManager.getInstance(this).getOutletName();
        outlet_id = SharedPrefManager.getInstance(this).getOutletId().toString();
        user_name = SharedPrefManager.getInstance(this).getUsername();
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();
        appID = SharedPrefManager.getInstance(this).getAppointId();

        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        };


        // Request code 1 asks for every listed permission when any one is missing; setup continues
        // without waiting for the user's answer.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        // Each call wires a button to open a date picker that writes its formatted result into the
        // paired EditText.
        setEditTextDate(startDate, sDate);
        setEditTextDate(endDate, eDate);



        // The SKU load is started only when networkTools reports connectivity; otherwise a toast
        // is shown and no request is made.
        if (networkTools.checkConnectivity()){
            new getSKUsAsync(this).execute();
        }
        else{
            Toast.makeText(MoneyChartSubmit.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();
        }
        /*********************************** SKU SELECTION *******************************************************************/
        sku.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                 // Maps the selected label back to its id through the parallel arrays on
                 // getSKUsAsync: the label's index in skuArray picks the id at the same index. For
                 // example, the third label (index 2) gives skuIDArray[2]. A duplicate label
                 // resolves to its first occurrence, and a label not found gives index -1, which
                 // throws.
                 skuID = getSKUsAsync.skuIDArray[Arrays.asList(getSKUsAsync.skuArray).indexOf(sku.getSelectedItem().toString())];

                Log.d("SKU_ID_", skuID);

                 // The submit loop posts every LinearLayout child of this container, so forms left
                 // from the previous SKU are removed before competitors for the new SKU are
                 // requested.
                 competitorContainer.removeAllViews();
                 competitorHeading.setVisibility(View.GONE);

                new getCompetitorsAsync(MoneyChartSubmit.this, skuID).execute();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /*************************************** MECHANICS SELECTION **************************************************************/

        mechanics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches are case-insensitive. Combo and Banding use the same hints, and Bogof
                // differs only in the second hint. Any label other than these five leaves x and y
                // as they were.
                if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("TPR")) {


                    x.setVisibility(View.VISIBLE);
                    y.setVisibility(View.VISIBLE);
                    x.setHint("Shelf Price");
                    y.setHint("Promo Price");



                } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Combo")) {


                    x.setVisibility(View.VISIBLE);
                    y.setVisibility(View.VISIBLE);
                    x.setHint("Price of Free Item");
                    y.setHint("Total Price of Promo Pack");



                } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Banding")) {

                    x.setVisibility(View.VISIBLE);
                    y.setVisibility(View.VISIBLE);
                    x.setHint("Price of Free Item");
                    y.setHint("Total Price of Promo Pack");



                } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Bogof")) {


                    x.setVisibility(View.VISIBLE);
                    y.setVisibility(View.VISIBLE);
                    x.setHint("Price of Free Item");
                    y.setHint("Price of Promo Pack");



                } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Giveaway")) {

                    // Giveaway hides x and y but keeps their text, so earlier input is still put
                    // into pnGInfo as x and y.
                    x.setVisibility(View.GONE);
                    y.setVisibility(View.GONE);



                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });


        /****************************************** ON SUBMIT *****************************************************************/

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray compArray = new JSONArray();
                JSONObject userDetails = new JSONObject(),
                pnGInfo = new JSONObject();
                try {
                    userDetails.put("admin_id", admin_id);
                    userDetails.put("userID", user_id);
                    userDetails.put("outletID", outlet_id);


                        // cat_id comes from a static field of MoneyChartBrandsActivity, so it
                        // holds whatever value that class last stored.
                        pnGInfo.put("cat_id", MoneyChartBrandsActivity.catId);
                        pnGInfo.put("brand_id", brandID);
                        pnGInfo.put("sku_id", skuID);
                        pnGInfo.put("sku_actual_price", skuPrice.getText().toString());
                        pnGInfo.put("actual_discount", skuDiscount.getText().toString());
                        pnGInfo.put("mechanics_type", mechanics.getSelectedItem().toString());
                        pnGInfo.put("start_date", startDate.getText().toString());
                        pnGInfo.put("end_date", endDate.getText().toString());
                        pnGInfo.put("technique", mechanicsDesc.getText().toString());
                        pnGInfo.put("x", x.getText().toString());
                        pnGInfo.put("y", y.getText().toString());


                        // The objects are attached to moneyPOST before validation, so a rejected
                        // tap still leaves them there until the next tap overwrites them.
                        moneyPOST.put("userDetails", userDetails);
                        moneyPOST.put("pnGInfo", pnGInfo);

                        // Every mechanic except Giveaway needs both x and y
                        boolean emptyEntries = false;

                        if (!mechanics.getSelectedItem().toString().trim().equalsIgnoreCase("Giveaway")){
                            if (x.getText().toString().trim().length() ==0 || y.getText().toString().trim().length() ==0){
                                emptyEntries = true;

                            }

                        }

                        // This return leaves the whole click handler, so competitor parsing and
                        // posting are both skipped.
                        if (emptyEntries){
                            Toast.makeText(MoneyChartSubmit.this, ConstantValues.FILL_IN_ALL_FIELDS_ERROR, Toast.LENGTH_LONG).show();
                            return;
                        }


                } catch (JSONException e) {
                    // A failed put is only logged; execution then continues into the competitor
                    // loop and submission.
                    e.printStackTrace();
                }

                            /***************************************** PARSE COMPETITOR DATA TO JSON ARRAY ****************************************************/
                            JSONObject competitorInfo;
                            // Only direct LinearLayout children are read as competitor forms. Each
                            // form must contain the IDs below, and its dates sit inside
                            // startContainer and endContainer.
                            for (int i = 0; i < competitorContainer.getChildCount(); i++){
                                if (competitorContainer.getChildAt(i) instanceof LinearLayout){
                                    LinearLayout competitorForm = (LinearLayout) competitorContainer.getChildAt(i);



                                    LinearLayout startContainer = competitorForm.findViewById(R.id.startContainer);
                                    LinearLayout endContainer = competitorForm.findViewById(R.id.endContainer);

                                    Spinner compMechanics = competitorForm.findViewById(R.id.competitormechanics);
                                    TextView competitorID = competitorForm.findViewById(R.id.competitorID);
                                    EditText competitorPrice = competitorForm.findViewById(R.id.competitorPrice);
                                    EditText competitorDiscount = competitorForm.findViewById(R.id.competitorDiscount);

                                    EditText competitorStartDate = startContainer.findViewById(R.id.competitorstartDate);
                                    EditText competitorEndDate = endContainer.findViewById(R.id.competitorendDate);

                                    EditText competitorX = competitorForm.findViewById(R.id.competitorX);
                                    EditText competitorY = competitorForm.findViewById(R.id.competitorY);
                                    EditText compMechanicsDesc = competitorForm.findViewById(R.id.compMechanicsDesc);

                                    // A new object is made for each form, so one competitor's
                                    // values never leak into the next entry added to compArray.
                                    competitorInfo = new JSONObject();

                                    try{
                                        competitorInfo.put("competitor_id", competitorID.getText().toString());
                                        competitorInfo.put("competitor_actual_price", competitorPrice.getText().toString());
                                        competitorInfo.put("competitor_discount", competitorDiscount.getText().toString());
                                        competitorInfo.put("competitor_mechanics_type", compMechanics.getSelectedItem().toString());
                                        competitorInfo.put("competitor_start_date", competitorStartDate.getText().toString());

                                        if (competitorEndDate.getText().toString().trim().length()==0){

                                            competitorInfo.put("competitor_end_date", "While  Stock Last");
                                        }
                                        else{
                                            competitorInfo.put("competitor_end_date", competitorEndDate.getText().toString());

                                        }

                                        competitorInfo.put("competitor_technique", compMechanicsDesc.getText().toString());
                                        competitorInfo.put("competitor_x", competitorX.getText().toString());
                                        competitorInfo.put("competitor_y", competitorY.getText().toString());

                                        // Incomplete competitor entries are left out of the post
                                        if (compMechanics.getSelectedItem().toString().trim().equalsIgnoreCase("Giveaway")){
                                            // Giveaway competitors need only a start date; a blank
                                            // end date is sent as "While  Stock Last". Every other
                                            // mechanic also needs x and y, which is the same rule
                                            // applied to the main SKU above.
                                            if (competitorStartDate.getText().toString().trim().length() > 0){
                                                compArray.put(competitorInfo);
                                            }

                                        }else {
                                            // For example, a TPR competitor with a start date and
                                            // x filled but y blank is skipped without any message,
                                            // while the remaining forms are still read.
                                            if (competitorStartDate.getText().toString().trim().length() > 0 && competitorX.getText().toString().trim().length() > 0 && competitorY.getText().toString().trim().length() > 0){
                                                compArray.put(competitorInfo);
                                            }
                                        }
                                    }catch(JSONException e){
                                        e.printStackTrace();
                                        // A JSON error on one form shows a toast, but the loop
                                        // carries on with the next form.
                                        Toast.makeText(MoneyChartSubmit.this, ConstantValues.GENERAL_ERROR, Toast.LENGTH_LONG).show();
                                    }

                                }
                            }


                            try {
                                // Replaces any competitorInfo array left from an earlier tap, so
                                // only forms that pass on this tap are sent.
                                moneyPOST.put("competitorInfo", compArray);
                                Log.d("JSON_COMPETITOR_POST", moneyPOST.toString());
                                // The x and y rule was already applied above. Here posting needs
                                // both FormFunctions checks to return true and then a successful
                                // connectivity check; otherwise a toast explains why nothing was
                                // sent.
                                if (formFunctions.hasValue(sku, mechanics) && formFunctions.hasValue(skuDiscount, skuPrice, startDate, endDate)){
                                    Log.d("JSON_COMPETITOR_POST_TWO", moneyPOST.toString());
                                    if (networkTools.checkConnectivity()){
                                        submitData();
                                    }
                                    else {
                                        Toast.makeText(MoneyChartSubmit.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_LONG).show();

                                    }




                                }else {
                                    Toast.makeText(MoneyChartSubmit.this, ConstantValues.FILL_IN_ALL_FIELDS_ERROR, Toast.LENGTH_LONG).show();



                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

            }
        });
    }



    /********************************** SUBMIT DATA ASYNCHRONOUSLY ***********************************************/

    public void submitData(){

        // A non-cancelable dialog cannot be dismissed with back or an outside touch while the
        // request runs. It is dismissed in the failure path, the response path and the catch
        // below.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Submitting Data");
        progressDialog.setMessage("Working...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {

            // The whole JSON document travels as the single url-encoded form field postData.
            requestBody = new FormBody.Builder()
                    .add("postData", moneyPOST.toString())
                    .build();

            Request request = new Request.Builder()
                    .url(ConstantValues.BASE_URL + "moneychart/money.php")
                    .post(requestBody)
                    .build();

            // enqueue returns at once and runs the callbacks on an OkHttp background thread, which
            // is why the toasts and view changes below go through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {

                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MoneyChartSubmit.this, "An error occured please retry.", Toast.LENGTH_LONG).show();

                        }
                    });


                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    progressDialog.dismiss();

                    // string() reads the whole body into memory and closes it, so the body can be
                    // read only once.
                    final String myResponse = response.body().string();

                    Log.d("JSON_MONEY_RES", myResponse);
                    // status and message are fields. If the response isn't JSON or lacks these
                    // keys, they stay reset to false and null, so an error is shown.
                    status = false;
                    message = null;
                    try {
                        jsonObject = new JSONObject(myResponse);
                        // org.json getBoolean accepts a JSON boolean or the strings
                        // "true"/"false". If "message" is then missing, status keeps the value
                        // just read. For example, {"status":true} gives status true with message
                        // null, which shows SUCCESS_POSTING.
                        status = jsonObject.getBoolean("status");

                        if (status){
                            message = jsonObject.getString("message");
                        }else {
                            message = jsonObject.getString("message");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        Log.d("JSON_MONEY_RES", e.getMessage());

                    }

                    MoneyChartSubmit.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the competitor forms and main fields are cleared and
                            // finish() closes the screen; on failure the form is kept so the user
                            // can retry.
                            if (status){
                                competitorContainer.removeAllViews();
                                competitorHeading.setVisibility(View.GONE);
                                if (message != null) {
                                    Toast.makeText(MoneyChartSubmit.this, message, Toast.LENGTH_LONG).show();

                                }
                                else{
                                    Toast.makeText(MoneyChartSubmit.this, ConstantValues.SUCCESS_POSTING, Toast.LENGTH_LONG).show();

                                }
                                skuDiscount.setText("");
                                skuPrice.setText("");
                                startDate.setText("");
                                endDate.setText("");
                                finish();
                            }
                            else{
                                if (message != null) {
                                    // The server's message is prefixed with "Error : ", while a
                                    // reply with no readable message falls back to ERROR_POSTING.
                                    Toast.makeText(MoneyChartSubmit.this, "Error : "+message, Toast.LENGTH_LONG).show();

                                }
                                else {
                                    Toast.makeText(MoneyChartSubmit.this, ConstantValues.ERROR_POSTING, Toast.LENGTH_LONG).show();

                                }
                            }
                        }
                    });





                }
            });
        } catch (Exception er) {
            // This catches exceptions thrown while building the request, such as Request.Builder
            // rejecting a malformed URL, so the dialog does not stay on screen.
            progressDialog.dismiss();
        }

    }

    /********************************** CHECK PERMISSIONS *****************************************************/

    public static boolean hasPermissions(Context context, String... permissions) {
        // Before Android 6.0 (API 23) permissions are granted at install, so the method returns
        // true there. It also returns true when context or permissions is null, and returns false
        // at the first permission not granted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the photo request code are handled. The photo path is read from the
        // camera helper, and a null helper or an exception while reading the path gives the "not
        // taken" toast instead.
        if (requestCode == Camera.REQUEST_TAKE_PHOTO) {
            if (camera != null) {
                try {
                    photofile = camera.getCameraBitmapPath();
                    Toast.makeText(getApplicationContext(), "Picture Taken", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Picture not Taken!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Picture not Taken!", Toast.LENGTH_SHORT).show();
            }
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The Up arrow enabled in onCreate closes this screen. The event is still passed on to
            // the superclass, whose return value is returned.
            case android.R.id.home:
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

/******************************************* SET EDITTEXT DATE ACCORDINGLY ************************************************/
public void setEditTextDate(final EditText editText, Button datePickerButton){
    // A fresh Calendar starts at the current date and time, so a picker first opens on today.
    myCalendar = Calendar.getInstance();

    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker and Calendar both count months from zero, so monthOfYear is stored
            // unchanged. The log shows the zero-based month, so a day in April logs month 3.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            Log.d("DATE__DATE", Integer.toString(year)+"-"+Integer.toString(monthOfYear)+"-"+Integer.toString(dayOfMonth));

            updateLabel(editText);

        }

    };

    datePickerButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog opens on the shared calendar's current value, which is the last date
            // picked in either picker, or today.
            new DatePickerDialog(MoneyChartSubmit.this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    });


}

    private void updateLabel(EditText editText) {

        // Two-digit month, day and year with leading zeros, separated by slashes. These strings
        // are posted as start_date and end_date.
        String myFormat = "MM/dd/yy";
        // Locale.US keeps ASCII digits and fixed formatting whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editText.setText(sdf.format(myCalendar.getTime()));
    }

}
