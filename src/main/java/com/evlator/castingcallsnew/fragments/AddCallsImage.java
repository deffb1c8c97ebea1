/*
 * Form screen that posts a new listing with a picture. A gallery pick stores the chosen content
 * Uri in filePath and makes the preview visible. Send then checks the title, the requirements and
 * that preview before uploadFile puts the file into Firebase Storage. After the upload, its
 * download URL goes to AddStock, which fetches the current item list as JSON and writes one record
 * under the category node of the Realtime Database. filePath, the preferences and the database
 * reference are shared between these steps, and each step starts only when the one before it
 * finishes.
 */
package com.evlator.castingcallsnew.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.JsonArray;
import com.evlator.castingcallsnew.R;
import com.evlator.castingcallsnew.utilities.Utility;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddCallsImage extends Fragment {

    Button imgbtn_back;
    TextView txt_Name;
    EditText edt_Title;
    EditText edt_subTitle;
    EditText edt_mail;
    EditText edt_mobile;
    EditText edt_whatsap;
    Button btn_Send;
    Button btn_Gallery;
    ImageView img_Troll;
    Context context;
    /**
     * Request code checked in onActivityResult to match the gallery result to this picker.
     */
    int SELECT_IMAGE = 100;
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file; its username and phone values are copied into each new record.
     */
    public static final String mypreference = "mypref";
    /**
     * Set only by a successful gallery result; while it is null, uploadFile does nothing.
     */
    private Uri filePath;
    /**
     * Root reference of the Realtime Database; AddStock writes beneath its category child.
     */
    private DatabaseReference database= FirebaseDatabase.getInstance().getReference();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_trolls, container, false);
        context=getActivity();
        sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Firebase is initialised with the activity context before any Storage call in uploadFile.
        FirebaseApp.initializeApp(context);

        imgbtn_back = (Button) v.findViewById(R.id.imgbtn_back);
        txt_Name = (TextView) v.findViewById(R.id.txt_Name);
        edt_subTitle = (EditText) v.findViewById(R.id.edt_subTitle);
        edt_Title=(EditText)v.findViewById(R.id.edt_Title);
        edt_mail=(EditText)v.findViewById(R.id.edt_mail);
        edt_mobile=(EditText)v.findViewById(R.id.edt_mobile);
        edt_whatsap=(EditText)v.findViewById(R.id.edt_whatsap);
        btn_Send=(Button)v.findViewById(R.id.btn_Send);
        btn_Gallery=(Button)v.findViewById(R.id.btn_Gallery);
        img_Troll=(ImageView)v.findViewById(R.id.img_Troll);
        txt_Name.setText("Add Casting Calls");
        imgbtn_back.setVisibility(View.VISIBLE);

        AdView mAdView = (AdView) v.findViewById(R.id.adViewsubBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        btn_Gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                // The choice comes back to onActivityResult under SELECT_IMAGE.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_IMAGE);
            }
        });
        btn_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order title, requirements, image, and only the first failure is
                // reported. Length counts spaces, so a field holding only spaces passes.
                if(edt_Title.getText().toString().length()>0) {
                    if(edt_subTitle.getText().toString().length()>0) {
                        // A visible preview stands for a chosen image, because onActivityResult
                        // makes it VISIBLE when a pick succeeds.
                        if(img_Troll.getVisibility()!=View.GONE){
                            uploadFile();
                        }
                        else
                        {
                            Toast.makeText(context,"Please select an image",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(context,"Please type Requirements",Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    Toast.makeText(context,"Please type Titile",Toast.LENGTH_SHORT).show();

                }

            }
        });

        return v;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are passed to super and otherwise ignored.
        if (requestCode == SELECT_IMAGE) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    try {

                        img_Troll.setVisibility(View.VISIBLE);
                        Uri selectedImageUri = data.getData();
                        // The Uri is shown and kept first: getPath throws for providers without
                        // a _data column, and the upload needs only the content Uri.
                        img_Troll.setImageURI(selectedImageUri);
                        filePath = data.getData();
                        // The resolved path is only printed.
                        String selectedImagePath = getPath(selectedImageUri);
                        System.out.println("Image Path : " + selectedImagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Result codes other than OK and CANCELED are ignored.
                Toast.makeText(context, "Canceled", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Queries the MediaStore DATA column for the Uri. The result of moveToFirst is not checked, so
     * an empty cursor makes getString throw, and onActivityResult catches that.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
    private void uploadFile() {
        //checking if file is available
        if (filePath != null) {
            //displaying progress dialog while image is uploading
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Uploading.....");
            // With both cancel paths off, the dialog stays until onComplete dismisses it, whether
            // the upload succeeds or fails.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Math.random()*5 is in [0, 5), so String.valueOf of 0.5*5 gives "2.5" and the file
            // name is "2.5.jpg".
            final String myfile=String.valueOf(Math.random()*5)+".jpg";

            //getting the storage reference
            StorageReference sRef = FirebaseStorage.getInstance().getReference().child("Upload").child("images").child(myfile);

            //adding the file to reference
            sRef.putFile(filePath)
                    .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                        @Override
                        public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                            // Rethrowing makes the chained task fail, so the failure reaches the
                            // else branch of onComplete.
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }
                            // Rebuilds the same Upload/images path to ask for the URL of the file
                            // that was just stored.
                            return FirebaseStorage.getInstance().getReference().child("Upload").child("images").child(myfile).getDownloadUrl();
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Uri>() {
                        @Override
                        public void onComplete(@NonNull Task<Uri> task) {
                            if (task.isSuccessful()) {
                                progressDialog.dismiss();
                                Uri downloadUri = task.getResult();
                                String dwnurl = downloadUri.toString();
                                // The download URL string becomes both image fields of the record
                                // AddStock writes.
                                AddStock(dwnurl);
                            } else {
                                //displaying error toast
                                Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    });
        }
    }

    public void AddStock(final String dwnurl)
    {

        // URL from string resources that returns the current items as a JSON array; its size is
        // used as the new key.
        final String itemurl = context.getResources().getString(R.string.itemurl);

        // the current item count becomes the key of the new entry
        Ion.with(context).load(itemurl).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
            @Override
            public void onCompleted(Exception e, JsonArray calls) {

                // If the request fails, nothing is written and its message is shown.
                if (e == null) {


                    try {
                        // With 12 existing items, the record goes under category/12, and both id
                        // and ItemID are set to 12. If another call took that key meanwhile, the
                        // next free one is used.
                        int j=calls.size();
                        // All fields go out in one write, so readers see the whole entry or none of it.
                        Map<String, Object> call = new LinkedHashMap<>();
                        // id and ItemID go out as integers, while every other field is written as
                        // a string.
                        call.put("id", j);
                        call.put("ItemCode", "1");
                        // Constant values written for every new listing; only the fields read from
                        // the form differ between records.
                        call.put("ItemDisplayStatus", "0");
                        call.put("ItemID", j);
                        call.put("ItemImage", dwnurl);
                        call.put("ItemImageAlt", dwnurl);
                        call.put("ItemName", edt_Title.getText().toString());
                        call.put("ItemNameAlt", edt_subTitle.getText().toString());
                        call.put("ItemPhoneNumber", edt_mobile.getText().toString());
                        call.put("ItemStatus", "1");
                        call.put("ItemViewOrder", "1");
                        // Every listing from this form is filed under the fixed subcategory film.
                        call.put("SubCategoryID", "film");
                        call.put("WhatsappNumbr", edt_whatsap.getText().toString());
                        call.put("Email", edt_mail.getText().toString());
                        // Missing preference values are written as empty strings.
                        call.put("user", sharedpreferences.getString("username",""));
                        call.put("phone", sharedpreferences.getString("phone",""));
                        Utility.addUnderFreeKey(database.child("category"), j, call, "id", "ItemID");
                        // The write is only queued at this point. The toast and popBackStack do
                        // not wait for the server to confirm them.
                        Toast.makeText(context,"Upload Success.Add will publish soon...",Toast.LENGTH_SHORT).show();
                        // Returns to the previous screen right after the toast, while the write
                        // may still be pending.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }catch (Exception ex)
                    {
                        // Any exception while building or queuing the write shows its message, and
                        // the form stays open.
                        Toast.makeText(context,ex.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A failed list fetch stops here, after the image has already been uploaded to
                    // Storage.
                    Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }


        });
    }
}
