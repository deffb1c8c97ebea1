/*
 * Robolectric tests of the list cards and the detail screen. The seeded database holds two calls
 * under keys 1 and 2; only the first has an email, a WhatsApp number and an image stored on the
 * server. The tests cover card contents and rebinding, a failed load, the large-image dialog, the
 * dial and mail intents with their toasts for missing values, the WhatsApp flow with its
 * add-to-contacts prompt and contacts permissions, and sharing a watermarked copy of the image.
 * The static contact list is reset before each test, so the counts asserted are per test.
 */
package com.evlator.castingcallsnew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Contacts;
import android.provider.OpenableColumns;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlator.castingcallsnew.adapters.MyAdapter;
import com.evlator.castingcallsnew.fragments.DetailFragment;
import com.evlator.castingcallsnew.utilities.Globals;
import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DetailFragmentTest extends AppTestBase {
    /**
     * Points at the same local server, under the path shape the upload test expects.
     */
    private String imageUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url) + "/o/Upload/images/lead.jpg";
    }

    @Override
    protected String seed() {
        // An object with keys 1 and 2 and no key 0. The list fetch therefore gets an array with a
        // null at index 0, which HomeFragment skips, leaving two cards.
        return "{\"category\": {\"1\": {\"id\": 1, \"ItemName\": \"Lead Actor\", \"ItemNameAlt\": \"Age 20-30\","
                + " \"Email\": \"cast@example.com\", \"WhatsappNumbr\": \"+919876543210\", \"ItemImage\": \"" + imageUrl() + "\"},"
                + " \"2\": {\"id\": 2, \"ItemName\": \"Dancer\", \"ItemNameAlt\": \"Trained\", \"Email\": \"\","
                + " \"WhatsappNumbr\": \"\", \"ItemImage\": \"\"}}}";
    }

    @Before
    public void storeImage() throws Exception {
        // Runs after the base class has started the server, because JUnit runs superclass @Before
        // methods first. It stores a blue PNG so Glide has something to load.
        FirebaseApp.request("PUT", imageUrl(), png(Color.BLUE));
        Globals.DataList.contactListInfo.clear();
    }

    /**
     * Waits for both cards, then opens one by adapter position.
     */
    private DetailFragment open(int position) throws Exception {
        RecyclerView list = openList(2);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return (DetailFragment) shown();
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /**
     * Waits until Glide has set a drawable, which happens off the main thread.
     */
    private ImageView image() throws Exception {
        ImageView image = shown().getView().findViewById(R.id.Img_call);
        waitFor(() -> image.getDrawable() != null);
        return image;
    }

    @Test
    public void theListShowsEachCallAndACardOpensIt() throws Exception {
        RecyclerView list = openList(2);
        // Cards follow key order: key 1 first, then key 2.
        assertEquals("Lead Actor", ((TextView) list.getChildAt(0).findViewById(R.id.txt_Heading)).getText().toString());
        assertEquals("Dancer", ((TextView) list.getChildAt(1).findViewById(R.id.txt_Heading)).getText().toString());
        ImageView card = list.getChildAt(0).findViewById(R.id.img_troll);
        waitFor(() -> card.getDrawable() != null);
        list.getChildAt(0).performClick();
        idle();
        assertTrue(shown() instanceof DetailFragment);
        assertEquals("Lead Actor", text(R.id.txt_Name));
        assertEquals("Age 20-30", text(R.id.txt_SubDescrption));
        assertEquals("cast@example.com", text(R.id.txt_gmail));
        assertEquals("+919876543210", text(R.id.txt_whatspp));
        assertNotNull(image());
    }

    @Test
    public void aCardShowsItsOwnImageAndOpensItsOwnCallAfterARemove() throws Exception {
        RecyclerView list = openList(2);
        MyAdapter adapter = (MyAdapter) list.getAdapter();
        // a new card for the call without an image, then recycled for the one with an image
        MyAdapter.ViewHolder card = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(card, 1);
        assertEquals(View.GONE, card.itemView.findViewById(R.id.pg_load).getVisibility());
        adapter.onBindViewHolder(card, 0);
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.img_troll).getVisibility());

        View dancer = list.getChildAt(1);
        // Removing the first call shifts the Dancer card from position 1 to 0. Tapping it must
        // still open Dancer, so the click has to resolve the position when it happens, not when
        // the card was bound.
        adapter.remove(0);
        idle();
        dancer.performClick();
        idle();
        assertEquals("Dancer", text(R.id.txt_Name));
    }

    @Test
    public void aFailedLoadShowsItsMessage() throws Exception {
        // The server is stopped before the list loads, so the fetch fails; any non-empty error
        // toast passes.
        server.stop();
        start();
        click(R.id.txt_skip);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void tappingTheImageShowsItLarge() throws Exception {
        open(0);
        click(R.id.Img_call);
        // The dialog is found by its tag, and its view is the ImageView itself.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        ImageView large = (ImageView) dialog.getView();
        waitFor(() -> large.getDrawable() != null);
    }

    @Test
    public void callDialsTheNumberOrSaysItIsMissing() throws Exception {
        open(0);
        click(R.id.imgbtn_Call);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is passed unchanged, with its + prefix.
        assertEquals("tel:+919876543210", dial.getDataString());
        // Returning to the list rebuilds it and fetches again, so the test waits for both cards
        // before opening the second call.
        activity.getSupportFragmentManager().popBackStackImmediate();
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        idle();
        click(R.id.imgbtn_Call);
        assertEquals("Phone Number not Found", ShadowToast.getTextOfLatestToast());
        // A missing number starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mailOpensMailClientsWithTheAddress() throws Exception {
        open(0);
        click(R.id.imgbtn_Mail);
        // The mail intent sits inside a chooser; the address is in the inner intent's EXTRA_EMAIL
        // array.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("cast@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mailWithoutAddressSaysSo() throws Exception {
        open(1);
        // img_gmail is a second mail button; for a call without an email it only shows a toast.
        click(R.id.img_gmail);
        assertEquals("Email Id not Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void answerYes() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add to contacts?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertContactAdded() {
        // The stored number drops the leading +91: "+919876543210" is kept as "9876543210". The
        // insert goes to the legacy Contacts.People URI.
        assertEquals("9876543210", Globals.DataList.contactListInfo.get(0).getPhoneNumber());
        assertEquals(Contacts.People.CONTENT_URI, shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements().get(0).getUri());
    }

    private void assertWhatsAppSent() {
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("smsto:+919876543210", sent.getDataString());
    }

    @Test
    public void whatsAppAsksForContactsThenStoresTheNumberAndSendsStraightAway() throws Exception {
        open(0);
        // Without contacts permission, yes still sends to WhatsApp at once. It then requests read
        // and write contacts under REQUEST_READ_CONTACTS and stores nothing yet.
        click(R.id.imgbtn_Whatsapp);
        answerYes();
        assertWhatsAppSent();
        String[] contacts = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        assertEquals(DetailFragment.REQUEST_READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(contacts, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(Globals.DataList.contactListInfo.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(contacts);
        // The grant is delivered through the activity, which passes it on to its fragments; only
        // then is the pending contact stored.
        activity.onRequestPermissionsResult(DetailFragment.REQUEST_READ_CONTACTS, contacts,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, Globals.DataList.contactListInfo.size());
        assertContactAdded();

        ShadowAlertDialog.reset();
        // With the contact stored, the other WhatsApp button shows no prompt and sends straight
        // away.
        click(R.id.img_whatsapp);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertWhatsAppSent();
    }

    @Test
    public void whatsAppWithContactsPermissionStoresOnYes() throws Exception {
        // Only read permission is granted, so write has to be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        open(0);
        // reading contacts is not enough to add one, so each button asks for writing too
        for (int button : new int[]{R.id.img_whatsapp, R.id.imgbtn_Whatsapp}) {
            click(button);
            answerYes();
            assertWhatsAppSent();
        }
        assertTrue(Globals.DataList.contactListInfo.isEmpty());
        // Index 1 of the latest request is WRITE_CONTACTS.
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // Once write is granted, yes stores the contact and sends.
        click(R.id.img_whatsapp);
        answerYes();
        assertContactAdded();
        assertWhatsAppSent();

        ShadowAlertDialog.reset();
        click(R.id.imgbtn_Whatsapp);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertWhatsAppSent();
        // Still one entry, so the stored number is not added twice.
        assertEquals(1, Globals.DataList.contactListInfo.size());
    }

    /** Legacy graphics draw no text into bitmaps, so this notes where the watermark's baseline goes. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static so the test can read the value after the fragment has drawn.
         */
        static float baseline;

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            baseline = y;
        }
    }

    @Test
    @Config(shadows = TextCanvas.class)
    public void shareAsksForStorageThenSendsTheMarkedImageToWhatsApp() throws Exception {
        open(0);
        ImageView image = image();
        click(R.id.imgbtn_Share);
        // Without storage permission, Share requests it under code 1000 and writes no file.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        File file = new File(Environment.getExternalStorageDirectory(), "temporary_file.png");
        assertFalse(file.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap loaded = ((BitmapDrawable) image.getDrawable()).getBitmap();
        click(R.id.imgbtn_Share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // With the permission granted, the file is written, and the shared content URI reports
        // that file's size.
        assertTrue(file.length() > 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Cursor shared = activity.getContentResolver().query(stream, new String[]{OpenableColumns.SIZE}, null, null, null);
        assertTrue(shared.moveToFirst());
        assertEquals(file.length(), shared.getLong(0));
        Bitmap marked = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The image view now holds a new bitmap, the marked copy, not the one Glide loaded.
        assertTrue(marked != loaded);
        assertTrue(TextCanvas.baseline >= 50 && TextCanvas.baseline <= marked.getHeight());

        // A fixed size pins the exact result: for a 1080 x 1350 bitmap the text baseline is y =
        // 950.
        DetailFragment.mark(Bitmap.createBitmap(1080, 1350, Bitmap.Config.ARGB_8888), "Cast Me Android App");
        assertEquals(950, TextCanvas.baseline, 0);
    }
}
