/*
 * Serves the FUNDERPROJECTS SQLite table, opened through ProjectDatabaseHelper, to other
 * components through content URIs. A static UriMatcher sorts each URI into one of three shapes: a
 * typed path TYPE/<class>/<type>, the bare TYPE path, or a CLASS path that only delete accepts.
 * insert never writes blindly: it first calls update on a typed URI built from the values' CLASS
 * and TYPE, and adds a row only when update changed none. Each write method notifies observers
 * once its statement has run.
 */
package com.quatelor.techfunder.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class FunderProvider extends ContentProvider {

    private static final String AUTHORITY = "com.quatelor.techfunder.contentprovider";

    private static final String TABLE_NAME = "FUNDERPROJECTS";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_NAME);

    private static final UriMatcher uriMatcher;

    /**
     * Match codes: 1 for FUNDERPROJECTS/TYPE/<class>/<type>, 2 for FUNDERPROJECTS/TYPE, 3 for
     * FUNDERPROJECTS/<CLASS column name>/<value>; anything else gives NO_MATCH and the calling
     * method throws IllegalArgumentException.
     */
    private static final int URI_MATCH_ALL_WITH_TYPE = 1;
    private static final int URI_MATCH_ALL = 2;
    private static final int URI_MATCH_PROFILE = 3;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "FUNDERPROJECTS" + "/TYPE/*/*", URI_MATCH_ALL_WITH_TYPE );
        uriMatcher.addURI(AUTHORITY, "FUNDERPROJECTS" + "/TYPE", URI_MATCH_ALL );
        uriMatcher.addURI(AUTHORITY, "FUNDERPROJECTS" + "/"+ ProjectColumn.CLASS.toString() + "/*", URI_MATCH_PROFILE );

    }

    private ProjectDatabaseHelper dbHelper;

    // Quotes a value as an SQL string literal; null becomes the text 'null'
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        int uriType = uriMatcher.match(uri);
        Log.i("TF-", " trying to match FUNDERPROJECTS" + "/"+ ProjectColumn.CLASS.toString() + "/* uritype is " + uriType);
        switch (uriType){
            // Only the last segment, the type, is used here; the class segment of the typed path
            // does not narrow the delete.
            case URI_MATCH_ALL_WITH_TYPE:
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete(TABLE_NAME,
                            "TYPE = " + quote(uri.getLastPathSegment()), selectionArgs);
                } else {

                    rowsDeleted = sqlDB.delete(TABLE_NAME,
                            "TYPE = " + quote(uri.getLastPathSegment())
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            case URI_MATCH_ALL:
                rowsDeleted = sqlDB.delete(TABLE_NAME, selection, selectionArgs);
                break;
            // Deletes every row whose CLASS equals the last segment; the selection string plays no
            // part in this case.
            case URI_MATCH_PROFILE:
                rowsDeleted = sqlDB.delete(TABLE_NAME, ProjectColumn.CLASS + " = " + quote(uri.getLastPathSegment()), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI to be deleted: " + uri);
        }
        // Observers of the exact URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase sqlDB;
        long id = 0;
        sqlDB = dbHelper.getWritableDatabase();

//        We try to update if item already exists
        int updated = this.update(Uri.parse(uri.toString() + "/TYPE/"
                + values.getAsString(ProjectColumn.CLASS.toString()) + "/" + values.getAsString("TYPE")), values, null, null);

            // For insert(CONTENT_URI, values) with CLASS NA and TYPE SEARCH the built URI is
            // .../FUNDERPROJECTS/TYPE/NA/SEARCH, code 1, so update rewrites rows with that TYPE,
            // CLASS and the values' URL, and a new row is added only when none matched. update
            // restores any PAGE entry before returning, so the insert writes it too.
            if (updated==0) {
                id = sqlDB.insert(TABLE_NAME, null, values);
                Log.i("TF-Provider", "item inserted with id " + id);
            }
        // Observers of CONTENT_URI are notified whether the row was updated or inserted; the new
        // row id is only logged and null is returned instead of a row URI.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return null;
    }

    @Override
    public boolean onCreate() {
        Context ctx = getContext();
        dbHelper = new ProjectDatabaseHelper(ctx);

        // A freshly constructed helper is never null, so this always reports success.
        return (dbHelper != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_NAME);

        int type = uriMatcher.match(uri);
        Log.i("TF-", "Query for " + uri.toString() + " with match =" + type );

        switch (type){
            case URI_MATCH_ALL_WITH_TYPE:
                // Example: .../TYPE/NA/SEARCH gives TYPE='SEARCH' and CLASS='NA';
                // .../TYPE/_ALL/FAVOURITES drops the class clause, as does any class segment
                // containing _ALL.
                if (TextUtils.isEmpty(selection)){
                    List<String> pathSegments = uri.getPathSegments();
                    int lastElement = pathSegments.size();
                    String search = quote(pathSegments.get(lastElement-1));
                    String profile = " and " + ProjectColumn.CLASS.toString() + " = " + quote(pathSegments.get(lastElement-2));
                    if (profile.contains("_ALL")) {profile = "";}
                    queryBuilder.appendWhere("TYPE=" + search + profile);
                } else {
                    // With a selection, the class segment is ignored; the query below ANDs the
                    // selection, with its arguments, after the TYPE match.
                    List<String> pathSegments = uri.getPathSegments();
                    int lastElement = pathSegments.size();
                    String search = quote(pathSegments.get(lastElement-1));
                    queryBuilder.appendWhere("TYPE=" + search);
                }
                break;
            // The bare TYPE path adds no condition of its own, so only the caller's selection
            // filters the rows.
            case URI_MATCH_ALL:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteQueryBuilder ANDs the caller's selection, bound with selectionArgs, after the
        // where clause appended above.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, "", null, sortOrder);

        Log.i("TF-Content provider", " query is :" + queryBuilder.buildQuery(projection,selection,null, null, sortOrder,null).toString());

        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        int uriType = uriMatcher.match(uri);

        Log.i("TF-", "update matching "+ uri.toString() + "with result " + uriType);

        // PAGE is taken out of values before the write and put back afterwards, so that column is
        // never updated here and callers such as insert get their values back intact; an unknown
        // URI throws before the restore.
        Boolean hasPage = values.containsKey(ProjectColumn.PAGE.toString());
        int page = 1;
        if (hasPage){
            page = values.getAsInteger(ProjectColumn.PAGE.toString());
            values.remove(ProjectColumn.PAGE.toString());
        }
        switch (uriType) {
            case URI_MATCH_ALL_WITH_TYPE:

                // Without a selection, rows must match the last segment as TYPE, the
                // second-to-last as CLASS, and the URL held in values; a values set without URL is
                // compared against the text 'null'.
                if (TextUtils.isEmpty(selection)){
                    List<String> pathSegments = uri.getPathSegments();
                    int lastElement = pathSegments.size();
                    rowsUpdated = sqlDB.update(TABLE_NAME,
                            values,
                            "TYPE = " + quote(pathSegments.get(lastElement -1)) + " and " + ProjectColumn.URL.toString() + " = " + quote(values.getAsString(ProjectColumn.URL.toString())) + " and " + ProjectColumn.CLASS.toString() + " = " + quote(pathSegments.get(lastElement - 2)),
                            selectionArgs);

                } else {
                    // With a selection, only the last segment is used, as TYPE; the class segment
                    // and the URL play no part.
                    rowsUpdated = sqlDB.update(TABLE_NAME,
                            values,
                            "TYPE = " + quote(uri.getLastPathSegment()) + " and " + selection ,
                            selectionArgs);
                }
                break;
            case URI_MATCH_ALL:
                rowsUpdated = sqlDB.update(TABLE_NAME,
                        values,
                        selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);

        if (hasPage){
            values.put(ProjectColumn.PAGE.toString(), page);
        }
        return rowsUpdated;
    }

}
