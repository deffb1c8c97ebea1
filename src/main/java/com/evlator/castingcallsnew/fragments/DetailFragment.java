/*
 * Shows one casting-call item, chosen by the "id" argument from HomeFragment.itemDetailsInfo, and
 * wires up its contact actions. onCreateView copies the item's image URL, title, description,
 * WhatsApp number and email into fields, fills the views, and attaches click handlers that read
 * those fields later: WhatsApp chat, email, dial, full-size image and share. The WhatsApp handlers
 * look the number up in Globals.DataList.contactListInfo. If it is absent, they offer addContact,
 * which writes to the contacts provider and a local table and then reloads that list. The share
 * path must run createWatermark before shareToWhatsApp, because the second reads the bitmap the
 * first draws, and storage and contacts permissions are requested through ActivityCompat on the
 * host activity.
 */
package com.evlator.castingcallsnew.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Contacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evlator.castingcallsnew.R;
import com.evlator.castingcallsnew.datamanagerhelpers.DatabaseHelper;
import com.evlator.castingcallsnew.entities.ItemDetailsInfo;
import com.evlator.castingcallsnew.utilities.Globals;
import com.evlator.castingcallsnew.utilities.Utility;
import com.evlator.datamanagerhelpers.DataManager;
import com.evlator.entities.ContactListInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * State lives in fields that onCreateView sets once. The listeners read those fields when tapped,
 * so they always act on the item shown when the view was built.
 */
public class DetailFragment extends Fragment {
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    /**
     * The request code that onRequestPermissionsResult matches for the contacts request.
     */
    public static final int REQUEST_READ_CONTACTS = 79;
    TextView txt_Name;
    ImageView Img_call;
    TextView txt_SubDescrption;
    ProgressBar pg_load;
    View myBaseFragmentView;
    TextView txt_whatspp;
    TextView txt_gmail;
    ImageButton imgbtn_Mail;
    ImageButton imgbtn_Whatsapp;
    int ID = 0;
    /**
     * The number used for WhatsApp, dialling and addContact. An empty value hides the WhatsApp
     * icon and label and makes the buttons show not-found toasts.
     */
    String PhoneNumber = "";
    ImageView img_whatsapp;
    ImageView img_email;
    String Title = "";
    String Email = "";
    String Description = "";
    String ImageURLs = "";
    /**
     * Set to the host activity in onCreateView. The dialogs, toasts, Glide and the permission
     * checks all use it.
     */
    Context context;
    InterstitialAd mInterstitialAd;
    ListView songView;
    /**
     * Shared by both WhatsApp listeners, so a match found through one also skips the dialog in the
     * other.
     */
    boolean contact = false;
    /**
     * The activity that ActivityCompat.requestPermissions and the share startActivity run against.
     */
    Activity act;
    WebView webview;
    private ArrayList<ItemDetailsInfo> itemArrayList;
    private ProgressDialog mDialog;
    ImageButton imgbtn_Share;
    ImageButton imgbtn_Call;
    String id="";
    /**
     * Items whose id equals the "id" argument; only the first one is shown. Because this is a
     * field, a second onCreateView on the same instance appends to the earlier matches, and get(0)
     * still returns the first match.
     */
    ArrayList<ItemDetailsInfo> item =new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            myBaseFragmentView = inflater.inflate(R.layout.castingcallsub, container, false);
            context = getActivity();
            act=getActivity();
            // getArguments() must hold a string under "id". A null id matches nothing because of
            // the null check in the loop.
            id= getArguments().getString("id");
            for (ItemDetailsInfo i:HomeFragment.itemDetailsInfo) {
                if(id != null && id.equals(i.getId())){
                    item.add(i);
                }
            }
            txt_Name = (TextView) myBaseFragmentView.findViewById(R.id.txt_Name);
            // If nothing matched, item is empty and get(0) throws IndexOutOfBoundsException. The
            // outer catch then shows a toast, and the view is returned with none of the listeners
            // attached.
            ImageURLs =item.get(0).getItemImage();
            Title=item.get(0).getItemName();
            txt_Name.setText(Title);
            txt_Name.setHorizontallyScrolling(true);
            // PhoneNumber and Email feed both the visibility checks below and every click handler.
            // A null here would throw at length() and end setup in the outer catch.
            PhoneNumber= item.get(0).getWhatsappNumbr();
            Description= item.get(0).getItemNameAlt();
            Email= item.get(0).getEmail();
            img_whatsapp = (ImageView) myBaseFragmentView.findViewById(R.id.img_whatsapp);
            img_email = (ImageView) myBaseFragmentView.findViewById(R.id.img_gmail);
            imgbtn_Share = (ImageButton) myBaseFragmentView.findViewById(R.id.imgbtn_Share);
            imgbtn_Whatsapp = (ImageButton) myBaseFragmentView.findViewById(R.id.imgbtn_Whatsapp);
            imgbtn_Mail = (ImageButton) myBaseFragmentView.findViewById(R.id.imgbtn_Mail);
            imgbtn_Call = (ImageButton) myBaseFragmentView.findViewById(R.id.imgbtn_Call);
            // txt_Name is rebound here from the header view to txt_Des_Name, so the later setText
            // writes the title again into this view while the header keeps the text set above.
            txt_Name = (TextView) myBaseFragmentView.findViewById(R.id.txt_Des_Name);
            txt_SubDescrption = (TextView) myBaseFragmentView.findViewById(R.id.txt_SubDescrption);
            Img_call = (ImageView) myBaseFragmentView.findViewById(R.id.Img_call);
            txt_gmail = (TextView) myBaseFragmentView.findViewById(R.id.txt_gmail);
            txt_whatspp = (TextView) myBaseFragmentView.findViewById(R.id.txt_whatspp);
            pg_load = (ProgressBar) myBaseFragmentView.findViewById(R.id.pg_load);


            // Requests a banner for adViewsubBanner with a default AdRequest, built anew on each
            // onCreateView.
            AdView mAdView2 = (AdView) myBaseFragmentView.findViewById(R.id.adViewsubBanner);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mAdView2.loadAd(adRequest2);

            // The "" + prefix turns a null Title or Description into the text "null" instead of
            // throwing.
            txt_Name.setText(""+Title);
            txt_SubDescrption.setText(""+Description);


            // An empty email hides its icon and label. imgbtn_Mail stays visible and answers with
            // the "Email Id not Found" toast.
            if(Email.length()>0) {
                txt_gmail.setText(""+Email);
            }else{img_email.setVisibility(View.GONE);
                txt_gmail.setVisibility(View.GONE);}

            // The same rule applies to the number. imgbtn_Whatsapp and imgbtn_Call stay visible
            // and show their own not-found toasts.
            if(PhoneNumber.length()>0) {
                txt_whatspp.setText(""+ PhoneNumber);
            }else{img_whatsapp.setVisibility(View.GONE);
                txt_whatspp.setVisibility(View.GONE);}
            // The load is asynchronous. onCreateView returns before the image arrives, and a share
            // tap before then works on whatever drawable Img_call already holds.
            Glide.with(context).load(ImageURLs).asBitmap().into(Img_call);

            // post queues the runnable on the UI thread, so the spinner hides once the queue
            // reaches it, not when Glide finishes loading.
            Img_call.post(new Runnable() {
                public void run() {
                    pg_load.setVisibility(View.GONE);
                }
            });

            // Opens ImageViewFragment as a dialog and passes the same image URL under the "URL"
            // key.
            Img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    ImageViewFragment dialogFragment = new ImageViewFragment();
                    Bundle b = new Bundle();
                    b.putString("URL",ImageURLs);
                    dialogFragment.setArguments(b);
                    dialogFragment.show(fm, "Dialog Fragment");
                }
            });

            // Opens a WhatsApp chat when the trimmed number is already in contactListInfo;
            // otherwise it first asks whether to add the number as a contact.
            img_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (PhoneNumber.length()>0) {
                            // contact is a field that is only ever set to true, so after one match
                            // every later click skips the dialog. PhoneNumber is trimmed as
                            // addContact stores it before the exact string match.
                            for (ContactListInfo i:Globals.DataList.contactListInfo) {
                                // Example: "+911234567890" has 13 characters, so lastTenDigits
                                // yields "1234567890", which must equal a stored entry exactly.
                                if(i.getPhoneNumber().equals(lastTenDigits(PhoneNumber))){
                                    contact=true;
                                }
                            }

                            if(contact) {
                                // An smsto: Uri with the WhatsApp package opens a chat with that
                                // number. If WhatsApp is absent, startActivity throws and the
                                // catch below shows a toast with empty text.
                                Uri uri = Uri.parse("smsto:" + PhoneNumber);
                                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                                i.putExtra("sms_body", "");
                                i.setPackage("com.whatsapp");
                                startActivity(i);
                            }
                            else{
                                // While contact stays false, the dialog appears on every tap,
                                // because the list only changes when addContact reloads it.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Add to contacts?");
                                builder.setMessage("This number does not exist in your contacts,to send a whatspp message you should add this number into your contacts,Do you want to create a new contact? click Yes to create, Click No if you wont");
                                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The intent below starts right away in both branches and
                                        // does not wait for the permission result. When
                                        // WRITE_CONTACTS is missing, addContact runs later from
                                        // onRequestPermissionsResult, and only if the user grants
                                        // it.
                                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            // The contact's name and label are "casting call"
                                            // followed by the raw number, e.g. "casting
                                            // call+911234567890".
                                            addContact("casting call"+PhoneNumber,PhoneNumber);
                                        } else {
                                            requestContactsPermission();
                                        }

                                        Uri uri = Uri.parse("smsto:" + PhoneNumber);
                                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                                        i.putExtra("sms_body", "");
                                        i.setPackage("com.whatsapp");
                                        startActivity(i);
                                    }
                                });
                                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            Utility.showToast(context, "WhatsApp Number not Found...");
                        }
                    } catch (Exception e) {
                        // Any failure, including a missing WhatsApp app, ends here with an empty
                        // toast, and only the stack trace tells what failed.
                        Utility.showToast(context, "");
                        e.printStackTrace();
                    }
                }
            });
            // Same logic as the img_whatsapp listener, written out again. A change to one must be
            // repeated in the other, and both set the shared contact field.
            imgbtn_Whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (PhoneNumber.length()>0) {
                            for (ContactListInfo i:Globals.DataList.contactListInfo) {
                                if(i.getPhoneNumber().equals(lastTenDigits(PhoneNumber))){
                                    contact=true;
                                }
                            }

                            if(contact) {
                                Uri uri = Uri.parse("smsto:" + PhoneNumber);
                                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                                i.putExtra("sms_body", "");
                                i.setPackage("com.whatsapp");
                                startActivity(i);
                            }
                            else{
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Add to contacts?");
                                builder.setMessage("This number does not exist in your contacts,to send a whatspp message you should add this number into your contacts,Do you want to create a new contact? click Yes to create, Click No if you wont");
                                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            addContact("casting call"+PhoneNumber,PhoneNumber);
                                        } else {
                                            requestContactsPermission();
                                        }

                                        Uri uri = Uri.parse("smsto:" + PhoneNumber);
                                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                                        i.putExtra("sms_body", "");
                                        i.setPackage("com.whatsapp");
                                        startActivity(i);
                                    }
                                });
                                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            Utility.showToast(context, "WhatsApp Number not Found...");
                        }
                    } catch (Exception e) {
                        Utility.showToast(context, "");
                        e.printStackTrace();
                    }
                }
            });
            // With a non-empty Email a click starts one chooser carrying address, subject and body.
            imgbtn_Mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Email.length()>0) {
                        // message/rfc822 narrows the targets to apps that handle email.
                        // EXTRA_EMAIL takes a String array, which here holds the one address.
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{Email});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Casting Call Response");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please Find My Resume n Photos Attached Below");
                        try {
                            // Wrapping the intent in createChooser lets the user pick an app on
                            // each tap. ActivityNotFoundException covers a device with no app that
                            // can take it.
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utility.showToast(context, "Email Id not Found");
                    }
                }
            });
          // Same behaviour as imgbtn_Mail, repeated for the email icon.
          img_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Email.length()>0) {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{Email});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Casting Call Response");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please Find My Resume n Photos Attached Below");
                        try {
                            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Utility.showToast(context, "Email Id not Found");
                    }
                }
            });

            // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
            // CALL_PHONE permission; the user places the call.
            imgbtn_Call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PhoneNumber.length()>0) {
                        try {
                            String url = "tel:" + PhoneNumber;
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                            context.startActivity(callIntent);
                        } catch (Exception e) {
                            Utility.showToast(context, "Your call has failed...");
                            e.printStackTrace();
                        }
                    } else {
                        Utility.showToast(context, "Phone Number not Found");
                    }
                }
            });
            imgbtn_Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Order matters: createWatermark replaces Img_call's image with the
                        // marked bitmap, and shareToWhatsApp then reads that drawable back as a
                        // BitmapDrawable. Both calls use 1000 as the permission request code, and
                        // both only request WRITE_EXTERNAL_STORAGE when it is missing.
                        createWatermark(Img_call,true,1000);
                        shareToWhatsApp(Img_call,true,1000);
                    } catch (Exception e) {
                        // Catches the ClassCastException from createWatermark and a FileProvider
                        // path error from shareToWhatsApp, and shows both as one generic toast.
                        Utility.showToast(context, "failed...");
                        e.printStackTrace();
                    }
                }
            });

            } catch(Exception ex){
                // Any exception during setup lands here with its toString appended. The view is
                // still returned, showing whatever was set up before the throw.
                Utility.showToast(context, "failed..."+ex);
            }
            return myBaseFragmentView;
    }

    /** Keeps only the last ten digits of an 11- or 13-character number, as the contacts table holds it. */
    private static String lastTenDigits(String mobile) {
        // For example "+911234567890" (13 characters) drops three characters to give "1234567890",
        // and "01234567890" (11) drops one to give the same string. A 10- or 12-character number
        // comes back unchanged.
        if(mobile.length()==13){
            return mobile.substring(3);
        }
        else if(mobile.length()==11){
            return mobile.substring(1);
        }
        return mobile;
    }

    /**
     * Adds a contact named firstName to the Contacts.People provider, stores the trimmed number in
     * the local ContactListInfo table, and reloads Globals.DataList.contactListInfo. Callers check
     * WRITE_CONTACTS or ask for it with READ_CONTACTS, and this method checks it again.
     */
    private void addContact(String firstName, String mobile) {

        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

        // Only the provider write depends on WRITE_CONTACTS. The local insert and list reload
        // below run either way, so the number counts as a contact for the WhatsApp check even
        // without a provider row.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ContentValues values = new ContentValues();
            values.put(Contacts.People.NUMBER, mobile);
            values.put(Contacts.People.TYPE, Contacts.People.TYPE_CUSTOM);
            values.put(Contacts.People.LABEL, firstName);
            values.put(Contacts.People.NAME, firstName);

            // Uses the legacy Contacts.People provider. The first insert creates the person and
            // returns its Uri, and the phone row is then inserted under that person's Phones
            // directory.
            Uri dataUri = context.getContentResolver().insert(Contacts.People.CONTENT_URI, values);

            Uri updateUri = Uri.withAppendedPath(dataUri, Contacts.People.Phones.CONTENT_DIRECTORY);
            // values is reused for the phone row, so the person fields are cleared first.
            values.clear();

            values.put(Contacts.People.Phones.TYPE, Contacts.People.TYPE_MOBILE);
            values.put(Contacts.People.NUMBER, mobile);
            context.getContentResolver().insert(updateUri, values);

        }

        // Opens a fresh DatabaseHelper connection for the insert and closes it right after. The
        // number is stored in trimmed form so that the WhatsApp handlers' comparison can match it.
        SQLiteDatabase objSQLiteDatabase = new DatabaseHelper(context).getWritableDatabase();
        DataManager objDataManager = new DataManager(context, objSQLiteDatabase);

        ContentValues objContentValues = new ContentValues();
        objContentValues.put("PhoneNumber", lastTenDigits(mobile));
        objDataManager.insertMember("ContactListInfo", objContentValues);
        objSQLiteDatabase.close();
        // Clears the in-memory list and rebuilds it from the whole table on a second connection,
        // so it holds the new row along with every earlier one.
        Globals.DataList.contactListInfo.clear();
        SQLiteDatabase objSQL = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor2 = new DataManager(context, objSQL).
                getdatawithCursor("ContactListInfo", " * ", "1=1", "");
        if (cursor2 != null) {
            while (cursor2.moveToNext()) {
                ContactListInfo object_ContactListInfo = new ContactListInfo();
                // Reads column index 1 of a select-all row, so it depends on the table's column
                // order.
                object_ContactListInfo.setPhoneNumber(cursor2.getString(1));
                Globals.DataList.contactListInfo.add(object_ContactListInfo);
            }
            cursor2.close();
        }
        objSQL.close();
        // Shown whether or not the provider insert ran.
        Toast.makeText(context, "Contact added.Now you can send whatsapp message", Toast.LENGTH_SHORT).show();

    }

    /**
     * Draws the app's watermark text onto Img_call's current image and displays the result in
     * place. Without WRITE_EXTERNAL_STORAGE it only requests that permission under imageCode and
     * leaves the image unchanged.
     */
    private void createWatermark(ImageView ShareImage,boolean useWhatsApp, int imageCode) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // onRequestPermissionsResult returns early for any code other than
            // REQUEST_READ_CONTACTS, so a grant under this code resumes nothing and the user must
            // tap share again.
            ActivityCompat.requestPermissions(act, permissions, imageCode);
        } else {

                // Glide's asBitmap() sets a BitmapDrawable on Img_call. Any other drawable type
                // throws ClassCastException, which the share click's catch turns into the
                // "failed..." toast.
                Bitmap originalImage = ((BitmapDrawable)ShareImage.getDrawable().getCurrent()).getBitmap();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            originalImage.compress(Bitmap.CompressFormat.PNG,100, bytes);

            // mark returns a new bitmap, so originalImage is left as it was. Each tap draws the
            // text again on top of the image that is already marked.
            ShareImage.setImageBitmap(mark(originalImage,"Cast Me Android App"));
        }
    }
    /**
     * Writes Img_call's bitmap to a PNG file on external storage and sends it through ACTION_SEND
     * with a promotional line. It targets WhatsApp only when useWhatsApp is true. Like
     * createWatermark, it only requests storage permission under imageCode when that is missing,
     * and shares nothing on that tap.
     */
    public void shareToWhatsApp(ImageView ShareImage,boolean useWhatsApp, int imageCode) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, permissions, imageCode);
        } else {
            // This cast requires a BitmapDrawable. setImageBitmap in createWatermark supplies
            // one.
            Bitmap originalImage = ((BitmapDrawable) ShareImage.getDrawable()).getBitmap();

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output.
            originalImage.compress(Bitmap.CompressFormat.PNG,100, bytes);

            // A fixed name at the external storage root, so each share overwrites the previous
            // file.
            File f =  new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.png");
            try {
                // createNewFile returns false for an existing file, and that result is ignored.
                // The FileOutputStream then truncates and rewrites the file, and
                // try-with-resources closes it even when the write fails.
                f.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(f)) {
                    fo.write(bytes.toByteArray());
                }
            } catch (IOException e) {
                // A write failure is only shown as a toast. The share intent is still built and
                // sent for whatever the file holds.
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, "Download Cast Me App For More https://play.google.com/store/apps/details?id=com.evlator.castingcallsnew");
            // The file goes out as a content Uri of the app's FileProvider, which the receiving app
            // may read.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f));
            // Without this flag the receiving app could not open the content Uri.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (useWhatsApp) {
                share.setPackage("com.whatsapp");
            }
            try {

                // ActivityNotFoundException here means no app matched. With the WhatsApp package
                // set, that means WhatsApp is not installed.
                act.startActivity(share);
            } catch (android.content.ActivityNotFoundException ex) {
                if (useWhatsApp) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Asks for READ_CONTACTS and WRITE_CONTACTS together under REQUEST_READ_CONTACTS, but only
     * when the system says no rationale is needed. When a rationale should be shown, nothing is
     * requested or shown, and the YES tap just opens the chat.
     */
    protected void requestContactsPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Storage requests under code 1000, and any other code, stop here.
        if (requestCode != REQUEST_READ_CONTACTS) {
            return;
        }
        // Only the first grant result is checked: READ_CONTACTS and WRITE_CONTACTS are asked for
        // together, and the system grants the contacts group as one.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reads PhoneNumber when the result arrives, which is the number of the item this
            // fragment shows.
            addContact("casting call" + PhoneNumber, PhoneNumber);
        }
    }

    /**
     * General form of mark. It draws watermark on a copy of src at location, with the given
     * colour, an alpha of 0 to 255, a text size in pixels and an optional underline.
     */
    public Bitmap waterMark(Bitmap src, String watermark, Point location, int color, int alpha, int size, boolean underline) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The copy has src's size and pixel config. Drawing src at the origin first makes it an
        // exact copy before the text is added.
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(color);
        // setAlpha after setColor overrides the colour's own alpha, so the alpha argument alone
        // sets the transparency.
        paint.setAlpha(alpha);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underline);
        // location.y is the text baseline, so a y smaller than the text size leaves part of the
        // glyphs above the top edge and cut off.
        canvas.drawText(watermark, location.x, location.y, paint);

        return result;
    }
    /**
     * Fixed-style watermark: gray 50 px text at x = 20, y = 950, or 20 px above the bottom edge of
     * a shorter image. It returns a new bitmap and leaves src unchanged.
     */
    public static Bitmap mark(Bitmap src, String watermark) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        // The size is in bitmap pixels, so the text looks smaller on large images and larger on
        // small ones.
        paint.setTextSize(50);
        paint.setAntiAlias(true);
        // The baseline sits at y = 950 in bitmap pixels and the text is 50 px tall. On a shorter
        // image it moves up to 20 px above the bottom edge, so the text stays inside.
        canvas.drawText(watermark, 20, Math.min(950, h - 20), paint);

        return result;
    }
}
