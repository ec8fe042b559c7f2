/*
 * Fetches the unit's share of shelf categories in the background and shows them in
 * SosCategoryActivity's static list. Only admin_id, read from that activity's static field, is
 * posted. The reply's categories array is turned into CategoryList rows for a CategoryAdapter.
 */
package com.mibevel.symatechlabs.shareofshelf;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the unit's share of shelf categories into SosCategoryActivity's list.
 */
public class getCategoriesAsync extends AsyncTask<Void, Void, JSONObject> {

    private SosCategoryActivity activity;

    public getCategoriesAsync(SosCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", SosCategoryActivity.admin_id)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "shareOfShelf/categories.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // The empty object returned for a failed call has no categories key, so it lands in the
        // catch and shows the general error toast.
        try {
            SosCategoryActivity.listView.setAdapter(new CategoryAdapter(activity, CategoryList.fromJson(jsonObject.getJSONArray("categories"))));
        } catch (JSONException e) {
            Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
