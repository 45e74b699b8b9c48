/*
 * SQLite helper that keeps Detail records in one table, created on first open, and saves, loads,
 * lists, checks and deletes them by their text id. Reads map cursor columns by position, so the
 * column order in onCreate and the order of the setter calls must match. Every method opens the
 * database through getWritableDatabase; insertDetail and deleteDetail close it afterwards, while
 * the read methods leave it open.
 */
package com.symedor.madrecipes.ideas.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.symedor.madrecipes.ideas.model.Detail;

import java.util.ArrayList;

public final class RecipeDatabase extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on devices that
     * already have the database.
     */
    private static int version = 1;

    private static String databaseName = "recipesmad21219";

    private static String detailTable = "tbl_detail";
    private static final String shoppingListTable = "tbl_shopping_list";

    /**
     * Integer key assigned by SQLite; the text id column below is what callers pass in, and it is
     * not unique.
     */
    private static String rowIdColumn = "tbl_id";
    private static String idColumn = "id";
    private static String nameColumn = "name";
    private static String imageColumn = "image";
    private static String timeColumn = "time";
    private static String descriptionColumn = "des";
    private static String ingredientsColumn = "detail_ingredient";
    private static String methodColumn = "method";

    public RecipeDatabase(Context context) {
        super(context, databaseName, null, version);
    }

    public final Detail loadDetail(String detailId) {
        SQLiteDatabase db = this.getWritableDatabase();

        Detail detail = new Detail();
        // Only the first matching row is read; when none matches, the caller gets a Detail whose
        // fields were never set.
        Cursor cursor = db.rawQuery("SELECT * FROM " + detailTable + " where " + idColumn + " = ?", new String[]{detailId});;
        if (cursor.moveToFirst()) {
            // Indexes 0 to 7 follow the CREATE TABLE order: row id, id, name, image, time,
            // description, ingredients, method.
            detail.setTblId(cursor.getInt(0));
            detail.setId(cursor.getString(1));
            detail.setName(cursor.getString(2));
            detail.setImage(cursor.getString(3));
            detail.setTimeDetail(cursor.getString(4));
            detail.setDescription(cursor.getString(5));
            detail.setIngredients(cursor.getString(6));
            detail.setMethod(cursor.getString(7));
        }
        cursor.close();
        return detail;
    }

    public final ArrayList<Detail> getAllDetails() {

        ArrayList<Detail> detailList = new ArrayList<>();

        String query = "SELECT  * FROM " + detailTable;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // moveToFirst fails on an empty table, so an empty list is returned without entering the
        // loop.
        if (cursor.moveToFirst()) {
            do {
                Detail detail = new Detail();
                detail.setTblId(cursor.getInt(0));
                detail.setId(cursor.getString(1));
                detail.setName(cursor.getString(2));
                detail.setImage(cursor.getString(3));
                detail.setTimeDetail(cursor.getString(4));
                detail.setDescription(cursor.getString(5));
                detail.setIngredients(cursor.getString(6));
                detail.setMethod(cursor.getString(7));

                detailList.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return detailList;
    }

    public final void insertDetail(Detail detail) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The row id is left out so SQLite assigns the next autoincrement value; inserting the
        // same id twice stores two rows, for example tbl_id 1 and 2.
        values.put(idColumn, detail.getId());
        values.put(nameColumn, detail.getName());
        values.put(imageColumn, detail.getImage());
        values.put(timeColumn, detail.getTimeDetail());
        values.put(descriptionColumn, detail.getDescription());
        values.put(ingredientsColumn, detail.getIngredients());
        values.put(methodColumn, detail.getMethod());

        db.insert(detailTable, null, values);
        db.close();
    }

    public final void deleteDetail(String detailId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes every row with this id, so duplicates from repeated inserts all go at once.
        db.delete(detailTable, idColumn + " = ?",
                new String[] { detailId });
        db.close();
    }

    public final boolean hasDetail(String detailId) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("Select * from " + detailTable
                + " where " + idColumn + " = ?", new String[] { detailId
        });

        // Any match counts, so two rows sharing one id still give true.
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs this when the database file is first created; IF NOT EXISTS keeps
        // it from failing if the table is already there.
        String createDetailTable = "CREATE TABLE IF NOT EXISTS " + detailTable + "("
                + rowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + idColumn + " TEXT,"
                + nameColumn + " TEXT,"
                + imageColumn + " TEXT,"
                + timeColumn + " TEXT,"
                + descriptionColumn + " TEXT,"
                + ingredientsColumn + " TEXT,"
                + methodColumn + " TEXT)";

        sqLiteDatabase.execSQL(createDetailTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion companion = new Companion();
}
