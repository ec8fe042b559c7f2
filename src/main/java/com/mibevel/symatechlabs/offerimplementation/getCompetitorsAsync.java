/*
 * Fetches the competitor SKUs of one SKU and hands the whole reply to CompetitorInflater, which
 * adds them to OfferImpSubmit's static competitor container. The SKU id comes in through the
 * constructor, while admin_id is read from OfferImpSubmit's static field when the task runs.
 */
package com.mibevel.symatechlabs.offerimplementation;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the chosen SKU's competitor SKUs into OfferImpSubmit's competitor rows.
 */
public class getCompetitorsAsync extends AsyncTask<Void, Void, JSONObject> {

    private OfferImpSubmit activity;
    private String skuID;

    public getCompetitorsAsync(OfferImpSubmit activity, String skuID) {
        this.activity = activity;
        this.skuID = skuID;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", OfferImpSubmit.admin_id)
                .add("sku_id", skuID)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "offerImplementation/competitors.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // Checks for the key rather than catching JSONException, since the reply is passed on
        // whole. The empty object a failed call produces takes the toast branch.
        if (jsonObject.has("competitors")) {
            new CompetitorInflater(activity).addCompetitor(jsonObject, OfferImpSubmit.competitorContainer);
        } else {
            Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
