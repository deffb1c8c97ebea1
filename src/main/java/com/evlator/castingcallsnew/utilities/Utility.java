/*
 * Static helpers used by the screens: toasts, fragment navigation into MainActivity's container,
 * hiding the keyboard, a network check, a storage-permission check and a transactional insert into
 * the Realtime Database. Each helper works only through its arguments. The single instance field
 * serves getInstance, which the one non-static method, checkNetworkConnection, needs.
 */
package com.evlator.castingcallsnew.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evlator.castingcallsnew.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.Map;

public class Utility {
    private static Utility instance;

    /**
     * Created on first use and reused after that.
     */
    public static Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows fragment in MainActivity's container with bundle as its arguments, on the back stack
     * under tag, so that popBackStack returns to the screen before.
     */
    public static void commitFragment(Activity activity, Fragment fragment, Bundle bundle, String tag) {
        // The arguments are set before the transaction, because setArguments is refused once the
        // fragment is added and its state has been saved.
        fragment.setArguments(bundle);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void hideKeyboard(View view, Context context) {
        // The view only supplies the window token, so any view attached to the focused window will
        // do.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean HaveInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo returns null, which counts as
        // offline.
        return info != null && info.isConnected();
    }

    public boolean checkNetworkConnection(Context context) {
        return HaveInternetConnection(context);
    }

    /**
     * Adds entry under node at the first free key from j on, in one transaction, so an entry that
     * someone else added meanwhile is kept. Each of idKeys in entry is set to the key used.
     */
    public static void addUnderFreeKey(DatabaseReference node, final int j, final Map<String, Object> entry,
                                       final String... idKeys) {
        node.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                // Starts at the caller's guess and steps past taken keys. For j = 3 with keys 3
                // and 4 present, the key ends at 5.
                int key = j;
                // doTransaction can run several times: first on the locally cached value, which
                // may be empty, and again whenever the server's data differs. The key and the id
                // fields are therefore recomputed from data on every run.
                while (data.hasChild(key + "")) {
                    key++;
                }
                for (String idKey : idKeys) {
                    entry.put(idKey, key);
                }
                data.child(key + "").setValue(entry);
                return Transaction.success(data);
            }

            // The outcome is ignored, so callers get no word of a failed or aborted write.
            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot snapshot) {
            }
        });
    }

    public static boolean checkPermission(Context context) {
        // Checks only WRITE_EXTERNAL_STORAGE.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
