/*
 * Binds a list of CategoryList items to rows of the sos_cat_list_items layout, writing each item's
 * ID and name into the row's catID and catName text views, which a click handler can read back.
 */
package com.mibevel.symatechlabs.shareofshelf;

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

    private List<CategoryList> categoryList = new ArrayList<>();
    private Context mContext;

    public CategoryAdapter(Context context, ArrayList<CategoryList> list) {
        // Resource 0 is enough because getView inflates its own row layout and never relies on the
        // base class's default view.
        super(context, 0 , list);
        mContext = context;
        categoryList = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View listItem = convertView;

        // Inflates only when no recycled row is given; a reused row keeps its views and just gets
        // new text.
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
