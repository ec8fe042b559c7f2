/*
 * Fetches the questions of the questionnaire whose id AnswerQuestionsActivity holds in its static
 * id field, sent together with admin_id. The reply goes straight to QuestionsInflater, which
 * builds views into the activity's static mainContainer using its static inflater. Those must
 * therefore exist before the task finishes.
 */
package com.mibevel.symatechlabs.questionnaire;

import android.os.AsyncTask;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the questions of AnswerQuestionsActivity's questionnaire and lays them out through
 * QuestionsInflater, which also reports a reply without questions.
 */
public class getQuestions extends AsyncTask<Void, Void, JSONObject> {

    private AnswerQuestionsActivity activity;

    public getQuestions(AnswerQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", AnswerQuestionsActivity.admin_id)
                .add("questionaire_id", AnswerQuestionsActivity.id)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "questionnaire/questions.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // The reply is not inspected here, so the empty object from a failed call also goes to
        // QuestionsInflater.
        new QuestionsInflater(activity).add(jsonObject, AnswerQuestionsActivity.mainContainer, AnswerQuestionsActivity.inflater);
    }
}
