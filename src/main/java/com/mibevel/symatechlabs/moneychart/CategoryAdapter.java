/*
 * Binds a list of category entries to rows of the sos_cat_list_items layout, writing each entry's
 * id and name into that row's catID and catName text views.
 */
package com.mibevel.symatechlabs.moneychart;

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

public class CategoryAdapter extends ArrayAdapter<CategoryList> {
    private Context mContext;
    /**
     * The constructor replaces this with the same list it hands to super, so getView reads the
     * rows the ArrayAdapter counts.
     */
    private List<CategoryList> categoryList = new ArrayList<>();

    public CategoryAdapter(@NonNull Context context, ArrayList<CategoryList> list) {
        super(context, 0, list);
        mContext = context;
        categoryList = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;
        // A recycled row is reused and only its texts are rewritten; a new row is inflated with
        // attachToRoot false, because the ListView adds it itself.
        if(listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(R.layout.sos_cat_list_items,parent,false);

        CategoryList currentCategory = categoryList.get(position);

        TextView catID = listItem.findViewById(R.id.catID);
        catID.setText(currentCategory.getCatID());

        TextView catName = listItem.findViewById(R.id.catName);
        catName.setText(currentCategory.getCatName());

        return listItem;
    }
}
