/*
 * Runs the sign-in screen, which checks the entered email and password and then opens the home
 * screen. A sign-in tap is debounced and checked for network and non-empty fields. It then either
 * accepts the pair last saved in the private preferences, or downloads a JSON array of users with
 * Ion into Common.userlist and looks for a matching entry. On a match, the user's profile is
 * written to the preferences before the view switches to HomeFragment. The progress dialog is
 * shared between the click handler and the network callback. A skip link saves a placeholder
 * profile, and two further members share a PDF by intent and log a posted response.
 */
package com.evlator.castingcallsnew.fragments;

import android.app.Person;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evlator.castingcallsnew.Common;
import com.evlator.castingcallsnew.R;
import com.evlator.castingcallsnew.entities.UserlistInfo;
import com.evlator.castingcallsnew.utilities.Utility;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The views, pDialog and sharedpreferences are fields because the asynchronous callback reads them
 * later. The callback compares the text fields as they are when the response arrives, not as they
 * were when the button was pressed.
 */
public class LoginFragment extends BaseFragment {
    AppCompatEditText edttxt_username, edttxt_password;
    LinearLayout linearMain, linear, linearChild;
    Button btnsign;
    TextView txtLabelOTP, txtUserName, txtPassword;
    TextView txt_header, txt_newuser, txt_registration, txt_skip;
    Context context;
    public ProgressDialog pDialog;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file that holds the profile under the keys username,
     * password, id, email, imgurl, phone, type and gender.
     */
    public static final String mypreference = "mypref";
    public static final String whatsapp = "whstasp";
    private List<String> phoneContactsList = new ArrayList<String>();
    long rowContactId = 0;
    /**
     * Time of the last accepted sign-in tap, taken from SystemClock.elapsedRealtime, so it is not
     * affected by changes to the wall clock.
     */
    private long mLastClickTime = 0;
    /**
     * Set when a downloaded user matches the entered pair, and read after the matching loop to
     * decide whether the not-found toast appears.
     */
    boolean validuser = false;
    /**
     * Static, so the PDF path chosen last is shared by every instance of this fragment.
     */
    private static File file;


    public LoginFragment() {
        // Required empty public constructor

    }


    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        context = getActivity();

        edttxt_username = view.findViewById(R.id.edtuserid);
        edttxt_password = view.findViewById(R.id.edtpasswrd);
        linear = view.findViewById(R.id.lyt_login);
        btnsign = view.findViewById(R.id.btnsign);
        txt_newuser = view.findViewById(R.id.txt_newuser);

        // Opened before any listener is attached, because the skip handler and the sign-in path
        // both read or write this file.
        sharedpreferences = context.getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        txt_skip = view.findViewById(R.id.txt_skip);
        txt_skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Skip stores an otherwise blank profile with username SKIP. Sign-in requires a
                // non-empty password, so typing SKIP can never match this cached pair through the
                // shortcut in UserLoginLogin.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("password", "");
                editor.putString("username", "SKIP");
                editor.putString("id", "");
                editor.putString("email", "");
                editor.putString("imgurl", "");
                editor.putString("phone", "");
                editor.putString("type", "");
                editor.putString("gender", "");

                // commit writes synchronously, so the values are already saved when HomeFragment
                // is created on the next lines.
                editor.commit();

                HomeFragment fragmentB = new HomeFragment();
                Bundle bundleC = new Bundle();
                Utility.commitFragment(getActivity(), fragmentB,
                        bundleC, "HomeFragment");
            }
        });

        // Tapping the background of the form only hides the soft keyboard.
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Utility.hideKeyboard(v, context);
            }
        });
        txt_newuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OTPfragment fragmentB = new OTPfragment();

                Bundle bundleC = new Bundle();
                Utility.commitFragment(getActivity(), fragmentB,
                        bundleC, "LoanListFragment");
            }
        });
        edttxt_password.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event)
            {
                // Only the Enter key-down hides the keyboard and consumes the event. Every other
                // key event, including the Enter key-up, returns false so the field still handles
                // the typed text.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    Utility.hideKeyboard(v, context);
                    return true;
                }
                else{
                    edttxt_password.requestFocus();

                    return false;
                }

            }
        });

        btnsign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms apart are dropped. For example, with a tap accepted at
                // 5000 ms, a tap at 5600 is ignored (600 < 1000) and a tap at 6100 is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The checks run in order: connection, then user ID, then password. The dialog is
                // shown only after all three pass, because every path out of UserLoginLogin
                // expects pDialog to exist and dismisses it.
                if (Utility.HaveInternetConnection(context)) {
                    if (edttxt_username.getText().toString().length() > 0) {

                        if (edttxt_password.getText().toString().length() > 0) {
                            pDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");


                            UserLoginLogin(edttxt_username.getText().toString(), edttxt_password.getText().toString());

                            Utility.hideKeyboard(v, context);
                        } else {
                            Utility.showToast(context, "Enter Password");
                        }

                    } else {
                        Utility.showToast(context, "Enter User ID");
                    }
                } else {
                    Toast.makeText(context, "Check Your Internet Connection", Toast.LENGTH_LONG).show();

                }


            }
        });

        return view;
    }

    //************************************WebCall  for getting LoginList************************************
    private void UserLoginLogin(String id, String password) {


        // Only the pair stored by the last sign-in skips the check against the user list.
        if (id.equalsIgnoreCase(sharedpreferences.getString("username", ""))
                && password.equals(sharedpreferences.getString("password", ""))) {

            // The shortcut path needs no request, so the dialog is closed right away before
            // navigating.
            pDialog.dismiss();

            HomeFragment fragmentB = new HomeFragment();
            Bundle bundleC = new Bundle();
            Utility.commitFragment(getActivity(), fragmentB,
                    bundleC, "HomeFragment");

        } else {

            getUserList();

        }


    }

//**************************************************************Web Service Call for LoginList

    private void getUserList() {

        // When this check fails, the method returns without sending a request or showing any
        // message.
        boolean isnetconnection = Utility.getInstance().checkNetworkConnection(context);
        //if network is working
        if (isnetconnection) {

            // The shared static list is emptied first, so after the callback it holds only entries
            // from this response.
            Common.userlist.clear();

            // empty list while connecting webservice


            String ENDPOINT = context.getResources().getString(R.string.userlisturl);

            // The URL comes from the string resource userlisturl. Ion delivers the callback on
            // completion, and a body that is not a JSON array arrives as a non-null exception in
            // e.
            Ion.with(context)
                    .load(ENDPOINT)
                    .asJsonArray()
                    .setCallback(new FutureCallback<JsonArray>() {
                        @Override
                        public void onCompleted(Exception e, JsonArray result) {
                            // do stuff with the result or error
                            if (e == null) {
                                try {
                                    // The dialog is closed before parsing starts, so any parse
                                    // error is shown by toast with the dialog already gone.
                                    pDialog.dismiss();
                                    for (int i = 0; i < result.size(); i++) {
                                        // Null array elements are skipped and entries with an
                                        // empty phone are dropped. For
                                        // [{...,"phone":""},{...,"phone":"55"}], only the second
                                        // entry is added. getString throws when a key is missing,
                                        // and the catch below then abandons the rest of the list.
                                        if (!result.get(i).isJsonNull()) {
                                            org.json.JSONObject object = new JSONObject(result.get(i).toString());
                                            UserlistInfo info;
                                            if (object.getString("phone").length() > 0){
                                                info = new UserlistInfo();
                                                info.setEmail(object.getString("email"));
                                                info.setId(object.getString("id"));
                                                info.setImgurl(object.getString("imgurl"));
                                                info.setName(object.getString("name"));
                                                info.setPassword(object.getString("password"));
                                                info.setPhone(object.getString("phone"));
                                                info.setType(object.getString("type"));
                                                info.setGender(object.getString("gender"));
                                                Common.userlist.add(info);
                                            }
                                        }
                                    }
                                    for (UserlistInfo info : Common.userlist) {
                                        if (edttxt_username.getText().toString().toLowerCase().equals(info.getEmail().toLowerCase())
                                                && edttxt_password.getText().toString().equals(info.getPassword())) {
                                            validuser = true;

                                            // The text as typed is stored as username and
                                            // password, so signing in again with the same pair
                                            // takes the cached path in UserLoginLogin without a
                                            // download.
                                            SharedPreferences.Editor editor = sharedpreferences.edit();
                                            editor.putString("password", edttxt_password.getText().toString());
                                            editor.putString("username", edttxt_username.getText().toString());
                                            editor.putString("id", "" + info.getId());
                                            editor.putString("email", info.getEmail());
                                            editor.putString("imgurl", info.getImgurl());
                                            editor.putString("phone", info.getPhone());
                                            editor.putString("type", info.getType());
                                            editor.putString("gender", info.getGender());
                                            editor.commit();

                                            HomeFragment fragmentB = new HomeFragment();
                                            Bundle bundleC = new Bundle();
                                            Utility.commitFragment(getActivity(), fragmentB,
                                                    bundleC, "HomeFragment");

                                        }
                                    }
                                    if (!validuser) {
                                        Toast.makeText(context, "User Does not Exist", Toast.LENGTH_SHORT).show();

                                    }
                                } catch (Exception e1) {
                                    // Any exception raised while parsing or matching is reported
                                    // only by its message.
                                    Toast.makeText(context, e1.getMessage(), Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                // On a failed request the dialog is closed and the request error's
                                // message is shown.
                                pDialog.dismiss();
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();


                            }
                        }
                    });

        }
    }

    /**
     * Runs only when Utility.checkPermission passes. It targets Test.pdf in the public Downloads
     * directory and sends a file Uri, a text extra and a jid extra built from phoneNumber through
     * a chooser, restricted to a fixed package.
     */
    private void sendToWhatsApp(String phoneNumber) {
        if (Utility.checkPermission(context)) {
            file = new File(
                    Environment
                            .getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS)
                            .getPath()
                            + File.separator
                            + "Test" + ".pdf");



            Uri path = Uri.fromFile(file);

            try {

                Uri uri = Uri.parse("smsto:" + phoneNumber);

                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.setType("pdf/*");
                sendIntent.putExtra("jid", phoneNumber + "@s.whatsapp.net");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Agreement PDF");
                sendIntent.putExtra(Intent.EXTRA_STREAM, path);
                context.startActivity(Intent.createChooser(sendIntent, ""));

            } catch (Exception e) {

                // If the chooser cannot be started, the error is logged and a toast is shown
                // instead of the exception propagating.
                e.printStackTrace();
                Toast.makeText(context, "it may be you dont have whats app", Toast.LENGTH_LONG).show();

            }


        }
    }


    //Asynchronous class to fetch data from the server
    private class LongOperation extends AsyncTask<String, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs these two steps in
         * that order, so the read sees the body, or null if the request failed.
         */
        private String jsonResponse;

        protected Void doInBackground(String... urls) {

            String response = "";
            try {

                //defined URL object
                URL url = new URL(urls[0]);
                //get HttpURLConnection class object
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();

                // Only the first URL argument is used. The request is a POST with no body, and
                // only the response is read.
                httpConn.setRequestMethod("POST");
                httpConn.setDoInput(true);
                httpConn.connect();

                //reading the response
                InputStream inputStream = null;
                // get stream

                inputStream = httpConn.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                StringBuilder responseX = new StringBuilder();
                // readLine strips line terminators, so the lines are joined with no separators
                // between them.
                while ((line = rd.readLine()) != null) {
                    responseX.append(line);
                }
                response = responseX.toString();

                Log.e("RESPONSE", response);
                jsonResponse = response;
            } catch (Exception e) {
                Log.e("RESPONSE Error", e.getMessage());

            }
            return null;

        }

        protected void onPostExecute(Void unused) {
            try {
                Gson gson = new Gson();
                Log.e("PostExecute", "content: " + jsonResponse);
                // The anonymous TypeToken subclass captures the generic type ArrayList<Person>,
                // which Gson needs to know what kind of element to build.
                Type arrayType = new TypeToken<ArrayList<Person>>() {
                }.getType();
                Log.e("PostExecute", "arrayType: " + arrayType.toString());
                ArrayList<Person> OutputData = gson.fromJson(jsonResponse, arrayType);
                Log.e("PostExecute", "OutputData: " + OutputData.toString());
                String s = "\n";
                try {
                    // The body is parsed a second time into one text line per object.
                    // JsonElement.toString keeps quotes on strings, so {"name":"Ann","age":30}
                    // becomes "Ann" --- 30 with the quotes included.
                    JsonArray jsonArray = new JsonParser().parse(jsonResponse).getAsJsonArray();

                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jobject = jsonArray.get(i).getAsJsonObject();

                        s = s + jobject.get("name").toString() + " --- " + jobject.get("age").toString() + "\n";
                    }
                } catch (Exception e) {
                    // This inner catch handles any failure while building the lines, for example a
                    // missing name or age. The outer catch handles only JsonSyntaxException from
                    // Gson.
                    Log.e("PARSING", e.getMessage());
                }
            } catch (JsonSyntaxException e) {
                Log.e("POST-Execute", e.getMessage());
            }
        }
    }
}
