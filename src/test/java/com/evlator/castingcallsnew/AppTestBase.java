package com.evlator.castingcallsnew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.FirebaseServer;

/** Starts the Firebase stand-in on the port the resources name, with the data a test makes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected FirebaseServer server;
    protected MainActivity activity;

    /** The server's data at the start of each test. */
    protected String seed() {
        return "{}";
    }

    @Before
    public void startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url)).getPort();
        server = new FirebaseServer(port, JsonParser.parseString(seed()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected void click(int id) {
        assertTrue(shown().getView().findViewById(id).performClick());
        idle();
    }

    protected void type(int id, String text) {
        ((TextView) shown().getView().findViewById(id)).setText(text);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A PNG, as the host's camera or gallery would hold one. */
    protected static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Skips sign-in and waits for the list of calls to show the given number of cards. */
    protected RecyclerView openList(int calls) throws InterruptedException {
        start();
        click(R.id.txt_skip);
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == calls);
        return list;
    }

    /** Whether the server holds a value at the path (a network failure counts as not yet). */
    protected boolean stored(String path) {
        try {
            return !get(path).isJsonNull();
        } catch (Exception e) {
            return false;
        }
    }

    protected JsonElement get(String path) throws Exception {
        String url = FirebaseApp.getInstance().getDatabaseUrl() + path;
        return JsonParser.parseString(new String(FirebaseApp.request("GET", url, null), StandardCharsets.UTF_8));
    }
}
