/*
 * Entry screen of the category-to-submit flow. When the network check passes, it starts
 * getCategoriesAsync to fill the list. Tapping a row opens OfferImpBrandsActivity, passing the
 * row's id in "ID_KEY" and its name in "CATEGORY_NAME_KEY". Up finishes this screen, while Back
 * and the return button both start QuestionsActivity instead. The activity uses the same layout as
 * the brands screen.
 */
package com.mibevel.symatechlabs.offerimplementation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevel.symatechlabs.QuestionsActivity;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

public class OfferImpCategoryActivity extends AppCompatActivity {


    /**
     * Public static, so code outside the activity can reach the list view while it runs.
     */
    public static ListView listView;
    private EditText editSearch;
    public static String admin_id;
    String userId;
    NetworkTools networkTools;
    Button return_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sos_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        editSearch = findViewById(R.id.searchbox);
        return_back = findViewById(R.id.return_back);
        listView = findViewById(R.id.listView);
        userId = SharedPrefManager.getInstance(this).getUserId().toString();
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();
        networkTools = new NetworkTools(this);
        // Without a connection only a toast is shown, so the list stays empty until the activity
        // is created again.
        if(networkTools.checkConnectivity()) {
            new getCategoriesAsync(this).execute();
        } else {
            Toast.makeText(OfferImpCategoryActivity.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id and name come from the row's text views as filled by CategoryAdapter.
                // They become the extras that OfferImpBrandsActivity reads.
                TextView catID = view.findViewById(R.id.catID);
                TextView catName = view.findViewById(R.id.catName);
                Intent intent = new Intent(OfferImpCategoryActivity.this, OfferImpBrandsActivity.class);
                intent.putExtra("ID_KEY", catID.getText().toString());
                intent.putExtra("CATEGORY_NAME_KEY", catName.getText().toString());
                startActivity(intent);
            }
        });

        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new QuestionsActivity is started without finishing this one, so this screen
                // remains on the back stack beneath it.
                Intent intent = new Intent(OfferImpCategoryActivity.this, QuestionsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button closes this screen directly. The superclass handler still runs
        // afterward.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes this activity. It launches QuestionsActivity
        // instead, and each press adds another instance of it.
        Intent intent = new Intent(OfferImpCategoryActivity.this, QuestionsActivity.class);
        startActivity(intent);
    }
}
