/*
 * Robolectric tests of the add-call form, opened from the list. They cover picking an image
 * through the gallery chooser, the order of the Send validation toasts, an upload that posts the
 * call while another call lands concurrently, a failed upload, and Back. A local content provider
 * serves both a MediaStore picture and a picker document with the same PNG bytes. The seeded
 * database starts with exactly one call.
 */
package com.evlator.castingcallsnew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evlator.castingcallsnew.fragments.AddCallsImage;
import com.evlator.castingcallsnew.fragments.HomeFragment;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class AddCallsImageTest extends AppTestBase {
    static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");
    /** As the system's document picker gives it: its provider has no _data column. */
    static final Uri DOCUMENT = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
    /**
     * Red PNG bytes. The upload test also compares them byte for byte with what storage returns.
     */
    static final byte[] BYTES = png(Color.RED);

    /** Plays the host's MediaStore and document picker: one picture, whose bytes setUpGallery registers. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Under the "media" authority the cursor has a _data column; under any other authority
            // it has only _display_name. Either way the single row holds the same path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"media".equals(uri.getAuthority()) ? MediaStore.Images.Media.DATA : "_display_name"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/7.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUpGallery() {
        // Registers the provider under both authorities. Each open gets a fresh stream over BYTES,
        // so the image can be read more than once.
        for (Uri picture : new Uri[]{PICTURE, DOCUMENT}) {
            Robolectric.setupContentProvider(Gallery.class, picture.getAuthority());
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(BYTES));
        }
    }

    @Override
    protected String seed() {
        // A one-element array at key 0, so the list starts with one card and the form sees a call
        // count of 1.
        return "{\"category\": [{\"id\": 0, \"ItemName\": \"Lead Actor\", \"ItemNameAlt\": \"Age 20-30\", \"Email\": \"\","
                + " \"WhatsappNumbr\": \"\", \"ItemImage\": \"\"}]}";
    }

    private AddCallsImage openForm() throws Exception {
        openList(1);
        click(R.id.btn_addcall);
        return (AddCallsImage) shown();
    }

    private void pick(int resultCode, Uri picture) {
        click(R.id.btn_Gallery);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(picture));
        idle();
    }

    private void fillIn() {
        type(R.id.edt_Title, "Lead Actor");
        type(R.id.edt_subTitle, "Age 20-30");
        type(R.id.edt_mail, "cast@example.com");
        type(R.id.edt_mobile, "9000000001");
        type(R.id.edt_whatsap, "9000000002");
    }

    @Test
    public void galleryShowsThePickedImageOrSaysCanceled() throws Exception {
        openForm();
        // On a cancelled pick the form shows "Canceled" and keeps the preview hidden; only the
        // later OK pick shows it.
        pick(Activity.RESULT_CANCELED, PICTURE);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        ImageView image = shown().getView().findViewById(R.id.img_Troll);
        assertEquals(View.GONE, image.getVisibility());
        pick(Activity.RESULT_OK, PICTURE);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void sendAsksForTitleRequirementsAndImage() throws Exception {
        openForm();
        // Validation runs title first, then requirements, then image, and each click reports only
        // the first gap.
        click(R.id.btn_Send);
        assertEquals("Please type Titile", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_Title, "Lead Actor");
        click(R.id.btn_Send);
        assertEquals("Please type Requirements", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_subTitle, "Age 20-30");
        click(R.id.btn_Send);
        assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendUploadsAPickedDocumentAndPostsTheCallWhole() throws Exception {
        openForm();
        pick(Activity.RESULT_OK, DOCUMENT);
        fillIn();
        // another user posts a call just after this post has read how many calls there are
        String other = "{\"id\":1,\"ItemName\":\"Dancer\",\"ItemNameAlt\":\"Trained\",\"Email\":\"\",\"WhatsappNumbr\":\"\",\"ItemImage\":\"\"}";
        AtomicBoolean posted = new AtomicBoolean();
        // Fires on the headers of the first response Ion receives, which is after the form has
        // read the call count but before it writes.
        Ion.getDefault(activity).getHttpClient().insertMiddleware(new SimpleMiddleware() {
            @Override
            public void onHeadersReceived(OnHeadersReceivedDataOnRequestSentData data) {
                try {
                    // getAndSet makes the competing write happen once, whatever number of
                    // responses follow.
                    if (!posted.getAndSet(true)) {
                        FirebaseApp.request("PUT", FirebaseApp.getInstance().getDatabaseUrl() + "/category/1.json",
                                other.getBytes(StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    // Wrapped because the middleware callback cannot throw checked exceptions.
                    throw new IllegalStateException(e);
                }
            }
        });
        click(R.id.btn_Send);
        waitFor(() -> shown() instanceof HomeFragment);
        assertEquals("Upload Success.Add will publish soon...", ShadowToast.getTextOfLatestToast());
        // The form counted one call, but key 1 was taken by then, so the new call is expected at
        // key 2.
        waitFor(() -> stored("/category/2.json"));
        assertEquals(other, get("/category/1.json").toString());
        JsonObject call = get("/category/2.json").getAsJsonObject();
        String url = call.get("ItemImage").getAsString();
        // Compared as text, so key order matters as well as values. ItemImage and ItemImageAlt
        // both hold the upload URL, and id and ItemID both hold the final key, 2.
        assertEquals("{\"id\":2,\"ItemCode\":\"1\",\"ItemDisplayStatus\":\"0\",\"ItemID\":2,\"ItemImage\":\"" + url
                + "\",\"ItemImageAlt\":\"" + url + "\",\"ItemName\":\"Lead Actor\",\"ItemNameAlt\":\"Age 20-30\","
                + "\"ItemPhoneNumber\":\"9000000001\",\"ItemStatus\":\"1\",\"ItemViewOrder\":\"1\",\"SubCategoryID\":\"film\","
                + "\"WhatsappNumbr\":\"9000000002\",\"Email\":\"cast@example.com\",\"user\":\"SKIP\",\"phone\":\"\"}", call.toString());
        // The upload lands under Upload/images with a name made of digits, dots, E or minus and
        // ending in .jpg.
        assertTrue(url.matches(".*/o/Upload/images/[0-9.E-]+\\.jpg"));
        // The stored bytes equal the picked PNG exactly, so the file is uploaded as read, not
        // re-encoded, despite the .jpg name.
        assertArrayEquals(BYTES, FirebaseApp.request("GET", url, null));

        // the list shows the call when it is opened again
        click(R.id.btn_addcall);
        // Going to the form and back rebuilds the list view, which fetches again and now gets keys
        // 0, 1 and 2.
        click(R.id.imgbtn_back);
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 3);
        // The third card is the new call; its detail screen must load the image from the uploaded
        // URL.
        list.getChildAt(2).performClick();
        idle();
        ImageView image = shown().getView().findViewById(R.id.Img_call);
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void aFailedUploadSaysFailed() throws Exception {
        openForm();
        pick(Activity.RESULT_OK, PICTURE);
        fillIn();
        // With the server stopped before Send, the upload fails, the form shows "Failed" and stays
        // open.
        server.stop();
        click(R.id.btn_Send);
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof AddCallsImage);
    }

    @Test
    public void backReturnsToTheList() throws Exception {
        openForm();
        click(R.id.imgbtn_back);
        assertTrue(shown() instanceof HomeFragment);
    }
}
