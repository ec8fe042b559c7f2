/*
 * Lists the available questionnaires and opens AnswerQuestionsActivity for the tapped one.
 * onCreate reads the user, unit and appointment ids from SharedPrefManager and starts
 * getQuestionnaires when online. A tap passes the row's id and name as the ID_KEY and
 * CATEGORY_NAME_KEY extras. Whether appointmentID was found decides where both the return button
 * and the back key lead: QuestionsActivity when it is set, MainActivity otherwise.
 */
package com.mibevel.symatechlabs.questionnaire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevel.symatechlabs.MainActivity;
import com.mibevel.symatechlabs.QuestionsActivity;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

public class QuestionnaireActivity extends AppCompatActivity {
    private EditText editSearch;
    /**
     * listView and the id fields are static, so they can be reached without an instance; each
     * onCreate overwrites them.
     */
    public static ListView listView;
    Button return_back;

    NetworkTools networkTools;

    public static String userId, admin_id, appointmentID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sos_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Questionnaires");

        editSearch = findViewById(R.id.searchbox);
        return_back = findViewById(R.id.return_back);
        listView = findViewById(R.id.listView);

        SharedPrefManager.getInstance(this);
        userId = SharedPrefManager.getUserId().toString();
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();
        // With no appointment stored, reading or trimming throws and appointmentID is cleared, so
        // a value this static kept from an earlier instance does not route back and return.
        try {
            appointmentID = SharedPrefManager.getInstance(QuestionnaireActivity.this).getAppointId().trim();
        }catch (Exception ex){
            appointmentID = null;
        }

        networkTools = new NetworkTools(this);
        // Without connectivity nothing is fetched and only a toast is shown.
        if (networkTools.checkConnectivity()) {
            new getQuestionnaires(this).execute();
        } else {
            Toast.makeText(this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id and name come from the row's TextViews, which QuestionaireAdapter fills,
                // not from the adapter's list.
                TextView textViewID = view.findViewById(R.id.catID);
                TextView textViewName = view.findViewById(R.id.catName);


                // AnswerQuestionsActivity reads ID_KEY as the questionnaire id sent with each
                // answer and CATEGORY_NAME_KEY as its title.
                Intent intent = new Intent(QuestionnaireActivity.this,AnswerQuestionsActivity.class);
                intent.putExtra("ID_KEY",textViewID.getText().toString());
                intent.putExtra("CATEGORY_NAME_KEY",textViewName.getText().toString());
                QuestionnaireActivity.this.startActivity(intent);

            }
        });
        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An appointment id that trims to empty is still non-null and routes to
                // QuestionsActivity; only a missing or failed read in onCreate sends the user to
                // MainActivity.
                if (appointmentID != null){
                    Intent intent = new Intent(QuestionnaireActivity.this,QuestionsActivity.class);
                    QuestionnaireActivity.this.startActivity(intent);
                }else {
                    Intent intent = new Intent(QuestionnaireActivity.this, MainActivity.class);
                    QuestionnaireActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up finishes this activity, unlike the return button and the back key, which start a
            // new activity.
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same appointment rule as the return button rather than the default back
        // handling.
        if (appointmentID != null) {
            Intent intent = new Intent(QuestionnaireActivity.this, QuestionsActivity.class);
            QuestionnaireActivity.this.startActivity(intent);
        }else{
            Intent intent = new Intent(QuestionnaireActivity.this, MainActivity.class);
            QuestionnaireActivity.this.startActivity(intent);
        }
    }
}
