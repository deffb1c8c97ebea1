/*
 * Runs four app parts directly under Robolectric, with no activity started: ImageAdapter binding
 * one item, InputFilterDecimal accepting or rejecting keystrokes, DataManager querying the SQLite
 * database that DatabaseHelper opens, and DetailFragment.waterMark drawing on a bitmap. Every test
 * builds its own objects from the shared application context.
 */
package com.evlator.castingcallsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.SpannedString;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlator.castingcallsnew.adapters.ImageAdapter;
import com.evlator.castingcallsnew.datamanagerhelpers.DatabaseHelper;
import com.evlator.castingcallsnew.entities.ItemDetailsInfo;
import com.evlator.castingcallsnew.fragments.DetailFragment;
import com.evlator.castingcallsnew.utilities.InputFilterDecimal;
import com.evlator.datamanagerhelpers.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * Robolectric's application context, which every test uses to inflate views and open the
     * database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void imageAdapterBindsTrimmedNamesAndAltTexts() {
        ItemDetailsInfo item = new ItemDetailsInfo();
        item.setItemName(" Lead Actor ");
        item.setItemImageAlt(" Age 20-30 ");
        // One item, so position 0 is the only row that can be bound.
        ImageAdapter adapter = new ImageAdapter(context, new ArrayList<>(Collections.singletonList(item)));
        // The FrameLayout only serves as the parent for inflation and is never shown; the view
        // type is 0.
        ImageAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // The padded name " Lead Actor " must come back as "Lead Actor", so the adapter trims
        // before setting text; the alt text is checked the same way on the next line.
        assertEquals("Lead Actor", ((TextView) holder.itemView.findViewById(R.id.txt_Heading)).getText().toString());
        assertEquals("Age 20-30", ((TextView) holder.itemView.findViewById(R.id.txt_applied)).getText().toString());
        // The adapter exposes an image view, which must be the very instance inside this holder,
        // not an equal copy.
        assertSame(holder.itemView.findViewById(R.id.img_troll), adapter.getimg_troll());
    }

    @Test
    public void inputFilterDecimalKeepsTheDigitsBeforeAndAfterThePoint() {
        // Per the cases below, 3 digits may come before the point and 2 after it.
        InputFilterDecimal filter = new InputFilterDecimal(3, 2);
        // Under the InputFilter contract, "" drops the keystroke and null keeps it unchanged. A
        // point typed into an empty field becomes "0.", while a fourth integer digit, a third
        // decimal or a letter gives "".
        assertEquals("0.", filter.filter(".", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", filter.filter("4", 0, 1, new SpannedString("123"), 3, 3));
        assertEquals("", filter.filter("5", 0, 1, new SpannedString("12.34"), 5, 5));
        assertEquals("", filter.filter("a", 0, 1, new SpannedString("12"), 2, 2));
        // "4" after "12.3" makes "12.34", two decimals, so null lets it through.
        assertNull(filter.filter("4", 0, 1, new SpannedString("12.3"), 4, 4));
    }

    @Test
    public void dataManagerQueriesTheContactsTableThatDatabaseHelperShips() {
        DataManager manager = new DataManager(context, new DatabaseHelper(context).getWritableDatabase());
        ContentValues values = new ContentValues();
        values.put("PhoneNumber", "111");
        // The same ContentValues is reused; the second put replaces PhoneNumber. insertMember
        // returns 2, the ID that reads back 222 below.
        assertEquals("Inserted Successfully", manager.insertdata("ContactListInfo", values));
        values.put("PhoneNumber", "222");
        assertEquals(2, manager.insertMember("ContactListInfo", values));

        // a second helper finds the database where the first one copied it, and keeps its rows
        manager = new DataManager(context, new DatabaseHelper(context).getWritableDatabase());
        // count(*) comes back as the Integer 2, while PhoneNumber comes back as a String.
        assertEquals(2, manager.getdata("ContactListInfo", "count(*)", "1=1"));
        assertEquals("222", manager.getdata("ContactListInfo", "PhoneNumber", "ID=2"));
        // Both a missing row and an unknown table give null rather than throwing, unlike
        // executeDML at the end.
        assertNull(manager.getdata("ContactListInfo", "PhoneNumber", "ID=9"));
        assertNull(manager.getdata("NoSuchTable", "*", "1=1"));
        assertTrue(manager.DataExist("ContactListInfo", "*", "PhoneNumber='111'"));
        assertFalse(manager.DataExist("ContactListInfo", "*", "PhoneNumber='333'"));
        // The order column "ID" yields newest first, so ID 2 (222) leads. getdatawithCursor
        // instead takes raw clause text, ascending, so ID 1 (111) leads.
        Cursor newestFirst = manager.getdatawithCursorwithorder("ContactListInfo", "PhoneNumber", "1=1", "ID");
        assertTrue(newestFirst.moveToFirst());
        assertEquals("222", newestFirst.getString(0));
        Cursor oldestFirst = manager.getdatawithCursor("ContactListInfo", "PhoneNumber", "1=1", " ORDER BY ID");
        assertTrue(oldestFirst.moveToFirst());
        assertEquals("111", oldestFirst.getString(0));
        manager.executeDML("DELETE FROM ContactListInfo");
        assertFalse(manager.DataExist("ContactListInfo", "*", "1=1"));
        // manager is reassigned above, so the lambda needs this effectively final copy.
        DataManager failing = manager;
        assertThrows(SQLException.class, () -> failing.executeDML("DELETE FROM NoSuchTable"));
    }

    @Test
    public void waterMarkDrawsOnACopy() {
        Bitmap src = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        Bitmap marked = new DetailFragment().waterMark(src, "Cast Me", new Point(5, 30), Color.RED, 200, 20, true);
        // A reference check: waterMark returns a new bitmap rather than drawing into src.
        assertTrue(marked != src);
        assertEquals(100, marked.getWidth());
        assertEquals(60, marked.getHeight());
        // Robolectric's bitmaps record what is drawn on them: the copy holds src, src holds nothing new
        assertEquals("Bitmap (100 x 60)\nBitmap (100 x 60)", shadowOf(marked).getDescription());
        assertEquals("Bitmap (100 x 60)", shadowOf(src).getDescription());
    }
}
