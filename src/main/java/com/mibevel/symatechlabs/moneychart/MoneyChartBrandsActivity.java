/*
 * Shows the brands under the category chosen on the previous screen. The category id arrives as
 * the ID_KEY extra and is kept, together with the user's unit, in static fields. getBrandsAsync is
 * started once, at creation, and only when the device is online. Tapping a row reads the id and
 * name from that row's text views and opens MoneyChartSubmit with them. The return button, the
 * action-bar up arrow and system back all finish this screen.
 */
package com.mibevel.symatechlabs.moneychart;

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

public class MoneyChartBrandsActivity extends AppCompatActivity {

    public static ListView listView;
    /**
     * Static so they outlive this instance and can be read without a reference to it.
     */
    public static String catId;
    public static String admin_id;
    String userId;
    private EditText editSearch;
    NetworkTools networkTools;
    Button return_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sos_category);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras() must not be null, so the launcher has to send ID_KEY, as
        // MoneyChartCategoryActivity does.
        catId = getIntent().getExtras().getString("ID_KEY");
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();

        editSearch = findViewById(R.id.searchbox);
        return_back = findViewById(R.id.return_back);
        listView = findViewById(R.id.listView);

        // Its return value is discarded here; the static getUserId call follows it.
        SharedPrefManager.getInstance(this);
        userId = SharedPrefManager.getUserId().toString();

        networkTools = new NetworkTools(this);
        // Offline, the toast is the only feedback, and nothing retries the load later.
        if(networkTools.checkConnectivity())
            new getBrandsAsync(MoneyChartBrandsActivity.this).execute();
        else
            Toast.makeText(MoneyChartBrandsActivity.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // The id and name come from the tapped row's views, not from adapter data, so rows
                // must contain catID and catName views like those CategoryAdapter binds.
                TextView catIdView = view.findViewById(R.id.catID);
                TextView catNameView = view.findViewById(R.id.catName);
                Intent intent = new Intent(MoneyChartBrandsActivity.this, MoneyChartSubmit.class);
                // The brand's id is passed under the same ID_KEY name that carried the category id
                // into this screen.
                intent.putExtra("ID_KEY", catIdView.getText().toString());
                intent.putExtra("CATEGORY_NAME_KEY", catNameView.getText().toString());
                startActivity(intent);
            }

        });
        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoneyChartBrandsActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // Up finishes this screen and then still falls through to the superclass call.
            case android.R.id.home:
                // app icon in action bar clicked
                super.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The superclass is not called; finishing returns the user to whichever screen is beneath
        // this one.
        MoneyChartBrandsActivity.this.finish();
    }
}
