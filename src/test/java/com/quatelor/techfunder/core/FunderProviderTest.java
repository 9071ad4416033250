/*
 * Exercises the content provider through the application's ContentResolver under Robolectric. Rows
 * go in as Project values tagged with a list type and a class, and come back through
 * CONTENT_URI/TYPE/<class>/<type> or CONTENT_URI/TYPE; they are removed through
 * CONTENT_URI/CLASS/<class> or a TYPE URI with a selection. The tests check that a row is matched
 * by URL, type and class together, and that _ALL widens a query to every class. They also check
 * that a selection replaces the class segment, and that inserting over an existing row keeps its
 * stored PAGE.
 */
package com.quatelor.techfunder.core;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider's URIs and rules, as its comments give them. */
@RunWith(RobolectricTestRunner.class)
public class FunderProviderTest {
    /**
     * Resolver of the Robolectric application; every insert, query and delete below reaches
     * FunderProvider through it.
     */
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds a Kickstarter Project with only URL and title set and inserts its ContentValues under
     * the given list type and class; other columns take the Project's own values.
     */
    private void insert(String url, String type, String projectClass, String title) {
        Project project = new Project(Platform.KICKSTARTER);
        project.setUrl(url);
        project.setTitle(title);
        resolver.insert(FunderProvider.CONTENT_URI, project.toContentValues(type, projectClass));
    }

    /**
     * Returns how many rows a query of CONTENT_URI plus path yields; the projection {"*"},
     * selection and arguments pass straight to the provider, and try-with-resources closes the
     * cursor.
     */
    private int count(String path, String selection, String... args) {
        try (Cursor cursor = resolver.query(Uri.parse(FunderProvider.CONTENT_URI + path), new String[] {"*"}, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void insertUpdatesTheRowOfTheSameUrlTypeAndClass() {
        insert("http://a", "POPULAR", "TECHNOLOGY", "first");
        // Same URL, type and class as the first insert, so it replaces that row's title instead of
        // adding a row; the next two differ in class or in type and each add a row.
        insert("http://a", "POPULAR", "TECHNOLOGY", "second");
        insert("http://a", "POPULAR", "DESIGN", "other class");
        insert("http://a", "NEW", "TECHNOLOGY", "other type");
        assertEquals(1, count("/TYPE/TECHNOLOGY/POPULAR", null));
        try (Cursor cursor = resolver.query(Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/TECHNOLOGY/POPULAR"), null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("second", cursor.getString(cursor.getColumnIndex("TITLE")));
        }
        assertEquals("_ALL spans every class", 2, count("/TYPE/_ALL/POPULAR", null));
        assertEquals("a selection replaces the class filter", 2, count("/TYPE/NA/POPULAR", "URL = 'http://a'"));
        assertEquals("its arguments bind", 2, count("/TYPE/NA/POPULAR", "URL = ?", "http://a"));
        // /TYPE with no further segments counts all three rows across types and classes.
        assertEquals(3, count("/TYPE", null));
    }

    @Test
    public void deleteByClassOrByType() {
        insert("http://a", "POPULAR", "TECHNOLOGY", "a");
        insert("http://b", "NEW", "TECHNOLOGY", "b");
        insert("http://c", "NEW", "DESIGN", "c");
        // Deleting by class removes both TECHNOLOGY rows whatever their type, leaving only the
        // DESIGN row.
        resolver.delete(Uri.parse(FunderProvider.CONTENT_URI + "/CLASS/TECHNOLOGY"), null, null);
        assertEquals(1, count("/TYPE", null));
        insert("http://d", "NEW", "FAVS", "d");
        resolver.delete(Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/IGNORED/NEW"), "CLASS = 'DESIGN'", null);
        assertEquals(1, count("/TYPE/_ALL/NEW", null));
    }

    /**
     * Class URIs serve delete only; querying one must throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void queryRejectsTheClassUri() {
        resolver.query(Uri.parse(FunderProvider.CONTENT_URI + "/CLASS/TECHNOLOGY"), null, null, null, null);
    }

    @Test
    public void updateKeepsPageOfExistingRows() {
        Project project = new Project(Platform.PATREON);
        project.setUrl("http://p");
        project.setPage(1);
        resolver.insert(FunderProvider.CONTENT_URI, project.toContentValues("POPULAR", "ART"));
        project.setPage(2);
        ContentValues values = project.toContentValues("POPULAR", "ART");
        // The second insert carries PAGE 2 for the same URL, type and class; the values object
        // still holds 2 afterwards, yet the stored row keeps PAGE 1.
        resolver.insert(FunderProvider.CONTENT_URI, values);
        assertEquals(Integer.valueOf(2), values.getAsInteger("PAGE"));
        try (Cursor cursor = resolver.query(Uri.parse(FunderProvider.CONTENT_URI + "/TYPE/ART/POPULAR"), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("PAGE")));
        }
    }
}
