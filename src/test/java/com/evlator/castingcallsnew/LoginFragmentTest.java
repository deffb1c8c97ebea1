package com.evlator.castingcallsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlator.castingcallsnew.fragments.HomeFragment;
import com.evlator.castingcallsnew.fragments.LoginFragment;
import com.evlator.castingcallsnew.fragments.OTPfragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginFragmentTest extends AppTestBase {
    @Override
    protected String seed() {
        // The users have ids 0 and 1; the second has an empty phone, which sign-in refuses as
        // though the user were absent.
        return "{\"users\": [{\"id\": 0, \"name\": \"Asha\", \"email\": \"asha@example.com\", \"password\": \"Secret1\","
                + " \"phone\": \"9876543210\", \"imgurl\": \"\", \"type\": \"\", \"gender\": \"\"},"
                + " {\"id\": 1, \"name\": \"No Phone\", \"email\": \"nophone@example.com\", \"password\": \"pw\","
                + " \"phone\": \"\", \"imgurl\": \"\", \"type\": \"\", \"gender\": \"\"}]}";
    }

    private SharedPreferences prefs() {
        // The same preferences file LoginFragment writes to, under its mypreference name.
        return RuntimeEnvironment.getApplication().getSharedPreferences(LoginFragment.mypreference, Context.MODE_PRIVATE);
    }

    /** Signs in as a user would, more than a second after the last try. */
    private void signIn(String email, String password) {
        type(R.id.edtuserid, email);
        type(R.id.edtpasswrd, password);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(R.id.btnsign);
    }

    @Test
    public void signInWithAHeldPairOpensHome() throws Exception {
        start();
        // Casing differs from the seeded email yet matches, and the typed casing is what gets
        // stored. A lowercase password ("secret1") is refused below.
        signIn("Asha@Example.com", "Secret1");
        waitFor(() -> shown() instanceof HomeFragment);
        assertEquals("Asha@Example.com", prefs().getString("username", ""));
        assertEquals("0", prefs().getString("id", ""));
        assertEquals("9876543210", prefs().getString("phone", ""));
    }

    @Test
    public void refusesEmptyFieldsWrongPairsAndUsersWithoutPhone() throws Exception {
        start();
        signIn("", "Secret1");
        // Empty fields are rejected without a server call, so the toast is already there; server
        // lookups need waitFor.
        assertEquals("Enter User ID", ShadowToast.getTextOfLatestToast());
        signIn("asha@example.com", "");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        signIn("asha@example.com", "secret1");
        waitFor(() -> "User Does not Exist".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the next waitFor cannot pass on the earlier toast with the same text.
        ShadowToast.reset();
        signIn("nophone@example.com", "pw");
        waitFor(() -> "User Does not Exist".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof LoginFragment);
        assertEquals("", prefs().getString("username", ""));
    }

    @Test
    public void skipStoresSkipAndOpensHome() {
        start();
        click(R.id.txt_skip);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("SKIP", prefs().getString("username", ""));
    }

    @Test
    public void onlyTheStoredPairGoesStraightToHome() throws Exception {
        start();
        click(R.id.txt_skip);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // After skip, username is "SKIP", and an arbitrary pair is still checked with the server
        // and refused.
        signIn("someone", "anything");
        waitFor(() -> "User Does not Exist".equals(ShadowToast.getTextOfLatestToast()));
        // commit writes the pair at once, and the server is then stopped. The next sign-in
        // succeeds with no waitFor and a differently cased email, so the stored pair is matched
        // locally.
        prefs().edit().putString("username", "asha@example.com").putString("password", "Secret1").commit();
        server.stop();
        signIn("Asha@example.com", "Secret1");
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void aNewUserCanSignIn() throws Exception {
        start();
        click(R.id.txt_newuser);
        assertTrue(shown() instanceof OTPfragment);
        click(R.id.btn_register);
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_name, "Ravi");
        type(R.id.edt_email, "ravi@example.com");
        type(R.id.edt_phone, "9123456780");
        type(R.id.edt_password, "pass2");
        click(R.id.btn_register);
        waitFor(() -> shown() instanceof LoginFragment);
        // Two seeded users put the new one at index 2.
        waitFor(() -> stored("/users/2.json"));
        assertEquals("{\"id\":2,\"name\":\"Ravi\",\"email\":\"ravi@example.com\",\"phone\":\"9123456780\","
                + "\"password\":\"pass2\",\"imgurl\":\"\",\"type\":\"\",\"gender\":\"\"}", get("/users/2.json").toString());
        // The just registered user can sign in at once.
        signIn("ravi@example.com", "pass2");
        waitFor(() -> shown() instanceof HomeFragment);
    }
}
