/*
 * Lets an agent who is checked in at an outlet pick a survey module: share of shelf, money chart,
 * offer implementation or questionnaires. The activity is the single click listener for all four
 * buttons, and onClick picks the screen to open by the clicked view's id. Nothing is put in the
 * intents, so the chosen screen starts with no extras.
 */
package com.mibevel.symatechlabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mibevel.symatechlabs.moneychart.MoneyChartCategoryActivity;
import com.mibevel.symatechlabs.offerimplementation.OfferImpCategoryActivity;
import com.mibevel.symatechlabs.questionnaire.QuestionnaireActivity;
import com.mibevel.symatechlabs.shareofshelf.SosCategoryActivity;

/**
 * Home when checked in at an outlet: opens the survey modules.
 */
public class QuestionsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        // Registering this activity on all four buttons is what routes their taps to onClick.
        findViewById(R.id.btnShareOfShelf).setOnClickListener(this);
        findViewById(R.id.btnMoneyChart).setOnClickListener(this);
        findViewById(R.id.btnOfferImplementation).setOnClickListener(this);
        findViewById(R.id.btnQuestionnaires).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id matches no case and opens nothing.
        switch (v.getId()) {
            case R.id.btnShareOfShelf:
                startActivity(new Intent(this, SosCategoryActivity.class));
                break;
            case R.id.btnMoneyChart:
                startActivity(new Intent(this, MoneyChartCategoryActivity.class));
                break;
            case R.id.btnOfferImplementation:
                startActivity(new Intent(this, OfferImpCategoryActivity.class));
                break;
            case R.id.btnQuestionnaires:
                startActivity(new Intent(this, QuestionnaireActivity.class));
                break;
        }
    }
}
