/*
 * Collects a share-of-shelf report for one category and posts it to the server. onCreate reads the
 * category from the intent and the user, outlet and appointment data from SharedPrefManager into
 * static fields, then wires up the shelf-size dialog, the photo button and the submit button.
 * Submit checks the shelf size, our product value and every competitor row in competitorLayout,
 * then builds salesPOST. It calls submitData only when the inputs add up to no more than the shelf
 * and to at least 95% of it. submitData sends an OkHttp request, multipart when a photo path is
 * held, and handles the reply on the UI thread.
 */
package com.mibevel.symatechlabs.shareofshelf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mindorks.paracamera.Camera;
import com.mibevel.symatechlabs.ApiInterface;
import com.mibevel.symatechlabs.ConnectionDetector;
import com.mibevel.symatechlabs.R;
import com.mibevel.symatechlabs.SharedPrefManager;
import com.mibevel.symatechlabs.SosCategoryCompetitorAdapter;
import com.mibevel.symatechlabs.SosCategoryCompetitor_model;
import com.mibevel.symatechlabs.utilities.ConstantValues;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the photo button; the shelf-size and submit buttons use
 * anonymous listeners.
 */
public class SosActivity extends AppCompatActivity implements View.OnClickListener {

    private List<SosCategoryCompetitor_model> categoryCompetitor;
    private SosCategoryCompetitorAdapter adapter;
    private Bitmap bitmap;
    private Bitmap bitmapRotate;
    private EditText notes,ourProduct;
    private ProgressDialog pDialog;
    private ProgressBar progressBar;
    private ApiInterface apiInterface;
    private ConnectionDetector cd;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private Boolean upflag = false;
    private Uri selectedImage = null;
    ProgressDialog progressDialog;

    File file;
    String fname;
    public static String userId;
    TextView categoryTitle;
    TextView totalShelf;
    Button shelfSize;
    Button submitShelf_report;
    /**
     * These are filled in onCreate and used as form fields and check-in details on submit; being
     * static, they are shared by every instance and reachable from other classes.
     */
    public static String admin_id;
    public static String user_id;
    public static String appID;
    public static String user_name;
    public static String cat_name;
    public static String catId;
    /**
     * Static, so code outside this activity can fill it with competitor rows; submit treats each
     * LinearLayout child as one competitor.
     */
    public static LinearLayout competitorLayout;
    public static String outlet_id;
    public static String outlet_name;

    public Camera camera;
    Button select_photo;
    ImageView selected_image_preview;
    RequestBody requestBody;
    /**
     * Path of the last photo taken; when it is non-null, submitData sends a multipart upload, and
     * it is cleared only after a successful reply.
     */
    String photofile = null;
    String message = null;

    OkHttpClient client = new OkHttpClient();
    /**
     * salesPOST is reused across submits and rewritten key by key, so each attempt overwrites
     * earlier values rather than starting empty; jsonObject holds the parsed server reply.
     */
    JSONObject salesPOST,jsonObject = null;
    /**
     * Written on OkHttp's callback thread and read inside runOnUiThread, together with message.
     */
    boolean status = false;

    String imagepath = "";
    /**
     * Set true on each submit click and back to false when the request finishes, fails, or cannot
     * be built.
     */
    boolean pressed = false;

    /**
     * total is the sum of competitor values and percentage is the share of the shelf covered by
     * all inputs; the submit handler recomputes both.
     */
    double total =0;
    double percentage =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_sos);
        Intent intent = getIntent();
        // Both extras are put by SosCategoryActivity when a category row is tapped, so this
        // activity expects to be started that way.
        catId = intent.getExtras().getString("ID_KEY");
        cat_name = intent.getExtras().getString("CATEGORY_NAME_KEY");

        SharedPrefManager.getInstance(this);
        user_id = SharedPrefManager.getUserId().toString();
        outlet_name = SharedPrefManager.getInstance(this).getOutletName();
        outlet_id = SharedPrefManager.getInstance(this).getOutletId().toString();
        user_name = SharedPrefManager.getInstance(this).getUsername();
        admin_id = SharedPrefManager.getInstance(this).getUserUnit();
        appID = SharedPrefManager.getInstance(this).getAppointId();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        categoryTitle = findViewById(R.id.categoryTitle);
        totalShelf = findViewById(R.id.totalShelf);
        notes = findViewById(R.id.notes);
        ourProduct = findViewById(R.id.ourProduct);
        competitorLayout = findViewById(R.id.competitorLayout);

        // Started before the other views are wired up; submit reads whatever rows competitorLayout
        // holds at click time.
        new getCompetitorsAsync(this).execute();

        ourProduct.setHint(cat_name);

        salesPOST = new JSONObject();
        shelfSize = findViewById(R.id.btnShelfSize);
        submitShelf_report = findViewById(R.id.saveReportButton);
        select_photo = findViewById(R.id.scanFile);
        selected_image_preview = findViewById(R.id.scanPreview);
        progressBar = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        categoryTitle.setText("Submitting for Share of Shelf "+cat_name+" Category");

        categoryCompetitor = new ArrayList<>();

        // The shelf size is entered only through this dialog, which limits input to numbers.
        shelfSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDialog();
            }
        });

        submitShelf_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset on each click so repeated attempts do not add onto earlier sums.
                total = 0;
                pressed = true;
                JSONObject checkObjectDetails = new JSONObject();
                JSONObject catObject = new JSONObject();
                JSONObject shelfObject = new JSONObject();

                // Checks run in order: shelf size, then our product, then each competitor row; the
                // first failure stops the submit.
                if (TextUtils.isEmpty(totalShelf.getText())) {
                    totalShelf.setError("This field is required!");
                } else if (TextUtils.isEmpty(ourProduct.getText())) {
                    ourProduct.setError("This field is required!");
                } else {
                    JSONArray competitorArray = new JSONArray();

                    try {
                        shelfObject.put("shelf_size",totalShelf.getText().toString());
                        salesPOST.put("shelf_size",shelfObject);
                        catObject.put("id",catId);
                        catObject.put("value",ourProduct.getText().toString());
                        salesPOST.put("product_category",catObject);

                        // Only LinearLayout children count, which skips the plain spacer views
                        // between rows; each counted row must contain value, name and id views.
                        int count = competitorLayout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = competitorLayout.getChildAt(i);
                            if (child instanceof LinearLayout) {
                                JSONObject competitorJson = new JSONObject();
                                LinearLayout competitorRow = (LinearLayout)competitorLayout.getChildAt(i);

                                EditText value = competitorRow.findViewById(R.id.value);
                                TextView name = competitorRow.findViewById(R.id.name);
                                TextView id = competitorRow.findViewById(R.id.id);
                                // An empty competitor value stops with a toast naming that
                                // competitor; by then salesPOST may already hold the new
                                // shelf_size and product_category.
                                if(value.getText().toString().trim().length() == 0){
                                    Toast.makeText(SosActivity.this, "Enter Shelf Size :"+ name.getText().toString(), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                total += Double.valueOf(value.getText().toString().trim());

                                competitorJson.put("value", value.getText().toString());
                                competitorJson.put("id", id.getText().toString());
                                competitorArray.put(competitorJson);

                            }
                        }

                        // Example: shelf 100, ours 60, competitors 20 and 16 give total 36 and
                        // percentage (36 + 60) / 100 * 100 = 96.
                        percentage = ((total + Double.valueOf(ourProduct.getText().toString())) / Double.valueOf(totalShelf.getText().toString()))*100;

                        salesPOST.put("competitors",competitorArray);

                        checkObjectDetails.put("id",user_id);
                        checkObjectDetails.put("outlet_id", outlet_id);
                        checkObjectDetails.put("appointment_id", appID);
                        checkObjectDetails.put("admin_id", admin_id);
                        salesPOST.put("check_in_details", checkObjectDetails);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("SHARE_OF_SHELF_CAT",e.getMessage());
                    }

                    if(pressed){
                        // The inputs must not exceed the shelf (60 + 50 on a shelf of 100 fails
                        // here) and must reach 95% (60 + 30 gives 90 and fails the next test). A
                        // shelf of 0 never passes: positive inputs exceed it, and all zeros give
                        // NaN, which fails the >= 95 test.
                        if(!(total + Double.valueOf(ourProduct.getText().toString()) <= Double.valueOf(totalShelf.getText().toString()))){
                            Toast.makeText(SosActivity.this, "The total value of the inputs cannot be more than the Shelf Size", Toast.LENGTH_SHORT).show();
                            return;
                        }else if(!(percentage>=95)){
                            Toast.makeText(SosActivity.this, "The input fields should tally to at least 95% SOS", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Reached only when the inputs make up between 95% and 100% of the shelf
                        // size.
                        submitData();
                    }

                }
            }
        });

        //Requesting Multiple permissions at once
        String[] appPermissions = {
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
        };
        int requestCode = 1;

        if (!hasPermissions(this, appPermissions)) {
            ActivityCompat.requestPermissions(this, appPermissions, requestCode);
        }

        // Set a click listener on the select photo button
        select_photo.setOnClickListener(this);
    }

    /**
     * Returns true below Android M and also when context or permissions is null; otherwise it
     * returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled, so only Update or Cancel closes it; Update copies the text
     * as it is, even when empty, and an empty shelf size then fails the required check on submit.
     */
    public void showDialog(){
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.update_shelf_size_layout);

        final EditText editSize = dialog.findViewById(R.id.shelfsize);
        editSize.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button btnUpdate = dialog.findViewById(R.id.updateShelfSize);
        Button btnCancel = dialog.findViewById(R.id.cancelShelfSizeUpdate);

        btnUpdate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                totalShelf.setText(editSize.getText().toString());
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Builds a new camera on every tap with a timestamped name, so each photo gets its own file;
     * the result comes back in onActivityResult under REQUEST_TAKE_PHOTO.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scanFile) {

            // initialize the camera
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)
                    .setTakePhotoRequestCode(Camera.REQUEST_TAKE_PHOTO)
                    .setDirectory("pics")
                    .setName("topline_" + System.currentTimeMillis())
                    .setImageFormat("jpeg")
                    .setCompression(60)
                    .setImageHeight(1000)
                    .build(this);

            // A failure to start the camera is only logged; photofile keeps its earlier value.
            try {
                camera.takePicture();
            }catch (Exception e){
                Log.d("CAMERA_ERROR",e.getMessage());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Camera.REQUEST_TAKE_PHOTO:

                // camera is set only by the photo button, so without a tap in this instance no
                // path is recorded.
                if(camera != null){
                    // On success photofile holds the saved image path, which makes the next submit
                    // multipart.
                    try {
                        // image file path
                        photofile = camera.getCameraBitmapPath();
                        Toast.makeText(getApplicationContext(),"Picture Taken",Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),"Picture not Taken!",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Picture not Taken!",Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow just finishes this activity.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // submit to server
    public void submitData(){


        // show progress dialog
        progressDialog = new ProgressDialog(SosActivity.this);
        // The dialog cannot be cancelled, which blocks a second submit while the request runs; the
        // failure, response and exception paths each dismiss it.
        progressDialog.setTitle("Submitting Data");
        progressDialog.setMessage("Working...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {

            // With a photo the body is multipart, with the JPEG file under "image"; without one it
            // is a plain form. Both carry admin_id, user_id, the JSON report as post_data, and
            // notes.
            if(photofile != null){

                requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("image", "pic.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), new File(photofile)))
                        .addFormDataPart("admin_id", admin_id)
                        .addFormDataPart("user_id", user_id)
                        .addFormDataPart("post_data",salesPOST.toString())
                        .addFormDataPart("notes",notes.getText().toString())
                        .build();
            }else {

                requestBody = new FormBody.Builder()
                        .add("admin_id", admin_id)
                        .add("user_id", user_id)
                        .add("post_data",salesPOST.toString())
                        .add("notes",notes.getText().toString())
                        .build();
            }

            Request request = new Request.Builder()
                    .url(ConstantValues.BASE_URL + "shareOfShelf/new_sos_api.php")
                    .post(requestBody)
                    .build();
            // enqueue returns at once and both callbacks run on OkHttp's background thread, so
            // toasts and navigation go through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull final IOException e) {

                    // pressed and requestBody are reset so the next click builds a fresh request.
                    pressed=false;
                    progressDialog.dismiss();
                    Log.d("JSON_RES",e.getMessage());
                    requestBody = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SosActivity.this, ConstantValues.ERROR_POSTING, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    pressed=false;
                    progressDialog.dismiss();
                    requestBody = null;
                    // body().string() reads the whole reply at once and can be called only once
                    // per response.
                    String responseBody = response.body().string();
                    Log.d("JSON_RES",responseBody);
                    status = false;
                    message = null;
                    try {

                        // The expected reply holds a boolean "status" and a string "message". Both
                        // are fields, so they are reset first and a reply that fails to parse shows an error.
                        jsonObject = new JSONObject(responseBody);
                        status = jsonObject.getBoolean("status");
                        if (status) {
                            message = jsonObject.getString("message");
                            // Clearing the photo after a success keeps it from being attached to
                            // the next report.
                            photofile = null;
                        }else {
                            message = jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("JSON_RES",e.getMessage());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A success goes back to the category list. A failure with a server
                            // message shows that message; anything else, including a reply that
                            // cannot be parsed, shows the generic error.
                            if (status) {
                                // Done!
                                Toast.makeText(SosActivity.this, ConstantValues.SUCCESS_POSTING, Toast.LENGTH_LONG).show();
                                startActivity(new Intent(SosActivity.this, SosCategoryActivity.class));
                            } else if(message != null) {
                                Toast.makeText(SosActivity.this, message, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(SosActivity.this, ConstantValues.ERROR_POSTING, Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
            });

        }
        catch (Exception e)
        {
            // Reached if building or enqueuing the request throws; no network call is made then.
            pressed=false;
            progressDialog.dismiss();
            Log.d("JSON_RES",e.getMessage());
        }

    }


}
