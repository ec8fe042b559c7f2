/*
 * Lists share-of-shelf categories and opens SosActivity for the one tapped. onCreate reads the
 * user and admin IDs from SharedPrefManager and starts loading categories when the network is up.
 * A tap passes the row's ID and name text as intent extras. The return button and the back key
 * both open QuestionsActivity.
 */
package com.mibevel.symatechlabs.shareofshelf;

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

public class SosCategoryActivity extends AppCompatActivity {

    /**
     * Static, so code outside this activity, such as the category loader, can reach it to set its
     * adapter.
     */
    public static ListView listView;
    private EditText editSearch;
    Button return_back;
    public static String admin_id;
    String userId;
    NetworkTools networkTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sos_category);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editSearch = findViewById(R.id.searchbox);
        return_back = findViewById(R.id.return_back);
        listView = findViewById(R.id.listView);

        SharedPrefManager.getInstance(this);
        userId = SharedPrefManager.getUserId().toString();
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();


        networkTools = new NetworkTools(this);
        // Categories are fetched only when connected; otherwise the list stays empty and a toast
        // explains why.
        if(networkTools.checkConnectivity()) {
            new getCategoriesAsync(this).execute();
        }else {
            Toast.makeText(SosCategoryActivity.this,ConstantValues.ERROR_INTERNET,Toast.LENGTH_SHORT).show();
        }

        // listen for click on one
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's catID and catName views supply the extras SosActivity reads under
                // ID_KEY and CATEGORY_NAME_KEY.
                TextView catID = view.findViewById(R.id.catID);
                TextView catName = view.findViewById(R.id.catName);

                Intent intent = new Intent(SosCategoryActivity.this,SosActivity.class);
                intent.putExtra("ID_KEY",catID.getText().toString());
                intent.putExtra("CATEGORY_NAME_KEY",catName.getText().toString());
                startActivity(intent);
            }
        });

        return_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SosCategoryActivity.this, QuestionsActivity.class));
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes this screen, unlike the back key and the return button, which open
        // QuestionsActivity.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back starts QuestionsActivity on top instead of closing this
        // screen.
        startActivity(new Intent(this, QuestionsActivity.class));
    }
}
