/*
 * Fetches the unit's offer implementation categories off the main thread and shows them in
 * OfferImpCategoryActivity's static list. Only the admin_id static field is sent, so it must be
 * set before execute() is called. In onPostExecute, the reply's categories array becomes the
 * list's adapter.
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
 * Loads the unit's offer implementation categories into OfferImpCategoryActivity's list.
 */
public class getCategoriesAsync extends AsyncTask<Void, Void, JSONObject> {

    private OfferImpCategoryActivity activity;

    public getCategoriesAsync(OfferImpCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", OfferImpCategoryActivity.admin_id)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "offerImplementation/categories.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // NetworkTools.post returns an empty object on failure, so a missing categories key lands
        // in the catch and shows the general error toast.
        try {
            OfferImpCategoryActivity.listView.setAdapter(new CategoryAdapter(activity, CategoryList.fromJson(jsonObject.getJSONArray("categories"))));
        } catch (JSONException e) {
            Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
