/*
 * SQLite store of purchase receipts with one table, log_receipt, holding an auto id, the receipt
 * and its signature; the table is created the first time the database opens, at version 1.
 * SelriFen.confirmPayment adds a row only when getLogReceipt finds no row for that signature.
 * deleteItem removes a row by its id.
 */
package com.selrifen.v5.commons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrifen.v5.model.LogReceipt;

/**
 * Purchase receipts kept until the server has confirmed them.
 */
public class ReceiptDatabase extends SQLiteOpenHelper {

    public ReceiptDatabase(Context context) {
        super(context, "gamota_receipts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE log_receipt (id INTEGER PRIMARY KEY AUTOINCREMENT, receipt TEXT, signature TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long addLogReceipt(String receipt, String signature) {
        ContentValues values = new ContentValues();
        values.put("receipt", receipt);
        values.put("signature", signature);
        // Returns the new row id, or -1 when SQLite reports that the insert failed.
        return getWritableDatabase().insert("log_receipt", null, values);
    }

    /**
     * null when no receipt has this signature.
     */
    public LogReceipt getLogReceipt(String signature) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("log_receipt", new String[]{"id", "receipt", "signature"},
                "signature = ?", new String[]{signature}, null, null, "id");
        try {
            return cursor.moveToFirst() ? new LogReceipt(cursor.getInt(0), cursor.getString(1), cursor.getString(2)) : null;
        } finally {
            cursor.close();
            // Both the cursor and the database are closed after the single read.
            db.close();
        }
    }

    public void deleteItem(int id) {
        // The id goes in as a string argument to the "id = ?" placeholder.
        getWritableDatabase().delete("log_receipt", "id = ?", new String[]{String.valueOf(id)});
    }
}
