/*
 * Fills a container with one expandable row for each entry of a JSON response's "competitors"
 * array. Each row shows the competitor SKU name and id and holds date pickers, discount, price and
 * mechanic fields. Picking a mechanic in the spinner sets the visibility and hints of the X and Y
 * price fields, and tapping the SKU name shows or hides the detail fields as a group. The parsed
 * array is kept between calls, and every date picker reads and writes the myCalendar field as it
 * stands when the picker is used.
 */
package com.mibevel.symatechlabs.moneychart;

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

public class CompetitorInflater {

    public Context context;
    /**
     * inflator is set on each addCompetitor call from the context's layout inflater service.
     */
    public LayoutInflater inflater, inflator;
    /**
     * Kept between calls, so a null response redraws the previous response's competitors.
     */
    JSONArray jsonArray = null;
    public String section = null;
    /**
     * Reassigned by every setEditTextDate call, so all rows' pickers share the Calendar made last.
     */
    Calendar myCalendar = null;

    public CompetitorInflater(Context context) {
        this.context = context;
    }

    /**
     * Replaces the container's children only when an array is available; otherwise the container
     * and the heading are left untouched.
     */
    public void addCompetitor(JSONObject jsonResponse, LinearLayout competitorContainer) {
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null response leaves jsonArray as it was. A missing "competitors" key clears it, so the
        // previous response's rows are not drawn again.
        if(jsonResponse != null)
        {
            try {
                jsonArray = jsonResponse.getJSONArray("competitors");
            } catch (JSONException e) {
                jsonArray = null;
            }
        }

        if (jsonArray != null) {

            // Read through MoneyChartSubmit's static field, so that field must already hold the
            // heading view, or this line throws.
            MoneyChartSubmit.competitorHeading.setVisibility(View.VISIBLE);

            // Cleared first so repeated calls do not stack a second copy of every row.
            competitorContainer.removeAllViews();

            for (int i = 0; i < jsonArray.length(); i++) {

                // With a null root, the layout_* attributes on the row layout's root are not
                // applied.
                View rowView = inflator.inflate(R.layout.money_chart_competitors_inflater, null);

                final TextView competitorSKU = rowView.findViewById(R.id.competitorSKU);

                final TextView competitorID = rowView.findViewById(R.id.competitorID);

                final EditText startDate = rowView.findViewById(R.id.competitorstartDate);
                final EditText endDate = rowView.findViewById(R.id.competitorendDate);
                final EditText discount = rowView.findViewById(R.id.competitorDiscount);

                final EditText competitorPrice = rowView.findViewById(R.id.competitorPrice);
                final EditText competitorX = rowView.findViewById(R.id.competitorX);
                final EditText competitorY = rowView.findViewById(R.id.competitorY);

                final EditText mechanicsDesc = rowView.findViewById(R.id.compMechanicsDesc);

                final Button sDate = rowView.findViewById(R.id.sDate_);
                final Button eDate = rowView.findViewById(R.id.eDate_);

                final LinearLayout start_date_layout = rowView.findViewById(R.id.startContainer);
                final LinearLayout end_date_layout = rowView.findViewById(R.id.endContainer);

                final Spinner mechanics = rowView.findViewById(R.id.competitormechanics);

                // Spinner reports the initial selection once after layout, so the X/Y fields get
                // set up even before the user picks anything. A value matching none of the five
                // names leaves X and Y as they were.
                mechanics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if(adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("TPR"))
                        {
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorX.setHint("Shelf Price");
                            competitorY.setHint("Promo Price");
                        }
                        else if(adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Combo"))
                        {
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorX.setHint("Price of Free Item");
                            competitorY.setHint("Total Price of Promo Pack");
                        }
                        else if (adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Banding"))
                        {
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorX.setHint("Price of Free Item");
                            competitorY.setHint("Total Price of Promo Pack");
                        }
                        else if(adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Bogof"))
                        {
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            competitorX.setHint("Price of Free Item");
                            competitorY.setHint("Price of Promo Pack");
                        }
                        else if(adapterView.getItemAtPosition(i).toString().equalsIgnoreCase("Giveaway"))
                        {
                            // Text is cleared before hiding so a Giveaway row keeps no X/Y values
                            // left over from an earlier mechanic.
                            competitorX.setText("");
                            competitorY.setText("");
                            competitorX.setVisibility(View.GONE);
                            competitorY.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Both lookups share one try, so a missing "competitor_sku_name" also leaves the
                // id unset, and the row is still added.
                try {
                    competitorSKU.setText(jsonArray.getJSONObject(i).getString("competitor_sku_name"));
                    competitorID.setText(jsonArray.getJSONObject(i).getString("competitor_sku_id"));
                } catch (JSONException e) {
                    Log.d("CAT_INFLATER",e.getMessage());
                }

                // setEditTextDate gives each date button a picker that writes into its own field.
                setEditTextDate(startDate, sDate);

                setEditTextDate(endDate, eDate);

                competitorContainer.addView(rowView);
                final View line = new View(context);
                line.setMinimumHeight(1);
                line.setBackgroundColor(Color.parseColor("#e8e8e8"));
                // A 10-pixel spacer is added after every row.
                final View emptyView = new View(context);
                emptyView.setMinimumHeight(10);
                competitorContainer.addView(emptyView);

                // tapping the SKU name expands or collapses the competitor's detail fields
                competitorSKU.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Visibility is keyed on start_date_layout alone, and all ten fields switch
                        // together. Expanding shows X/Y whatever mechanic is selected.
                        if(start_date_layout.getVisibility()==View.GONE)
                        {
                            startDate.setVisibility(View.VISIBLE);
                            endDate.setVisibility(View.VISIBLE);
                            competitorX.setVisibility(View.VISIBLE);
                            competitorY.setVisibility(View.VISIBLE);
                            discount.setVisibility(View.VISIBLE);
                            competitorPrice.setVisibility(View.VISIBLE);
                            mechanicsDesc.setVisibility(View.VISIBLE);
                            start_date_layout.setVisibility(View.VISIBLE);
                            end_date_layout.setVisibility(View.VISIBLE);
                            mechanics.setVisibility(View.VISIBLE);
                        }
                        else if(start_date_layout.getVisibility()==View.VISIBLE)
                        {
                            startDate.setVisibility(View.GONE);
                            endDate.setVisibility(View.GONE);
                            competitorX.setVisibility(View.GONE);
                            competitorY.setVisibility(View.GONE);
                            discount.setVisibility(View.GONE);
                            competitorPrice.setVisibility(View.GONE);
                            mechanicsDesc.setVisibility(View.GONE);
                            start_date_layout.setVisibility(View.GONE);
                            end_date_layout.setVisibility(View.GONE);
                            mechanics.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

    }

    /**
     * Each call replaces myCalendar with the current time and binds btn to a picker whose result
     * is written into editText.
     */
    public void setEditTextDate(final EditText editText, Button btn) {

        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker's monthOfYear is zero-based like Calendar.MONTH, so it is stored as
                // is; the log line shows it zero-based too, so March is logged as 2.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Log.d("DATE__DATE", Integer.toString(year) + "-" + Integer.toString(monthOfYear) + "-" + Integer.toString(dayOfMonth));
                updateLabel(editText);

            }

        };
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date myCalendar holds now, which is the last date picked
                // in any row, or the time of the last setEditTextDate call if nothing was picked
                // since.
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void updateLabel(EditText editText) {

        // Month, day and year are each padded to two digits, with the year cut to its last two, so
        // month 3, day 5 becomes 03/05 followed by the two-digit year. Locale.US keeps the digits
        // ASCII whatever the device locale is.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        editText.setText(sdf.format(myCalendar.getTime()));
    }
}
