package com.evlator.castingcallsnew;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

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
    private String imageUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.firebase_database_url) + "/o/Upload/images/lead.jpg";
    }

    @Override
    protected String seed() {
        return "{\"category\": {\"1\": {\"id\": 1, \"ItemName\": \"Lead Actor\", \"ItemNameAlt\": \"Age 20-30\","
                + " \"Email\": \"cast@example.com\", \"WhatsappNumbr\": \"+919876543210\", \"ItemImage\": \"" + imageUrl() + "\"},"
                + " \"2\": {\"id\": 2, \"ItemName\": \"Dancer\", \"ItemNameAlt\": \"Trained\", \"Email\": \"\","
                + " \"WhatsappNumbr\": \"\", \"ItemImage\": \"\"}}}";
    }

    @Before
    public void storeImage() throws Exception {
        FirebaseApp.request("PUT", imageUrl(), png(Color.BLUE));
        Globals.DataList.contactListInfo.clear();
    }

    private DetailFragment open(int position) throws Exception {
        RecyclerView list = openList(2);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return (DetailFragment) shown();
    }

    private String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    private ImageView image() throws Exception {
        ImageView image = shown().getView().findViewById(R.id.Img_call);
        waitFor(() -> image.getDrawable() != null);
        return image;
    }

    @Test
    public void theListShowsEachCallAndACardOpensIt() throws Exception {
        RecyclerView list = openList(2);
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
    public void aFailedLoadShowsItsMessage() throws Exception {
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
        assertEquals("tel:+919876543210", dial.getDataString());
        activity.getSupportFragmentManager().popBackStackImmediate();
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        idle();
        click(R.id.imgbtn_Call);
        assertEquals("Phone Number not Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mailOpensMailClientsWithTheAddress() throws Exception {
        open(0);
        click(R.id.imgbtn_Mail);
        // the newest first: Utility.sendMail's, then the chooser with the address
        Intent sendMail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:cast@example.com", sendMail.getDataString());
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("cast@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void mailWithoutAddressSaysSo() throws Exception {
        open(1);
        click(R.id.img_gmail);
        assertEquals("Email Id not Found", ShadowToast.getTextOfLatestToast());
    }

    private void answerYes() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add to contacts?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertWhatsAppSent() {
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("smsto:+919876543210", sent.getDataString());
    }

    @Test
    public void whatsAppAsksForContactsThenStoresTheNumberAndSendsStraightAway() throws Exception {
        open(0);
        click(R.id.imgbtn_Whatsapp);
        answerYes();
        assertWhatsAppSent();
        assertEquals(DetailFragment.REQUEST_READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(Globals.DataList.contactListInfo.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(DetailFragment.REQUEST_READ_CONTACTS,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, Globals.DataList.contactListInfo.size());
        assertEquals("9876543210", Globals.DataList.contactListInfo.get(0).getPhoneNumber());

        ShadowAlertDialog.reset();
        click(R.id.img_whatsapp);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertWhatsAppSent();
    }

    @Test
    public void whatsAppWithContactsPermissionStoresOnYes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        open(0);
        click(R.id.img_whatsapp);
        answerYes();
        assertEquals("9876543210", Globals.DataList.contactListInfo.get(0).getPhoneNumber());
        assertWhatsAppSent();

        ShadowAlertDialog.reset();
        click(R.id.imgbtn_Whatsapp);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertWhatsAppSent();
        assertEquals(1, Globals.DataList.contactListInfo.size());
    }

    /** Legacy graphics draw no text into bitmaps, so this notes where the watermark's baseline goes. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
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
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        File file = new File(Environment.getExternalStorageDirectory(), "temporary_file.png");
        assertFalse(file.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap loaded = ((BitmapDrawable) image.getDrawable()).getBitmap();
        click(R.id.imgbtn_Share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(file.length() > 0);
        Bitmap marked = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(marked != loaded);
        assertTrue(TextCanvas.baseline >= 50 && TextCanvas.baseline <= marked.getHeight());

        DetailFragment.mark(Bitmap.createBitmap(1080, 1350, Bitmap.Config.ARGB_8888), "Cast Me Android App");
        assertEquals(950, TextCanvas.baseline, 0);
    }
}
