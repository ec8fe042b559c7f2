package com.mibevel.symatechlabs.shareofshelf;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevel.symatechlabs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a LinearLayout with one row per entry of a JSON "competitors" array.
 */
public class CompetitorInflater {

    public Context context;
    public LayoutInflater inflater;
    public LayoutInflater inflator = null;
    JSONArray jsonArray = null;
    public String section = null;

    public CompetitorInflater(Context context) {
        this.context = context;
    }

    // Method for Adding Competitor Fields
    public void addCompetitor(final JSONObject jsonObject, LinearLayout competitorLayout) {

        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Get the Competitors Array from JSONObject passed
        if (jsonObject != null) {
            try {
                // A missing or non-array "competitors" key clears jsonArray, so rows from an
                // earlier call are not drawn again.
                jsonArray = jsonObject.getJSONArray("competitors");
            } catch (JSONException e) {
                jsonArray = null;
            }
        }

        if (jsonArray != null) {
            // Old rows are cleared first, so a repeated call replaces the rows instead of
            // appending to them.
            competitorLayout.removeAllViews();

            for (int index = 0; index < jsonArray.length(); index++) {



                // Inflate the competitor row from competitor_list_item.xml
                View subView = inflator.inflate(R.layout.competitor_list_item, null);

                // Assign each view to a variable
                final TextView name = subView.findViewById(R.id.name);
                final TextView id = subView.findViewById(R.id.id);

                // Set the value and ID for the current object
                try {
                    // If "name" is missing, "id" is not set either, yet the row is still added
                    // with blank text.
                    name.setText(jsonArray.getJSONObject(index).getString("name"));
                    id.setText(jsonArray.getJSONObject(index).getString("id"));
                }catch (JSONException e){
                    Log.d("CAT_INFLATER",e.getMessage());
                }

                // Adding Inflated view (competitor_list_item.xml)
                competitorLayout.addView(subView);

                View line = new View(context);
                line.setMinimumHeight(1);
                line.setBackgroundColor(Color.parseColor("#e8e8e8"));

                // Each row is followed by a plain View spacer with a 10px minimum height.
                // SosActivity's instanceof LinearLayout check skips these spacers when it reads
                // values.
                View space = new View(context);
                space.setMinimumHeight(10);
                competitorLayout.addView(space);
            }
        }
    }

}
