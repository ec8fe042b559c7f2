/*
 * Builds the question form from a JSON object holding a "questions" array. add clears the
 * container and, for each question, appends a vertical LinearLayout with a hidden TextView
 * carrying the id, a visible TextView with the question text, and an answer widget picked by the
 * "type" field; it then appends one spacer View. AnswerQuestionsActivity relies on this row order
 * and on the single spacer when it collects answers. Date fields share the myCalendar field, which
 * the picker dialog and updateLabel both read.
 */
package com.mibevel.symatechlabs.questionnaire;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevel.symatechlabs.utilities.ConstantValues;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsInflater {
    JSONArray jsonArray = null;
    Activity activity;
    Calendar myCalendar =null;

    public QuestionsInflater(Activity act) {
        this.activity = act;
    }
    @SuppressLint("NewApi")
    public void add(JSONObject json_object, LinearLayout mainContainer, LayoutInflater inflater){
        mainContainer.removeAllViews();
        if(json_object!=null)
        {
            mainContainer.removeAllViews();
            // The container stays hidden unless the array has at least one question.
            mainContainer.setVisibility(View.GONE);
            try {
                jsonArray = json_object.getJSONArray("questions");
                if(jsonArray.length()>0) {
                    mainContainer.setVisibility(View.VISIBLE);
                    for (int j = 0; j < jsonArray.length(); j++) {

                        LinearLayout linlayout = new LinearLayout(activity);
                        linlayout.setOrientation(LinearLayout.VERTICAL);
                        linlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        //region ID
                        /* INIT FOR ID */
                        linlayout.addView(setTextView(jsonArray.getJSONObject(j).getString("id"),false));
                        //endregion

                        //region QUESTION
                        /* INIT FOR QUESTION */
                        linlayout.addView(setTextView(jsonArray.getJSONObject(j).getString("question"),true));
                        //endregion

                        //region ANSWERS
                        /* INIT FOR ANSWERS */


                        /* TEXT FIELD */
                        if (jsonArray.getJSONObject(j).getString("type").trim().equalsIgnoreCase("text")){
                            // Types are trimmed and compared ignoring case; a type matching none
                            // of the three branches leaves the row with only its two TextViews, so
                            // that question can never yield an answer.
                            linlayout.addView(setEditText());
                        }
                        /* DROP DOWN FIELD */
                        else if (jsonArray.getJSONObject(j).getString("type").trim().equalsIgnoreCase("dropdown")){
                            // The "answers" array becomes one radio button per option.
                            linlayout.addView(setRadioGroup(jsonArray.getJSONObject(j).getJSONArray("answers")));
                        }

                        //region SET DATE
                        else if (jsonArray.getJSONObject(j).getString("type").trim().equalsIgnoreCase("type_date")){
                            linlayout.addView(setEditTextDate());
                        }
                        //endregion





                        mainContainer.addView(linlayout);
                        //endregion
                    }
                }else {
                    mainContainer.removeAllViews();
                }
            }
            catch (JSONException e){
                // A parse error stops the loop; rows already added stay, and the spacer below is
                // still appended.
                Toast.makeText(activity,ConstantValues.GENERAL_ERROR,Toast.LENGTH_SHORT).show();
            }
            // The spacer is added whenever json_object is non-null, even for an empty list or
            // after an error, which is what the child count minus one in AnswerQuestionsActivity
            // assumes.
            View view = new View(activity);
            view.setMinimumHeight(60);
            mainContainer.addView(view);
        }
        else{
            Toast.makeText(activity,ConstantValues.GENERAL_ERROR,Toast.LENGTH_SHORT).show();
        }
    }
    public TextView setTextView(String data, boolean visible){
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 23 above and 15 below.
        params.setMargins(0, 23, 0, 15);
        textView.setLayoutParams(params);
        if (visible){
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }
        textView.setTextColor(Color.parseColor("#000000"));
        // setTextSize with a plain float uses scaled pixels.
        textView.setTextSize(15);
        textView.setText(data);
        return textView;
    }
    public TextView setEditText(){
        // Returned as TextView, its supertype; AnswerQuestionsActivity tells it apart with an
        // EditText instanceof check.
        EditText textBox = new EditText(activity);
        textBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return textBox;
    }

    public TextView setEditTextDate(){
        //region set date
        myCalendar = Calendar.getInstance();

        EditText textBox = new EditText(activity);
        textBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; the
                // log line shows it unadjusted, for example 2 for March.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Log.d("DATE__DATE",Integer.toString(year) + "-"+Integer.toString(monthOfYear)+"-"+Integer.toString(dayOfMonth));
                updateLabel(textBox);
            }

        };

        // With no key listener the box can't be typed into, so the date only comes from the
        // picker.
        textBox.setKeyListener(null);
        textBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(activity, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        //endregion

        return textBox;
    }


    private void updateLabel(EditText editText) {
        String myFormat = "MM/dd/yy";
        // Example: month index 2 and day 5 show as 03/05, followed by a slash and the year's last
        // two digits.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        editText.setText(sdf.format(myCalendar.getTime()));
    }


    public RadioGroup setRadioGroup(JSONArray jsonArray){
        RadioButton[] radioButtons = new RadioButton[jsonArray.length()];
        RadioGroup radioGroup = new RadioGroup(activity);
        // Options are laid out side by side.
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        for(int j = 0 ; j < jsonArray.length(); j++) {
            radioButtons[j] = new RadioButton(activity);
            try {
                radioButtons[j].setText(jsonArray.getJSONObject(j).getString("answer")); // set title to radio button
                // The view id is the option's numeric id, which AnswerQuestionsActivity sends as
                // answer_id; a non-numeric id makes Integer.valueOf throw NumberFormatException,
                // which the JSONException catch does not handle.
                radioButtons[j].setId(Integer.valueOf(jsonArray.getJSONObject(j).getString("id"))); // set id for radio button
            } catch (JSONException e) {
                // On a JSONException the button is still added, possibly without text or id.
                e.printStackTrace();
            }
            radioGroup.addView(radioButtons[j]);  //add radio buttons to radio group
        }
        return radioGroup;
    }
}
