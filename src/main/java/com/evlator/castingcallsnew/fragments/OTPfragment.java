/*
 * Registration form. The button checks name, email, phone and password in that order and shows a
 * toast for the first empty one; otherwise it calls addUser. addUser fetches the current users
 * array from the userlisturl resource, builds the new record and hands it to
 * Utility.addUnderFreeKey, which settles the final key and id inside a database transaction. The
 * fragment then shows a toast and pops the back stack straight away, without waiting for that
 * transaction to finish.
 */
package com.evlator.castingcallsnew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evlator.castingcallsnew.R;
import com.evlator.castingcallsnew.utilities.Utility;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * New user: adds a record under users/<count> with every key LoginFragment reads, the way
 * AddCallsImage.AddStock adds a call. No OTP is sent: phone sign-in is a sign-in service.
 */
public class OTPfragment extends BaseFragment {
    EditText edt_name, edt_email, edt_phone, edt_password;
    Context context;
    /**
     * Set when the fragment is created, so FirebaseApp must already be initialised; MainActivity
     * does that before it adds any fragment.
     */
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);
        context = getActivity();
        edt_name = view.findViewById(R.id.edt_name);
        edt_email = view.findViewById(R.id.edt_email);
        edt_phone = view.findViewById(R.id.edt_phone);
        edt_password = view.findViewById(R.id.edt_password);
        Button btn_register = view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string counts as missing, so a field holding just spaces passes.
                if (edt_name.getText().toString().length() == 0) {
                    Utility.showToast(context, "Enter Name");
                } else if (edt_email.getText().toString().length() == 0) {
                    Utility.showToast(context, "Enter Email");
                } else if (edt_phone.getText().toString().length() == 0) {
                    Utility.showToast(context, "Enter Phone Number");
                } else if (edt_password.getText().toString().length() == 0) {
                    Utility.showToast(context, "Enter Password");
                } else {
                    addUser();
                }
            }
        });
        return view;
    }

    private void addUser() {
        Ion.with(context)
                .load(context.getResources().getString(R.string.userlisturl))
                .asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        // On a failed fetch nothing is written and the form stays open.
                        if (e != null) {
                            Utility.showToast(context, e.getMessage());
                            return;
                        }
                        // the current user count becomes the key of the new entry, or the next
                        // free one if another user took it meanwhile
                        int j = result.size();
                        // one write, so readers see the whole entry or none of it
                        Map<String, Object> user = new LinkedHashMap<>();
                        // A first guess that the transaction may replace. Keys 0 and 2 come back
                        // as [a, null, c], so size 3 gives j = 3; if key 3 is taken by the time of
                        // the write, both key and id become 4.
                        user.put("id", j);
                        user.put("name", edt_name.getText().toString());
                        user.put("email", edt_email.getText().toString());
                        user.put("phone", edt_phone.getText().toString());
                        user.put("password", edt_password.getText().toString());
                        user.put("imgurl", "");
                        user.put("type", "");
                        user.put("gender", "");
                        // Passing "id" makes the transaction write the key it settles on into the
                        // id field, so the stored id matches its key.
                        Utility.addUnderFreeKey(database.child("users"), j, user, "id");
                        Utility.showToast(context, "Registered. Sign in with your email and password");
                        // Leaves at once, while the transaction may still be pending; its result
                        // is never checked here.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
    }
}
