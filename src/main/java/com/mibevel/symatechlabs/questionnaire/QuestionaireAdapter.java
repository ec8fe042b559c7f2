/*
 * Adapts a list of QuestionaireList items to rows of the sos_cat_list_items layout, writing each
 * item's id into the catID TextView and its name into catName; QuestionnaireActivity reads those
 * two views back when a row is tapped.
 */
package com.mibevel.symatechlabs.questionnaire;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mibevel.symatechlabs.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionaireAdapter extends ArrayAdapter<QuestionaireList> {
    private Context mContext;
    private List<QuestionaireList> questionairList = new ArrayList<>();

    public QuestionaireAdapter(@NonNull Context context, ArrayList<QuestionaireList> list) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0 , list);
        mContext = context;
        questionairList = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;
        // A recycled row is reused, and only its two texts are replaced.
        if(listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(R.layout.sos_cat_list_items,parent,false);

        QuestionaireList questionnaire = questionairList.get(position);

        TextView textViewID = listItem.findViewById(R.id.catID);
        textViewID.setText(questionnaire.getId());

        TextView textViewName = listItem.findViewById(R.id.catName);
        textViewName.setText(questionnaire.getName());

        return listItem;
    }
}
