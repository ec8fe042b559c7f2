/*
 * Second step of a category-to-submit flow. The screen receives a category id in the "ID_KEY"
 * extra and, when the network check passes, starts getBrandsAsync to fill the list. Tapping a row
 * opens OfferImpSubmit with that row's id and name as extras. listView, catId and admin_id are
 * public static, so code outside the activity can reach them while it runs.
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

import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

public class OfferImpBrandsActivity extends AppCompatActivity {


    private EditText editSearch;
    /**
     * Static, so it keeps a reference to the latest instance's list view.
     */
    public static ListView listView;
    public static String catId;
    public static String admin_id;
    String userId;
    NetworkTools networkTools;
    Button return_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sos_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras. Without them getExtras() returns null and this
        // line throws. OfferImpCategoryActivity supplies ID_KEY.
        catId = getIntent().getExtras().getString("ID_KEY");
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();

        editSearch = findViewById(R.id.searchbox);
        return_back = findViewById(R.id.return_back);

        listView = findViewById(R.id.listView);

        userId = SharedPrefManager.getInstance(this).getUserId().toString();
        networkTools = new NetworkTools(this);
        // With no connection, the screen only shows a toast and the list stays empty. The click
        // listener is still attached.
        if(networkTools.checkConnectivity()) {
            new getBrandsAsync(this).execute();
        } else {
            Toast.makeText(this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id and name are read from the tapped row's text views, that is, from the
                // texts the adapter wrote into the row, not from the adapter's data.
                TextView catID = view.findViewById(R.id.catID);
                TextView catName = view.findViewById(R.id.catName);
                Intent intent = new Intent(OfferImpBrandsActivity.this, OfferImpSubmit.class);
                intent.putExtra("ID_KEY", catID.getText().toString());
                intent.putExtra("CATEGORY_NAME_KEY", catName.getText().toString());
                startActivity(intent);
            }
        });

        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Finishing returns to the category screen that launched this activity.
               finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled by finishing, and the superclass handler still runs afterward.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
