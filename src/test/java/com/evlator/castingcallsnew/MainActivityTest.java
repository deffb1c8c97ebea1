/*
 * Checks that MainActivity opens on LoginFragment and that its view holds the sign-in button.
 */
package com.evlator.castingcallsnew;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evlator.castingcallsnew.fragments.LoginFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startsOnTheLoginScreen() {
        start();
        assertTrue(shown() instanceof LoginFragment);
        assertNotNull(shown().getView().findViewById(R.id.btnsign));
    }
}
