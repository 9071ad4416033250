/*
 * Wraps one private SharedPreferences file, looked up by name on every call, with typed getters
 * and setters, and every write is committed at once. String sets are copied into new HashSets
 * before editing and written back whole, so each add or remove replaces the stored set. Per-item
 * values use a key prefix plus an id, such as lastupdate_ plus a list key, profiletitle_ plus a
 * profile key, or widget_ plus a widget id. Enum values are stored by name and turned back with
 * valueOf.
 */
package com.quatelor.techfunder.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatelor.techfunder.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * The app's settings, lists and profiles, kept in one SharedPreferences file.
 */
public class TechfunderPreferences {

    /**
     * Platform switches, in the order of ImporterIntent's scrapers.
     */
    public static final String[] SOURCE_NAMES = {"Indiegogo", "Kickstarter", "Patreon"};

    private static final String PREFS_NAME = "techfunder";
    /**
     * makeKey joins platform and id with this; the segment methods split at its first occurrence,
     * so an id may contain it but a platform may not.
     */
    private static final String KEY_SEPARATOR = "|";
    private static final String LAST_UPDATE = "lastupdate_";
    private static final String PROFILES = "profiles";
    private static final String PROFILE_TITLE = "profiletitle_";
    private static final String PROFILE_IMAGE = "profileimage_";
    private static final String WIDGET = "widget_";
    private static final String DATABASE_VERSION = "databaseversion";
    private static final String NOTIFICATION_COUNT = "notificationcount";
    private static final String CATEGORIES = "categories";
    private static final String CATEGORIES_CHANGED = "categorieschanged";
    private static final String LAST_CATEGORY = "lastcategory";
    private static final String LAST_SORT = "lastsort";
    private static final String LAST_SORT_ORDER = "lastsortorder";
    private static final String PREMIUM = "premium";
    /**
     * Fallback when no categories are stored; getCategories returns a clone so callers cannot
     * change this array.
     */
    private static final Category[] FREE_CATEGORIES = {Category.TECHNOLOGY, Category.DESIGN, Category.GAMES};

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new HashSet copy, since the set from getStringSet is not to be changed in place;
     * callers edit the copy and hand it to putSet.
     */
    private Set<String> getSet(Context context, String key) {
        return new HashSet<String>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    private void putSet(Context context, String key, Set<String> values) {
        prefs(context).edit().putStringSet(key, values).commit();
    }

    /**
     * Only switches with no stored value are turned on, so a platform the user turned off stays
     * off.
     */
    public void initSourcesIfAbsent(Context context) {
        for (String source : SOURCE_NAMES) {
            if (!prefs(context).contains(source)) {
                setBooleanPref(context, source, true);
            }
        }
    }

    /**
     * A key that was never written reads as false.
     */
    public boolean getBooleanPref(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public void setBooleanPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * A missing version reads as 0, so a fresh install counts as current only if DATABASE_VERSION
     * is 0.
     */
    public boolean isDatabaseVersionCurrent(Context context) {
        return prefs(context).getInt(DATABASE_VERSION, 0) == ProjectDatabaseHelper.DATABASE_VERSION;
    }

    public void setDatabaseVersion(Context context) {
        prefs(context).edit().putInt(DATABASE_VERSION, ProjectDatabaseHelper.DATABASE_VERSION).commit();
    }

    public long getLastUpdate(Context context, String listKey) {
        return prefs(context).getLong(LAST_UPDATE + listKey, 0);
    }

    /**
     * Stores wall-clock milliseconds; getLastUpdate returns 0 for a list never marked.
     */
    public void markUpdatedNow(Context context, String listKey) {
        prefs(context).edit().putLong(LAST_UPDATE + listKey, Calendar.getInstance().getTimeInMillis()).commit();
    }

    public void clearLastUpdate(Context context, String listKey) {
        prefs(context).edit().remove(LAST_UPDATE + listKey).commit();
    }

    public void clearAllLastUpdates(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Matching keys come from getAll and are removed through one editor, so every timestamp
        // goes in a single commit.
        for (String key : prefs(context).getAll().keySet()) {
            if (key.startsWith(LAST_UPDATE)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    public boolean shouldShowNotification(Context context) {
        // Only a stored count of exactly 3 stops notifications; an unset count reads 0, and 4 or
        // more shows them again.
        return prefs(context).getInt(NOTIFICATION_COUNT, 0) != 3;
    }

    public void setNotificationCount(Context context, int count) {
        prefs(context).edit().putInt(NOTIFICATION_COUNT, count).commit();
    }

    /**
     * The stored categories, or the free set when none are stored.
     */
    public Category[] getCategories(Context context) {
        ArrayList<Category> categories = new ArrayList<Category>();
        // Names are read as setCategories writes them, each followed by a comma, so
        // TECHNOLOGY,GAMES, gives two categories. The length check skips any empty piece, and an
        // unknown name makes valueOf throw.
        for (String name : prefs(context).getString(CATEGORIES, "").split(",")) {
            if (name.length() > 0) {
                categories.add(Category.valueOf(name));
            }
        }
        // Also reached when setCategories stored an empty array.
        if (categories.isEmpty()) {
            return FREE_CATEGORIES.clone();
        }
        return categories.toArray(new Category[categories.size()]);
    }

    public void setCategories(Context context, Category[] categories) {
        StringBuilder names = new StringBuilder();
        for (Category category : categories) {
            // The trailing comma is written after every name, for example DESIGN becomes DESIGN,
            // in storage.
            names.append(category.toString()).append(",");
        }
        prefs(context).edit().putString(CATEGORIES, names.toString()).commit();
    }

    public boolean hasCategoriesChanged(Context context) {
        return prefs(context).getBoolean(CATEGORIES_CHANGED, false);
    }

    public void setCategoriesChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean(CATEGORIES_CHANGED, changed).commit();
    }

    public Category getLastCategory(Context context) {
        String name = prefs(context).getString(LAST_CATEGORY, null);
        // Null when never set; a stored name that is not a Category constant makes valueOf throw.
        return name == null ? null : Category.valueOf(name);
    }

    public void setLastCategory(Context context, Category category) {
        prefs(context).edit().putString(LAST_CATEGORY, category.toString()).commit();
    }

    public SortType getLastSort(Context context) {
        String name = prefs(context).getString(LAST_SORT, null);
        return name == null ? null : SortType.valueOf(name);
    }

    public void setLastSort(Context context, SortType sortType) {
        prefs(context).edit().putString(LAST_SORT, sortType.toString()).commit();
    }

    public String getLastSortOrder(Context context) {
        return prefs(context).getString(LAST_SORT_ORDER, null);
    }

    public void setLastSortOrder(Context context, String sortOrder) {
        prefs(context).edit().putString(LAST_SORT_ORDER, sortOrder).commit();
    }

    public static int getSortLabelResId(SortType sortType) {
        // DEFAULT and any constant not listed get the default label; a null sortType throws on the
        // switch.
        switch (sortType) {
            case DOLLARS:
                return R.string.sort_dollars;
            case PERCENTAGE:
                return R.string.sort_percentage;
            case ENDDATE:
                return R.string.sort_endate;
            default:
                return R.string.sort_default;
        }
    }

    public boolean isPremium(Context context) {
        return prefs(context).getBoolean(PREMIUM, false);
    }

    public boolean getBlueTheme(Context context) {
        // The theme follows the premium flag, so both change together.
        return isPremium(context);
    }

    public void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean(PREMIUM, premium).commit();
    }

    public void setPurchased(Context context, boolean purchased) {
        // Writes the same stored flag as setPremium.
        setPremium(context, purchased);
    }

    public Set<String> getFavourites(Context context) {
        return getSet(context, ListType.FAVOURITES.toString());
    }

    public void addFavourite(Context context, String url) {
        // Adding a URL that is already stored leaves the set unchanged, since a set holds no
        // duplicates.
        Set<String> favourites = getFavourites(context);
        favourites.add(url);
        putSet(context, ListType.FAVOURITES.toString(), favourites);
    }

    public void removeFavourite(Context context, String url) {
        Set<String> favourites = getFavourites(context);
        favourites.remove(url);
        putSet(context, ListType.FAVOURITES.toString(), favourites);
    }

    public boolean hasFavouriteContaining(Context context, String url) {
        for (String favourite : getFavourites(context)) {
            // Matches on substring, not only equality, so a short url such as a bare project path
            // is found inside a longer stored favourite.
            if (favourite.contains(url)) {
                return true;
            }
        }
        return false;
    }

    public Set<String> getPledges(Context context) {
        return getSet(context, ListType.PLEDGED.toString());
    }

    public void addPledges(Context context, Set<String> urls) {
        Set<String> pledges = getPledges(context);
        // Merges into the stored pledges; resetPledges empties them.
        pledges.addAll(urls);
        putSet(context, ListType.PLEDGED.toString(), pledges);
    }

    public void resetPledges(Context context) {
        clearList(context, ListType.PLEDGED.toString());
    }

    public void clearList(Context context, String listName) {
        // Stores an empty set rather than removing the key, so later reads get an empty copy
        // either way.
        putSet(context, listName, new HashSet<String>());
    }

    public String makeKey(String id, String platform) {
        // Platform comes first: makeKey("42", "P") gives P|42, so getFirstSegment returns the
        // platform and getSecondSegment the id.
        return platform + KEY_SEPARATOR + id;
    }

    public String getFirstSegment(String key) {
        // With no separator in key, indexOf returns -1 and substring throws.
        return key.substring(0, key.indexOf(KEY_SEPARATOR));
    }

    public String getSecondSegment(String key) {
        // With no separator, indexOf is -1, the start becomes 0 and the whole key is returned.
        return key.substring(key.indexOf(KEY_SEPARATOR) + KEY_SEPARATOR.length());
    }

    public void addProfile(Context context, String key, String title, String imageUrl) {
        Set<String> profiles = getSet(context, PROFILES);
        // A key already present keeps a single entry, while its title and image below are
        // overwritten.
        profiles.add(key);
        putSet(context, PROFILES, profiles);
        // Title and image are committed separately from the set, so for a moment the key can be
        // listed without them; the getters then return an empty string.
        prefs(context).edit().putString(PROFILE_TITLE + key, title).putString(PROFILE_IMAGE + key, imageUrl).commit();
    }

    // Sorted, so upper-case INDIEGOGO keys come first and the last (islast) one goes to ProfileIntent.
    public String[] getProfileNames(Context context) {
        Set<String> profiles = new TreeSet<String>(getSet(context, PROFILES));
        return profiles.toArray(new String[profiles.size()]);
    }

    public String getProfileTitle(Context context, String key) {
        return prefs(context).getString(PROFILE_TITLE + key, "");
    }

    public String getProfileImage(Context context, String key) {
        return prefs(context).getString(PROFILE_IMAGE + key, "");
    }

    public void removeProfile(Context context, String key) {
        Set<String> profiles = getSet(context, PROFILES);
        profiles.remove(key);
        putSet(context, PROFILES, profiles);
        // Removing an unknown key only rewrites the unchanged set and removes absent entries.
        prefs(context).edit().remove(PROFILE_TITLE + key).remove(PROFILE_IMAGE + key).commit();
    }

    public void setWidgetProfile(Context context, String url, int widgetId) {
        // One URL per widget id; a second call for the same id replaces it, and getWidgetProfile
        // returns null once removeWidget has run.
        prefs(context).edit().putString(WIDGET + widgetId, url).commit();
    }

    public String getWidgetProfile(Context context, int widgetId) {
        return prefs(context).getString(WIDGET + widgetId, null);
    }

    public void removeWidget(Context context, int widgetId) {
        prefs(context).edit().remove(WIDGET + widgetId).commit();
    }
}
