package com.evlator.castingcallsnew;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.FirebaseServer;

/**
 * The README's start command (not part of the test suite): the Firebase stand-in with
 * stubs/sample.json, then MainActivity under Robolectric, printing what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Uri.getPort gives -1 when the URL names no explicit port.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url)).getPort();
        // The path is resolved against the working directory.
        String data = new String(Files.readAllBytes(Paths.get("stubs/sample.json")), StandardCharsets.UTF_8);
        FirebaseServer server = new FirebaseServer(port, JsonParser.parseString(data));
        // setup() runs the lifecycle through resume, so the first fragment's views exist before
        // printing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("First screen:");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, or "[null]" when it has no hint.
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
