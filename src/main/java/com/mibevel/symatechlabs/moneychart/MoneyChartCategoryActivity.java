/*
 * Lists the money-chart categories and starts the drill-down: a tapped category's id and name are
 * passed to MoneyChartBrandsActivity. getCategoriesAsync runs once, at creation, and only when the
 * device is online. The user's unit goes into a static field. Leaving works differently by route:
 * the up arrow finishes this screen, while the return button and system back open
 * QuestionsActivity on top of it, so this screen stays in the back stack.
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

import com.mibevel.symatechlabs.QuestionsActivity;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.utilities.ConstantValues;
import com.mibevel.symatechlabs.utilities.NetworkTools;

public class MoneyChartCategoryActivity extends AppCompatActivity {

    public static ListView listView;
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
        editSearch = findViewById(R.id.searchbox);
        return_back = findViewById(R.id.return_back);
        listView = findViewById(R.id.listView);

        // Its return value is discarded; the static getUserId call follows it.
        SharedPrefManager.getInstance(this);
        userId = SharedPrefManager.getUserId().toString();
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();

        networkTools = new NetworkTools(this);
        // Offline, only a toast is shown and the list is not loaded later.
        if(networkTools.checkConnectivity())
            new getCategoriesAsync(MoneyChartCategoryActivity.this).execute();
        else
            Toast.makeText(MoneyChartCategoryActivity.this, ConstantValues.ERROR_INTERNET, Toast.LENGTH_SHORT).show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Values come from the tapped row's catID and catName views, so the list rows must
                // contain both.
                TextView catIdView = view.findViewById(R.id.catID);
                TextView catNameView = view.findViewById(R.id.catName);
                Intent intent = new Intent(MoneyChartCategoryActivity.this, MoneyChartBrandsActivity.class);

                // MoneyChartBrandsActivity reads this key in onCreate and fails without it.
                intent.putExtra("ID_KEY", catIdView.getText().toString());
                intent.putExtra("CATEGORY_NAME_KEY", catNameView.getText().toString());
                startActivity(intent);
            }

        });
        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new QuestionsActivity is started without finishing this one, so each tap adds
                // another screen to the back stack.
                Intent intent = new Intent(MoneyChartCategoryActivity.this, QuestionsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // Only the up arrow actually finishes this screen.
            case android.R.id.home:
                // app icon in action bar clicked
                super.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so system back never closes this screen; it opens
        // QuestionsActivity above it instead.
        Intent loadQuestion = new Intent(MoneyChartCategoryActivity.this, QuestionsActivity.class);
        startActivity(loadQuestion);
    }
}
