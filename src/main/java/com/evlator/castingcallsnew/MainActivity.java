package com.evlator.castingcallsnew;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evlator.castingcallsnew.fragments.LoginFragment;
import com.google.firebase.FirebaseApp;

/**
 * The start: holds the fragment container that Utility.commitFragment fills, and opens on the
 * login screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before any fragment is made: AddCallsImage reads FirebaseDatabase in a field initialiser.
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, new LoginFragment(), "LoginFragment").commit();
        }
    }

    // Fragments ask through ActivityCompat.requestPermissions(getActivity(), ...), so the result
    // arrives here and is handed on to them.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
