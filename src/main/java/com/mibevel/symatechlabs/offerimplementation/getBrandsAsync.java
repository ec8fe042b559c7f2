/*
 * Fetches one category's brands on a background thread and shows them as a list. doInBackground
 * posts the unit and category ids read from OfferImpBrandsActivity's static fields, so both must
 * be set before execute() is called. onPostExecute then runs on the main thread and replaces the
 * adapter of that activity's static list.
 */
package com.mibevel.symatechlabs.offerimplementation;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the brands of OfferImpBrandsActivity's category into its list.
 */
public class getBrandsAsync extends AsyncTask<Void, Void, JSONObject> {

    private OfferImpBrandsActivity activity;

    public getBrandsAsync(OfferImpBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", OfferImpBrandsActivity.admin_id)
                .add("cat_id", OfferImpBrandsActivity.catId)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "offerImplementation/brands.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // A failed call arrives here as an empty object, so getJSONArray throws and the user sees
        // the general error toast instead of a list.
        try {
            OfferImpBrandsActivity.listView.setAdapter(new CategoryAdapter(activity, CategoryList.fromJson(jsonObject.getJSONArray("brands"))));
        } catch (JSONException e) {
            Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
