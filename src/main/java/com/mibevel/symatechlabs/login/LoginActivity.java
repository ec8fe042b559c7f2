/*
 * Signs a field agent in. onCreate checks the form, then the connection, then starts userLogin,
 * which posts the email and password to the login endpoint. On a true status, the user's id,
 * username and unit are stored through SharedPrefManager, MainActivity opens, and this screen
 * finishes. Any other reply only shows a toast and leaves the form as typed.
 */
package com.mibevel.symatechlabs.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibevel.symatechlabs.MainActivity;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.FormFunctions;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * The launcher: signs the field agent in and keeps the user for the other screens.
 */
public class LoginActivity extends AppCompatActivity {

    EditText email, password;
    Button btnLogin, btnForgotPassword;
    FormFunctions formFunctions;
    NetworkTools networkTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btnLogin);
        btnForgotPassword = findViewById(R.id.btnForgotPassword);
        formFunctions = new FormFunctions();
        networkTools = new NetworkTools(this);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields are rejected before connectivity is checked, so no request goes out
                // for an incomplete form.
                if (!formFunctions.hasValue(email, password)) {
                    Toast.makeText(LoginActivity.this, ConstantValues.FILL_IN_ALL_FIELDS_ERROR, Toast.LENGTH_LONG).show();
                } else if (!networkTools.checkConnectivity()) {
                    Toast.makeText(LoginActivity.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_LONG).show();
                } else {
                    // The email is trimmed, while the password is sent exactly as typed, including
                    // any leading or trailing spaces.
                    new userLogin(LoginActivity.this, email.getText().toString().trim(), password.getText().toString()).execute();
                }
            }
        });

        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPassword.class));
            }
        });
    }

    /**
     * Checks the pair with the back end; a match keeps the user and opens MainActivity.
     */
    static class userLogin extends AsyncTask<Void, Void, JSONObject> {

        /**
         * The screen that receives the result. The next activity is started from it, and it is
         * finished from here.
         */
        private LoginActivity activity;
        private String email, password;

        userLogin(LoginActivity activity, String email, String password) {
            this.activity = activity;
            this.email = email;
            this.password = password;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            RequestBody requestBody = new FormBody.Builder()
                    .add("email", email)
                    .add("password", password)
                    .build();
            return NetworkTools.post(ConstantValues.BASE_URL_MOBILE_V1 + "login", requestBody);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // getBoolean throws when status is missing, which shows the general error rather
                // than the login error.
                if (jsonObject.getBoolean("status")) {
                    JSONObject user = jsonObject.getJSONObject("user");
                    // All three fields are read before userLogin runs, so a user object missing
                    // any of them stores nothing and opens nothing. The stored unit later serves
                    // as admin_id in OfferImpSubmit.
                    SharedPrefManager.getInstance(activity).userLogin(user.getInt("id"), user.getString("username"), user.getString("user_unit"));
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    activity.finish();
                } else {
                    Toast.makeText(activity, ConstantValues.LOGIN_ERROR, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_LONG).show();
            }
        }
    }
}
