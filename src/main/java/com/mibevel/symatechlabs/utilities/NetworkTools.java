/*
 * Gives the app one blocking HTTP POST that always returns a JSONObject, plus a connectivity
 * check. post is static and shares one OkHttpClient across every task. checkConnectivity needs an
 * instance made with a Context.
 */
package com.mibevel.symatechlabs.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkTools {

    /**
     * A single client serves all calls, so its connection pool and threads are reused rather than
     * built for each request.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private Context context;

    public NetworkTools(Context context) {
        this.context = context;
    }

    public boolean checkConnectivity() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Posts the body and returns the reply as JSON. Blocks, so it runs in a task's
     * doInBackground. A failed call or a reply that isn't JSON gives an empty object, which has
     * none of the keys the callers read.
     */
    public static JSONObject post(String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        // try-with-resources closes the response, releasing its connection, on both the success
        // path and the parse-failure path.
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
