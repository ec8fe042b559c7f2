/*
 * Builds one expandable form row per competitor SKU from a JSON "competitors" array, placing the
 * rows in a container and replacing any rows drawn before. Each row shows the SKU name and id, a
 * mechanics spinner that relabels or hides two price fields, and start and end date fields that
 * are filled through date picker dialogs. addCompetitor calls setEditTextDate for each date pair.
 * Every picker listener reads and writes the shared myCalendar field, so the instance carries date
 * state across all rows. Tapping a SKU name shows or hides that row's detail fields.
 */
package com.mibevel.symatechlabs.offerimplementation;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mibevel.symatechlabs.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitorInflater{

    public Context context;
    /**
     * Holds the last parsed array, so a call with a null jsonObject redraws the rows from the
     * previous call.
     */
    JSONArray jsonArray = null;
    public String section = null;
    /**
     * Replaced on every setEditTextDate call. The listeners read the field when they run, so all
     * rows use the most recently created Calendar.
     */
    Calendar myCalendar = null;
    public LayoutInflater inflater;
    public LayoutInflater inflator;

    public CompetitorInflater(Context context) {
        this.context = context;
    }


    public void addCompetitor( JSONObject jsonObject, LinearLayout competitorContainer) {
        // The inflater is fetched again on each call.
        inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(jsonObject != null){
            try {
                // A missing or non-array "competitors" value clears jsonArray, so rows from an
                // earlier call are not drawn again.
                jsonArray = jsonObject.getJSONArray("competitors");
            } catch (JSONException e) {
                jsonArray = null;
            }
        }
        if (jsonArray != null) {
            // Shows the static heading view held by OfferImpSubmit before any rows are drawn.
            OfferImpSubmit.competitorHeading.setVisibility(View.VISIBLE);
            // Clearing first makes a repeated call replace the rows instead of appending to them.
            competitorContainer.removeAllViews();
            for (int i = 0; i < jsonArray.length(); i++) {
                // The row is inflated without a parent and attached later by addView.
                View rowView = inflator.inflate(R.layout.money_chart_competitors_inflater, null);

            // set name
                final TextView sku = rowView.findViewById(R.id.competitorSKU);
                final TextView competitor_sku_id = rowView.findViewById(R.id.competitorID);

                final EditText competitorstartDate = rowView.findViewById(R.id.competitorstartDate);
                final EditText competitorendDate = rowView.findViewById(R.id.competitorendDate);

                final EditText competitorDiscount = rowView.findViewById(R.id.competitorDiscount);
                final EditText competitorPrice = rowView.findViewById(R.id.competitorPrice);
                final EditText competitorX = rowView.findViewById(R.id.competitorX);
                final EditText competitorY = rowView.findViewById(R.id.competitorY);

                final EditText compMechanicsDesc = rowView.findViewById(R.id.compMechanicsDesc);

                final Button sDate_ = rowView.findViewById(R.id.sDate_);
                final Button eDate_ = rowView.findViewById(R.id.eDate_);

                final LinearLayout startContainer = rowView.findViewById(R.id.startContainer);
                final LinearLayout endContainer = rowView.findViewById(R.id.endContainer);

                final Spinner competitormechanics = rowView.findViewById(R.id.competitormechanics);
                // Matching is case-insensitive. For example, "TPR" shows both fields with the
                // hints Shelf Price and Promo Price. "Giveaway" empties and hides them. Any other
                // label leaves the fields as they were.
                competitormechanics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,final View view, int position, long id) {
                        String item_name = parent.getItemAtPosition(position).toString();
                        if(item_name.equalsIgnoreCase("TPR")){
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorX.setHint("Shelf Price");
                            competitorY.setHint("Promo Price");
                        }else if(item_name.equalsIgnoreCase("Combo")){
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorX.setHint("Price of Free Item");
                            competitorY.setHint("Total Price of Promo Pack");
                        }else if(item_name.equalsIgnoreCase("Banding")){
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorX.setHint("Price of Free Item");
                            competitorY.setHint("Total Price of Promo Pack");
                        }else if(item_name.equalsIgnoreCase("Bogof")){
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorX.setHint("Price of Free Item");
                            competitorY.setHint("Price of Promo Pack");
                        }else if(item_name.equalsIgnoreCase("Giveaway")){
                            competitorX.setText("");
                            competitorY.setText("");
                            competitorX.setVisibility(View.GONE);
                            competitorY.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                // A JSON error for one entry is only logged. The row is still added, with any
                // label that was not set left blank.
                try{
                    sku.setText(jsonArray.getJSONObject(i).getString("competitor_sku_name"));
                    competitor_sku_id.setText(jsonArray.getJSONObject(i).getString("competitor_sku_id"));

                }catch (JSONException je ){
                    Log.d("CAT_INFLATER", je.getMessage());
                }

                // Each row wires its own buttons, but both write through the shared calendar.
                setEditTextDate(competitorstartDate, sDate_);

                setEditTextDate(competitorendDate, eDate_);

                competitorContainer.addView(rowView);
                View linebreak = new View(this.context);
                linebreak.setMinimumHeight(1);
                linebreak.setBackgroundColor(Color.parseColor("#e8e8e8"));

                // A spacer at least 10 pixels high is added after each row.
                View space = new View(this.context);
                space.setMinimumHeight(10);
                competitorContainer.addView(space);
                // The visibility of startContainer serves as the toggle state. If it is INVISIBLE
                // rather than GONE or VISIBLE, a tap does nothing.
                sku.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(startContainer.getVisibility() == View.GONE){
                            competitorstartDate.setVisibility(View.VISIBLE);
                            competitorendDate.setVisibility(View.VISIBLE);
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorDiscount.setVisibility(View.VISIBLE);
                            competitorPrice.setVisibility(View.VISIBLE);
                            compMechanicsDesc.setVisibility(View.VISIBLE);
                            startContainer.setVisibility(View.VISIBLE);
                            endContainer.setVisibility(View.VISIBLE);
                            competitormechanics.setVisibility(View.VISIBLE);
                        }else if(startContainer.getVisibility() == View.VISIBLE){
                            competitorstartDate.setVisibility(View.GONE);
                            competitorendDate.setVisibility(View.GONE);
                            competitorX.setVisibility(View.GONE);
                            competitorY.setVisibility(View.GONE);
                            competitorDiscount.setVisibility(View.GONE);
                            competitorPrice.setVisibility(View.GONE);
                            compMechanicsDesc.setVisibility(View.GONE);
                            startContainer.setVisibility(View.GONE);
                            endContainer.setVisibility(View.GONE);
                            competitormechanics.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }
        }


    /**
     * Sets datePickerButton's click listener to open a DatePickerDialog seeded from myCalendar,
     * and writes the picked date into editTextDate.
     */
    public void setEditTextDate(final EditText editTextDate, final Button datePickerButton ){
        // A fresh Calendar set to the current time replaces the field. As a result, each dialog
        // opened later starts from the latest date picked in any row, or from now if no date has
        // been picked yet.
        this.myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {

                // DatePicker months are zero-based, like Calendar.MONTH, so the value is stored
                // unchanged. The log line below also prints the zero-based month, so January
                // appears as 0.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);


                Log.d("DATE__DATE", Integer.toString(year) + "-" +Integer.toString(month)+ "-" + Integer.toString(day));
                updateLabel(editTextDate);
            }

        };
        datePickerButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The dialog is created on each click, so it is seeded from whatever myCalendar
               // holds at that moment.
               new DatePickerDialog(CompetitorInflater.this.context, date, myCalendar
                       .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                       myCalendar.get(Calendar.DAY_OF_MONTH)).show();
           }
        });
    }
    private void updateLabel(EditText editTextDate) {
        // Produces a two-digit month, day and year joined by slashes. The US locale keeps the
        // digits and the pattern the same whatever the device locale is.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editTextDate.setText(sdf.format(myCalendar.getTime()));
    }

}
