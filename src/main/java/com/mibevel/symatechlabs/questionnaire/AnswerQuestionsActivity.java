/*
 * Shows one questionnaire's questions and collects the answers. onCreate reads the questionnaire
 * id and title from the launching intent, stores the user and unit ids from SharedPrefManager, and
 * starts getQuestions when the device is online. The submit handler walks the rows in
 * mainContainer in the shape QuestionsInflater.add builds: one LinearLayout per question holding a
 * hidden id TextView, the question TextView and an answer widget, followed by a single spacer
 * View. Each filled answer becomes a JSON object, and postAnswers starts only when the number of
 * answers equals the number of rows.
 */
package com.mibevel.symatechlabs.questionnaire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevel.symatechlabs.QuestionsActivity;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerQuestionsActivity extends AppCompatActivity {
    Intent intent = null;
    /**
     * mainContainer, inflater and id are public static, so they can be reached without an instance
     * of this activity; each onCreate overwrites them.
     */
    public static LinearLayout mainContainer;
    public static LayoutInflater inflater;
    public static String id;
    NetworkTools networkTools;
    LinearLayout submit;


    public static String userId, admin_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions_layout);


        //region initialize
        intent = getIntent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // CATEGORY_NAME_KEY and ID_KEY are the extras QuestionnaireActivity puts on the intent;
        // getExtras() has to be non-null for both reads.
        getSupportActionBar().setTitle(intent.getExtras().getString("CATEGORY_NAME_KEY"));
        SharedPrefManager.getInstance(this);
        userId = SharedPrefManager.getUserId().toString();
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();

        networkTools = new NetworkTools(this);
        mainContainer = findViewById(R.id.mainContainer);
        submit = findViewById(R.id.submit);


        inflater = (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This id goes into every answer object as questionaire_id.
        id = intent.getExtras().getString("ID_KEY");

        //endregion
        if (networkTools.checkConnectivity()) {
            // Without connectivity nothing is fetched and only a toast is shown.
            new getQuestions(this).execute();
        } else {
            Toast.makeText(this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built fresh on each tap, so a rejected submit leaves nothing behind for the next
                // attempt.
                JSONArray answerArray = new JSONArray();

                //region check and submit answers
                if (mainContainer.getChildCount() > 0) {
                    // These live outside both loops, so the id parsed from a row's hidden TextView
                    // carries forward to that row's answer widget, and also to later rows whose id
                    // text fails to parse.
                    int questionID = -1;
                    String questionIDString = null;
                    for (int child = 0; child < mainContainer.getChildCount(); child++) {
                        // Only LinearLayout children are question rows; the trailing spacer View
                        // is skipped here.
                        if (mainContainer.getChildAt(child) instanceof LinearLayout) {
                            LinearLayout linearLayout = (LinearLayout) mainContainer.getChildAt(child);

                            for (int grandChild = 0; grandChild < linearLayout.getChildCount(); grandChild++) {
                                /* RESET radioGroup & editText VALUES FOR EACH
                                * ITERATION
                                * */
                                EditText editText = null; RadioGroup radioGroup = null;

                                /* INITIATE JSONObject ANSWER */
                                JSONObject answerJsonObject = new JSONObject();

                                // EditText extends TextView, so it has to be tested before the
                                // TextView branch, or text answers would be parsed as ids.
                                if (linearLayout.getChildAt(grandChild) instanceof EditText) {
                                    editText = (EditText) linearLayout.getChildAt(grandChild);
                                } else if (linearLayout.getChildAt(grandChild) instanceof TextView) {

                                    /* WORK AROUND TO GET ID WITHOUT SETTING VISIBILITY OF ID TO VISIBLE */
                                    TextView id_view = (TextView) linearLayout.getChildAt(grandChild);
                                    Log.d("QUE_TEXT__", id_view.getText().toString());
                                    try {
                                        // Both the hidden id TextView and the question TextView
                                        // reach this point. Example: id text "12" gives
                                        // extractNumber "1", so questionID is 1 and
                                        // questionIDString becomes "12". A question text such as
                                        // "Age in 2 years" makes Integer.valueOf throw, which is
                                        // caught and logged, and questionIDString keeps its
                                        // earlier value. A text whose first digit is 0 leaves
                                        // questionID at 0 and the string unchanged.
                                        if (id_view.getText().toString().matches(".*\\d.*")) {
                                            if (extractNumber(id_view.getText().toString()).trim() != null) {
                                                questionID = Integer.valueOf(extractNumber(id_view.getText().toString()).trim());
                                                if (questionID > 0) {
                                                    questionIDString = String.valueOf(Integer.valueOf(id_view.getText().toString().trim()));
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        Log.d("QUE_INT__", ex.getMessage());
                                    }

                                }
                                if (linearLayout.getChildAt(grandChild) instanceof RadioGroup) {
                                    radioGroup = (RadioGroup) linearLayout.getChildAt(grandChild);
                                    Log.d("QUE_RADIO_ID", String.valueOf(radioGroup.getCheckedRadioButtonId()));
                                }


                                if (editText != null) {
                                    // Blank or whitespace-only text produces no object, which
                                    // makes the count check below fail.
                                    if (editText.getText().toString().trim().length() > 0) {
                                        try {
                                            answerJsonObject.put("questionaire_id", id);
                                            if (questionIDString != null)
                                                answerJsonObject.put("question_id", questionIDString);
                                            // For text answers, answer_id repeats the question id
                                            // because there is no chosen option to send.
                                            if (questionIDString != null)
                                                answerJsonObject.put("answer_id", questionIDString);
                                            answerJsonObject.put("response", editText.getText().toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (radioGroup != null) {
                                    if (radioGroup.getCheckedRadioButtonId() != -1) {
                                        try {
                                            answerJsonObject.put("questionaire_id", id);
                                            if (questionIDString != null)
                                                answerJsonObject.put("question_id", questionIDString);
                                            // The checked button's view id is the numeric answer
                                            // id that QuestionsInflater.setRadioGroup assigned,
                                            // and response is that button's label.
                                            answerJsonObject.put("answer_id", String.valueOf(radioGroup.getCheckedRadioButtonId()));
                                            //getting the selected radio button
                                            RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                                            answerJsonObject.put("response", String.valueOf(radioButton.getText()));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Grandchildren that are not answer widgets, and empty answers,
                                // leave the object empty, so only filled answers are added.
                                if (answerJsonObject.length() > 0) {
                                    answerArray.put(answerJsonObject);
                                }
                            }

                        }
                    }
                    // The minus one discounts the spacer View added after the rows. Example: three
                    // questions give four children, so exactly three answer objects are needed;
                    // two filled answers give 2 against 3 and show FILL_IN_ALL_FIELDS_ERROR.
                    if (answerArray.length() == (mainContainer.getChildCount() - 1)) {
                        if (networkTools.checkConnectivity()) {
                            new postAnswers(AnswerQuestionsActivity.this,answerArray).execute();
                            Log.d("ANSWER_ARRAY",answerArray.toString());
                        } else {
                            Toast.makeText(AnswerQuestionsActivity.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AnswerQuestionsActivity.this, ConstantValues.FILL_IN_ALL_FIELDS_ERROR, Toast.LENGTH_SHORT).show();
                    }
                }
                //endregion
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes this activity instead of navigating to a parent screen.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Back opens QuestionsActivity as a new screen instead of running the default back
        // handling.
        Intent intent = new Intent(AnswerQuestionsActivity.this, QuestionsActivity.class);
        AnswerQuestionsActivity.this.startActivity(intent);
    }

    /* Returns the first digit found in the string, or an empty string if there is none */
    public static String extractNumber(final String str) {
        if (str == null || str.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                // Returns at the first digit, so the result has at most one character: "Q12"
                // yields "1".
                return sb.append(c).toString();
            }
        }

        return sb.toString();
    }

}
