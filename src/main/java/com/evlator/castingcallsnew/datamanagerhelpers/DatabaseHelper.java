package com.evlator.castingcallsnew.datamanagerhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt SQLite file, "trollshare", in assets and copies it into the databases directory
 * when the file is not already there.
 */
public class DatabaseHelper  extends SQLiteOpenHelper {


    public boolean needToUpdate = false;
    private static final int DATABASE_VERSION = 1;
    Context context;

    public DatabaseHelper(Context context) {

        super(context,"trollshare", null, DATABASE_VERSION);

        this.context = context;
        boolean dbexist = checkdatabase();
        if(!dbexist){
            // Opening the database first makes the framework create the databases directory and an
            // empty file. It is closed again before copydatabase overwrites that file, so later
            // calls open the copy and not a connection to the empty file.
            getReadableDatabase();
            close();
            copydatabase();

            // Set only on the run that attempted the copy. It is set even if the copy failed,
            // because copydatabase does not report errors.
            this.needToUpdate = true;
        }
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.e("TrollShareApp", sqLiteDatabase.getVersion() + "");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("TrollShareApp", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
    }
    private void copydatabase() {
        //Open your local db as the input stream
        try {
            InputStream  myinput = context.getAssets().open("db/trollshare");
            File outfile = new File(context.getDatabasePath("trollshare").getAbsolutePath());
            if(!outfile.exists())
                outfile.mkdirs();
            //Open the empty db as the output stream
            OutputStream myoutput = new FileOutputStream(outfile.getAbsolutePath());
            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, so the asset is copied in chunks of at most 1024
            // bytes.
            while ((length = myinput.read(buffer)) > 0){
                myoutput.write(buffer, 0, length);
            }

            //Close the streams
            myoutput.flush();
            myoutput.close();
            myinput.close();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private boolean checkdatabase() {
        boolean checkdb = false;
        try{
            File dbfile = context.getDatabasePath("trollshare");
            checkdb = dbfile.exists();
        }
        catch(SQLiteException e){
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

}
