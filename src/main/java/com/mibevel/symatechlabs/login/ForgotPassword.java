/*
 * Collects an email on the forgot-password screen and, once it is filled in and the device is
 * online, posts it on a background thread to the back end's forgot_password endpoint, then toasts
 * whatever message the server sends back. The email field is static, so the nested task reads the
 * typed text straight from it and keeps the activity only as the toast's context. An empty field
 * or no connectivity stops the flow early, with a constant error toast and no request.
 */
package com.mibevel.symatechlabs.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.FormFunctions;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ForgotPassword extends AppCompatActivity {
    /**
     * Static so the static nested task can read it; it is assigned in onCreate, which must run
     * before any task is started.
     */
    public static EditText email;
    FormFunctions formFunctions;
    NetworkTools networkTools;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        email = findViewById(R.id.email);
        btnSubmit = findViewById(R.id.btnSubmit);
        formFunctions = new FormFunctions();
        networkTools = new NetworkTools(this);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-field check comes before the connectivity check, so an empty form
                // never probes the network.
                if (formFunctions.hasValue(email)){
                    if (networkTools.checkConnectivity()){
                        // A fresh task is built on each tap because an AsyncTask instance can be
                        // executed only once.
                        new forgotPassword(ForgotPassword.this).execute();
                    }else {
                        Toast.makeText(ForgotPassword.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(ForgotPassword.this, ConstantValues.FILL_IN_ALL_FIELDS_ERROR, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks the back end to reset the password of the typed email and shows its message. Nested,
     * because a top-level class of this name would clash with ForgotPassword.java on a
     * case-insensitive file system.
     */
    static class forgotPassword extends AsyncTask<Void, Void, JSONObject> {

        /**
         * Held only as the Context for the result toast.
         */
        private ForgotPassword activity;

        forgotPassword(ForgotPassword activity) {
            this.activity = activity;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            RequestBody requestBody = new FormBody.Builder()
                    .add("email", email.getText().toString().trim())
                    .build();
            return NetworkTools.post(ConstantValues.BASE_URL_MOBILE_V1 + "forgot_password", requestBody);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Falls back to GENERAL_ERROR when the response has no "message" key.
            Toast.makeText(activity, jsonObject.optString("message", ConstantValues.GENERAL_ERROR), Toast.LENGTH_LONG).show();
        }
    }
}
