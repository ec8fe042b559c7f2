/*
 * Adapts a list of CategoryList items to list rows, showing each item's id and name in two text
 * views and reusing recycled row views where the list supplies them.
 */
package com.mibevel.symatechlabs.offerimplementation;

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

public class CategoryAdapter  extends ArrayAdapter<CategoryList> {
    private Context mContext;
    /**
     * The empty initial list is replaced in the constructor, so getView always reads from the list
     * the caller passed in.
     */
    private List<CategoryList> categoryList = new ArrayList<>();

    public CategoryAdapter(@NonNull Context context, ArrayList<CategoryList> list) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0 , list);
        mContext = context;
        categoryList = list;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A recycled row is reused as is, and only its texts are rewritten. A layout is inflated
        // only when no view is offered.
        View listItem = convertView;
        if(listItem == null){
            listItem = LayoutInflater.from(mContext).inflate(R.layout.sos_cat_list_items, parent, false);
        }
        CategoryList category = categoryList.get(position);
        TextView catID = listItem.findViewById(R.id.catID);
        catID.setText(category.getCatID());
        TextView catName = listItem.findViewById(R.id.catName);
        catName.setText(category.getCatName());


        return listItem;
    }
}
