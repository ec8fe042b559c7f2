/*
 * Fetches the competitors of SosActivity's current category, using its static admin_id and catId.
 * The whole reply goes to CompetitorInflater, which adds rows into the static competitorLayout.
 */
package com.mibevel.symatechlabs.shareofshelf;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the category's competitors into SosActivity's competitor rows, one value field each.
 */
public class getCompetitorsAsync extends AsyncTask<Void, Void, JSONObject> {

    private SosActivity activity;

    public getCompetitorsAsync(SosActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", SosActivity.admin_id)
                .add("cat_id", SosActivity.catId)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "shareOfShelf/competitors.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // Checks for the key instead of catching a JSON exception, because the reply is passed on
        // whole. A failed call's empty object shows the general error toast.
        if (jsonObject.has("competitors")) {
            new CompetitorInflater(activity).addCompetitor(jsonObject, SosActivity.competitorLayout);
        } else {
            Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
