/*
 * Fetches the SKUs of MoneyChartSubmit's brand and fills its sku spinner. The request reads the
 * static admin_id and brandID. The reply is split into two static arrays indexed alike: names for
 * the spinner and ids for looking up the chosen SKU. Each successful load replaces both arrays.
 */
package com.mibevel.symatechlabs.moneychart;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the brand's SKUs into MoneyChartSubmit's sku spinner. skuArray holds the names shown and skuIDArray
 * the ids at the same positions.
 */
public class getSKUsAsync extends AsyncTask<Void, Void, JSONObject> {

    /**
     * These arrays are static, so they hold the last successful load, whichever screen started it.
     * They stay null until a load completes.
     */
    public static String[] skuArray, skuIDArray;
    private MoneyChartSubmit activity;

    public getSKUsAsync(MoneyChartSubmit activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", MoneyChartSubmit.admin_id)
                .add("brand_id", MoneyChartSubmit.brandID)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "moneychart/skus.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        try {
            JSONArray skus = jsonObject.getJSONArray("skus");
            // Both arrays are sized from the same reply, so index i is the same SKU in each. An
            // empty reply gives empty arrays and an empty spinner.
            skuArray = new String[skus.length()];
            skuIDArray = new String[skus.length()];
            for (int i = 0; i < skus.length(); i++) {
                skuArray[i] = skus.getJSONObject(i).getString("name");
                skuIDArray[i] = skus.getJSONObject(i).getString("id");
            }
            // The arrays are full before the adapter is set, so a selection that fires once the
            // spinner has items finds them ready.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, skuArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            MoneyChartSubmit.sku.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
