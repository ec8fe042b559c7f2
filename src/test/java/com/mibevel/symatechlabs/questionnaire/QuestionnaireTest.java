/*
 * Runs the questionnaire flow from the hub. openAudit reaches the Outlet Audit's answer screen
 * once its question blocks are laid out, and input finds a question's input view by the id held in
 * the block's first child. The tests fill and submit the screen, then read what the back end kept
 * or check that nothing was sent. The last test checks where the list screen returns: this follows
 * whether SharedPrefManager holds a check-in, not the static QuestionnaireActivity.appointmentID.
 */
package com.mibevel.symatechlabs.questionnaire;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mibevel.symatechlabs.MainActivity;
import com.mibevel.symatechlabs.QuestionsActivity;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.ScreenTestCase;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest extends ScreenTestCase {

    /** From the hub to the Outlet Audit's questions, laid out. */
    private AnswerQuestionsActivity openAudit() throws Exception {
        // Only tests that call openAudit are signed in and checked in here;
        // returnAndBackGoToTheHomeOfTheCheckIn sets up its own user and starts with no check-in
        // stored.
        signInAndCheckIn();
        QuestionsActivity hub = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        hub.findViewById(R.id.btnQuestionnaires).performClick();
        QuestionnaireActivity list = next(hub, QuestionnaireActivity.class);
        tapRow(list.findViewById(R.id.listView), "Outlet Audit");
        AnswerQuestionsActivity answers = next(list, AnswerQuestionsActivity.class);
        // The question blocks are added after the screen starts, so without this wait input could
        // find no question.
        waitUntil(() -> ((LinearLayout) answers.findViewById(R.id.mainContainer)).getChildCount() > 0);
        return answers;
    }

    /** The input of the question with that id: the view after its hidden id and its text. */
    private static View input(AnswerQuestionsActivity screen, String questionId) {
        LinearLayout questions = screen.findViewById(R.id.mainContainer);
        for (int i = 0; i < questions.getChildCount(); i++) {
            // Each block is taken to hold the id at child 0 and the input at child 2; children of
            // mainContainer that are not LinearLayouts are passed over.
            if (questions.getChildAt(i) instanceof LinearLayout) {
                LinearLayout block = (LinearLayout) questions.getChildAt(i);
                if (((TextView) block.getChildAt(0)).getText().toString().equals(questionId)) {
                    return block.getChildAt(2);
                }
            }
        }
        throw new AssertionError("no question " + questionId);
    }

    @Test
    public void answersReachTheBackEnd() throws Exception {
        AnswerQuestionsActivity screen = openAudit();
        ((EditText) input(screen, "70")).setText("Mary Otieno");
        ((RadioGroup) input(screen, "71")).findViewById(701).performClick();
        pickDate(input(screen, "72"), 2026, 11, 5);

        screen.findViewById(R.id.submit).performClick();

        waitForToast("Report received");
        JSONArray answers = backEnd.kept("questionnaire/answers.php").get(0).getJSONArray("answers");
        StringBuilder sent = new StringBuilder();
        for (int i = 0; i < answers.length(); i++) {
            sent.append(answers.getJSONObject(i).getString("questionaire_id")).append(' ')
                    .append(answers.getJSONObject(i).getString("question_id")).append(' ')
                    .append(answers.getJSONObject(i).getString("answer_id")).append(' ')
                    .append(answers.getJSONObject(i).getString("response")).append('\n');
        }
        // Text and date answers are expected with answer_id equal to the question id, while the
        // radio answer carries the chosen button's id 701 and its label "Yes". All three fall
        // under questionnaire 2, in question order.
        assertEquals("2 70 70 Mary Otieno\n2 71 701 Yes\n2 72 72 12/05/26\n", sent.toString());
    }

    @Test
    public void unansweredQuestionSendsNothing() throws Exception {
        AnswerQuestionsActivity screen = openAudit();
        ((EditText) input(screen, "70")).setText("Mary Otieno");
        ((RadioGroup) input(screen, "71")).findViewById(702).performClick();
        // Question 72's date is never picked, so the submit must stop at the app's own check; the
        // count taken here leaves out the loads made while opening.
        int requests = backEnd.requestCount();

        screen.findViewById(R.id.submit).performClick();

        assertEquals(ConstantValues.FILL_IN_ALL_FIELDS_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backEnd.requestCount());
    }

    @Test
    public void returnAndBackGoToTheHomeOfTheCheckIn() throws Exception {
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.userLogin(7, "Grace Wanjiru", "3");
        // An earlier screen of this process kept a check-in's id; none is stored now.
        QuestionnaireActivity.appointmentID = "31";
        // With a user signed in but no appointment saved, both return_back and the back key lead
        // to MainActivity, even though the static appointmentID is set; next after each takes the
        // activity that action started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnQuestionnaires).performClick();
        QuestionnaireActivity notCheckedIn = next(main, QuestionnaireActivity.class);
        notCheckedIn.findViewById(R.id.return_back).performClick();
        next(notCheckedIn, MainActivity.class);
        notCheckedIn.onBackPressed();
        next(notCheckedIn, MainActivity.class);

        // Once an appointment is stored, a newly built screen sends both actions to
        // QuestionsActivity instead.
        prefs.saveAppointment("31", 12, "Tuskys Thika Road");
        QuestionnaireActivity checkedIn = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        checkedIn.findViewById(R.id.return_back).performClick();
        next(checkedIn, QuestionsActivity.class);
        checkedIn.onBackPressed();
        next(checkedIn, QuestionsActivity.class);
    }
}
