/*
 * Shows the signed-in user's appointments and checks in at the one tapped. onCreate starts
 * getAppointments only when a connection is up. The task's onPostExecute fills appointmentArray
 * and the list adapter in the same order, so a tapped row's position indexes straight into
 * appointmentArray. A tap stores the appointment id, outlet id and outlet name through
 * SharedPrefManager before QuestionsActivity opens, so later screens can read the outlet from
 * preferences.
 */
package com.mibevel.symatechlabs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.mibevel.symatechlabs.questionnaire.QuestionnaireActivity;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Home when not checked in: the outlets the user is to visit. Tapping one checks in there.
 */
public class MainActivity extends AppCompatActivity {

    ListView appointments;
    Button btnQuestionnaires;
    /**
     * Raw back end rows, set by getAppointments. It stays null until that task succeeds, which is
     * also when the list first gets rows to tap.
     */
    JSONArray appointmentArray;
    NetworkTools networkTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appointments = findViewById(R.id.appointments);
        btnQuestionnaires = findViewById(R.id.btnQuestionnaires);

        networkTools = new NetworkTools(this);
        // Without a connection nothing is fetched and the list stays empty; onCreate is the only
        // place a fetch starts.
        if (networkTools.checkConnectivity()) {
            new getAppointments(this).execute();
        } else {
            Toast.makeText(this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();
        }

        appointments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    JSONObject appointment = appointmentArray.getJSONObject(position);
                    // The row position equals the array index because the adapter lists outlet
                    // names in array order. A row missing id, outlet_id or outlet_name throws
                    // while the arguments are read, before saveAppointment runs, so nothing is
                    // checked in and the general error shows.
                    SharedPrefManager.getInstance(MainActivity.this).saveAppointment(appointment.getString("id"), appointment.getInt("outlet_id"), appointment.getString("outlet_name"));
                    startActivity(new Intent(MainActivity.this, QuestionsActivity.class));
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnQuestionnaires.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the questionnaires without any check-in.
                startActivity(new Intent(MainActivity.this, QuestionnaireActivity.class));
            }
        });
    }

    /**
     * Lists the user's appointments by outlet name.
     */
    static class getAppointments extends AsyncTask<Void, Void, JSONObject> {

        /**
         * The screen whose appointmentArray and list the result is written into.
         */
        private MainActivity activity;

        getAppointments(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // getUserId reads preferences through the context bound by an earlier
            // SharedPrefManager.getInstance call. With no stored user it sends -1.
            RequestBody requestBody = new FormBody.Builder()
                    .add("user_id", SharedPrefManager.getUserId().toString())
                    .build();
            return NetworkTools.post(ConstantValues.BASE_URL_MOBILE_V1 + "appointments", requestBody);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // A reply without an appointments array, or a row without outlet_name, lands in
                // the catch and shows the general error. In that case the list adapter is not
                // replaced.
                activity.appointmentArray = jsonObject.getJSONArray("appointments");
                ArrayList<String> outlets = new ArrayList<>();
                for (int i = 0; i < activity.appointmentArray.length(); i++) {
                    outlets.add(activity.appointmentArray.getJSONObject(i).getString("outlet_name"));
                }
                activity.appointments.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, outlets));
            } catch (JSONException e) {
                Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
