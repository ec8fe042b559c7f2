/*
 * Fetches the questionnaires for the user's unit and shows them in QuestionnaireActivity's static
 * list. admin_id and userId are read from that activity's static fields when the task runs. The
 * reply's questionnaires array becomes a QuestionaireAdapter over QuestionaireList rows.
 */
package com.mibevel.symatechlabs.questionnaire;

import android.os.AsyncTask;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Loads the unit's questionnaires into QuestionnaireActivity's list.
 */
public class getQuestionnaires extends AsyncTask<Void, Void, JSONObject> {

    private QuestionnaireActivity activity;

    public getQuestionnaires(QuestionnaireActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        RequestBody requestBody = new FormBody.Builder()
                .add("admin_id", QuestionnaireActivity.admin_id)
                .add("user_id", QuestionnaireActivity.userId)
                .build();
        return NetworkTools.post(ConstantValues.BASE_URL + "questionnaire/questionnaires.php", requestBody);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        // A failed call yields an empty object, so the missing questionnaires key throws and the
        // general error toast is shown instead.
        try {
            QuestionnaireActivity.listView.setAdapter(new QuestionaireAdapter(activity, QuestionaireList.fromJson(jsonObject.getJSONArray("questionnaires"))));
        } catch (JSONException e) {
            Toast.makeText(activity, ConstantValues.GENERAL_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}
