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
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evlator.castingcallsnew.fragments.AddCallsImage;
import com.evlator.castingcallsnew.fragments.HomeFragment;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

public class AddCallsImageTest extends AppTestBase {
    static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");
    static final byte[] BYTES = png(Color.RED);

    /** Plays the host's MediaStore: one picture, whose bytes setUpGallery registers. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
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
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(PICTURE, () -> new ByteArrayInputStream(BYTES));
    }

    @Override
    protected String seed() {
        return "{\"category\": [{\"id\": 0, \"ItemName\": \"Lead Actor\", \"ItemNameAlt\": \"Age 20-30\", \"Email\": \"\","
                + " \"WhatsappNumbr\": \"\", \"ItemImage\": \"\"}]}";
    }

    private AddCallsImage openForm() throws Exception {
        openList(1);
        click(R.id.btn_addcall);
        return (AddCallsImage) shown();
    }

    private void pick(int resultCode) {
        click(R.id.btn_Gallery);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(PICTURE));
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
        pick(Activity.RESULT_CANCELED);
        assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
        ImageView image = shown().getView().findViewById(R.id.img_Troll);
        assertEquals(View.GONE, image.getVisibility());
        pick(Activity.RESULT_OK);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void sendAsksForTitleRequirementsAndImage() throws Exception {
        openForm();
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
    public void sendUploadsTheImageAndPostsTheCall() throws Exception {
        openForm();
        pick(Activity.RESULT_OK);
        fillIn();
        // AddStock's writes go out one by one while the screen goes back, so the main looper runs
        // one task at a time until then; the list is read once they are all in, as a user who
        // looks a moment later would see it.
        shown().getView().findViewById(R.id.btn_Send).performClick();
        String success = "Upload Success.Add will publish soon...";
        for (int i = 0; i < 1000 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 1000 && !get("/category/1/phone.json").isJsonPrimitive(); i++) {
            Thread.sleep(10);
        }
        JsonObject call = get("/category/1.json").getAsJsonObject();
        assertEquals("{\"id\":1,\"ItemCode\":\"1\",\"ItemDisplayStatus\":\"0\",\"ItemID\":1,\"ItemImage\":\"" + call.get("ItemImage").getAsString()
                + "\",\"ItemImageAlt\":\"" + call.get("ItemImage").getAsString() + "\",\"ItemName\":\"Lead Actor\",\"ItemNameAlt\":\"Age 20-30\","
                + "\"ItemPhoneNumber\":\"9000000001\",\"ItemStatus\":\"1\",\"ItemViewOrder\":\"1\",\"SubCategoryID\":\"film\","
                + "\"WhatsappNumbr\":\"9000000002\",\"Email\":\"cast@example.com\",\"user\":\"SKIP\",\"phone\":\"\"}", call.toString());
        String url = call.get("ItemImage").getAsString();
        assertTrue(url.matches(".*/o/Upload/images/[0-9.E-]+\\.jpg"));
        assertArrayEquals(BYTES, FirebaseApp.request("GET", url, null));

        waitFor(() -> shown() instanceof HomeFragment && HomeFragment.itemDetailsInfo.size() == 2);
        RecyclerView list = shown().getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        idle();
        ImageView image = shown().getView().findViewById(R.id.Img_call);
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void aFailedUploadSaysFailed() throws Exception {
        openForm();
        pick(Activity.RESULT_OK);
        fillIn();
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
