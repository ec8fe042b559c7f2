/*
 * Sends the collected answers as one form field holding the JSON array's text, along with admin_id
 * and userId from AnswerQuestionsActivity's static fields. Whatever the outcome, the user sees one
 * long toast: the reply's message, or the general error when there is none.
 */
package com.mibevel.symatechlabs.questionnaire;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Posts the answers AnswerQuestionsActivity collected and shows the back end's message.
 */
public class postAnswers extends AsyncTask<Void, Void, JSONObject> {

    private AnswerQuestionsActivity activity;
    private JSONArray answers;

    public postAnswers(AnswerQuestionsActivity activity, JSONArray answers) {
        this.activity = activity;
        this.answers = answers;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", AnswerQuestionsActivity.admin_id)
                .add("user_id", AnswerQuestionsActivity.userId)
                .add("answers", answers.toString())
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "questionnaire/answers.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // optString falls back when message is absent, which covers the empty object
        // NetworkTools.post returns on failure.
        Toast.makeText(activity, jsonObject.optString("message", ConstantValues.GENERAL_ERROR), Toast.LENGTH_LONG).show();
    }
}
