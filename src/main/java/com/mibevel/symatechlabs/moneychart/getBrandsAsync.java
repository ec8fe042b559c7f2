/*
 * Fetches the brands of one money chart category and shows them. The request reads the unit and
 * category id from MoneyChartBrandsActivity's static fields, so those must be set before execute.
 * The result is turned into CategoryList rows and set on that activity's static listView.
 */
package com.mibevel.symatechlabs.moneychart;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the brands of MoneyChartBrandsActivity's category into its list.
 */
public class getBrandsAsync extends AsyncTask<Void, Void, JSONObject> {

    private MoneyChartBrandsActivity activity;

    public getBrandsAsync(MoneyChartBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", MoneyChartBrandsActivity.admin_id)
                .add("cat_id", MoneyChartBrandsActivity.catId)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "moneychart/brands.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        try {
            // A reply without a brands array, or a row without id or name, shows the general error
            // and leaves the list's adapter unchanged.
            MoneyChartBrandsActivity.listView.setAdapter(new CategoryAdapter(activity, CategoryList.fromJson(jsonObject.getJSONArray("brands"))));
        } catch (JSONException e) {
            Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
