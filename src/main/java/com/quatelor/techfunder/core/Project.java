/*
 * Models a crowdfunding project: title, links, funding figures, a BigMoney amount, a deadline,
 * perks and a starred flag. toContentValues flattens it into a row for FunderProvider, turning the
 * deadline into whole days left and the money into whole major units. Static helpers choose an
 * importer by platform for profile loading and map a Category to its string resource.
 * createFromUrl and getProvider pick an importer for a URL or for this project's platform.
 * Projects are ordered by their amount converted to US dollars.
 */
package com.quatelor.techfunder.core;

import android.content.ContentValues;
import android.util.Log;

import com.quatelor.techfunder.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.joda.money.BigMoney;
import org.joda.money.CurrencyUnit;

public class Project implements  Comparable {

    public static final int DEFAULT_TIMEOUT_MS = 10000;
    /**
     * Class value storeProjects writes for an ended project in an NA list.
     */
    public static final String ENDED_VALUE = "_ENDED";
    public static final String ALL_VALUE = "_ALL";
    public static final String NA_VALUE = "NA";
    /**
     * Column name toContentValues uses for the list type; it is not a ProjectColumn.
     */
    public static final String TYPE_KEY = "TYPE";
    /**
     * Used only by toString for the completion date.
     */
    SimpleDateFormat dateFormat;
    private Platform platform;
    private String title = "Not initialised";
    private String url = "";
    private String thumbnail = "";
    private String videoUrl;
    private String description = "Not initialised";
    private int target = 0;
    /**
     * Starts as zero US dollars; compareDollars converts through CurrencyConverter, so amounts in
     * other currencies still compare.
     */
    private BigMoney dollars;
    /**
     * Defaults to the construction time, so an unset deadline gives 0 days left and ends after 23
     * hours.
     */
    private Calendar deadline;
    private long backers = 0;
    private String raised;
    private String urlDescription;
    private boolean starred;
    private ArrayList perks;
    /**
     * Starts at 1 and is stored in the PAGE column.
     */
    private int page;

    public Project(Platform platform) {
        this.platform = platform;
        this.dollars = BigMoney.of(CurrencyUnit.USD, 0);
        this.raised = "0";
        this.deadline = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.starred = false;
        this.videoUrl = "";
        this.page = 1;
        this.perks = new ArrayList();
    }

    /**
     * Loads the profile with the importer for its platform, after a short pause.
     *
     * @param profile
     * @return the importer's result, or -3 if the platform has no importer or loading failed
     */
    public static int fetchProfile(ProfileLoader profile) {
        int results = -3;
        PlatformProvider source;
        // The name is upper-cased first, in any device locale, so "indiegogo" matches. A name
        // outside Platform makes valueOf throw, and that is not caught here.
        switch (Platform.valueOf(profile.getPlatform().toUpperCase(Locale.US))) {
            case KICKSTARTER:
                source = new KickstarterImporter();
                break;
            case PATREON:
                source = new PatreonSource();
                break;
            case INDIEGOGO:
                source = new IndiegogoImporter();
                break;
            default:
                // RECOMMENDED has no importer and returns at once, without the pause.
                return results;
        }
        try {
            // Blocks the calling thread for 5 seconds before each load.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // An interrupt only prints a trace; the load still runs.
            e.printStackTrace();
        }

        try {

            // Any exception from the importer is swallowed and leaves results at -3.
            results = source.loadProfile(profile);
        } catch (Exception ere) {
        }
        return results;
    }

    /**
     * Returns an R.string id. Each current Category has a case, so -1 is reached only by a value
     * without one, and a null category throws NullPointerException at the switch.
     */
    public static int getCategoryStringId(Category category) {
        int resid;
        switch (category) {
            case ART:
                resid = R.string.cat_art;
                break;
            case COMICS:
                resid = R.string.cat_comics;
                break;
            case DANCE:
                resid = R.string.cat_dance;
                break;
            case DESIGN:
                resid = R.string.cat_design;
                break;
            case FASHION:
                resid = R.string.cat_fashion;
                break;
            case FILM:
                resid = R.string.cat_film;
                break;
            case FOOD:
                resid = R.string.cat_food;
                break;
            case GAMES:
                resid = R.string.cat_games;
                break;
            case MUSIC:
                resid = R.string.cat_music;
                break;
            case PHOTOGRAPHY:
                resid = R.string.cat_photography;
                break;
            case PUBLISHING:
                resid = R.string.cat_publishing;
                break;
            case TECHNOLOGY:
                resid = R.string.cat_technology;
                break;
            case MEDIA:
                resid = R.string.cat_media;
                break;
            case THEATER:
                resid = R.string.cat_theater;
                break;
            default:

                resid = -1;
        }
        return resid;
    }

    public int compareDollars(Project project) {
        // Both sides go through CurrencyConverter.compareAsUsd, so different currencies compare by
        // their US dollar value.
        return CurrencyConverter.compareAsUsd(this.dollars, project.getDollars());
    }

    public ContentValues toContentValues(String listType, String projectClass) {
        Calendar curr = Calendar.getInstance();
        // Whole days left, truncated by integer division: a deadline 36 hours ahead gives
        // 129,600,000 ms / 86,400,000 = 1.
        long deadline = (this.deadline.getTimeInMillis() - curr.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        // A past deadline would give a negative count, so it is stored as 0.
        if (deadline < 0) deadline = 0;

        ContentValues contentValue = new ContentValues();
        contentValue.put(ProjectColumn.TITLE.toString(), this.title);
        contentValue.put(ProjectColumn.BACKERS.toString(), this.backers);
        contentValue.put(ProjectColumn.PLATFORM.toString(), this.platform.toString());
        contentValue.put(ProjectColumn.TARGET.toString(), this.target);
        contentValue.put(ProjectColumn.RAISED.toString(), this.raised);
        contentValue.put(ProjectColumn.PAGE.toString(), this.page);
        // description must not be null here, since toString is called on it.
        contentValue.put(ProjectColumn.DESCRIPTION.toString(), this.description.toString());
        contentValue.put(ProjectColumn.COMPLETION.toString(), deadline);
        contentValue.put(ProjectColumn.URL.toString(), this.url);
        contentValue.put(ProjectColumn.THUMBNAIL.toString(), this.thumbnail);
        // Stores only whole major units: 12.75 dollars becomes 12.
        contentValue.put(ProjectColumn.DOLLARS.toString(), this.dollars.getAmountMajorLong());
        // The flag is stored as 1 or 0.
        int starredValue = this.starred ? 1 : 0;
        contentValue.put(ProjectColumn.STARRED.toString(), starredValue);
        contentValue.put(ProjectColumn.CLASS.toString(), projectClass);
        // The TYPE column is written only when a list type is given.
        if (listType != null) contentValue.put(TYPE_KEY, listType);
        return contentValue;
    }

    /**
     * Returns the project's own list, so changes to it change the project.
     */
    public ArrayList getPerks() {return perks;}

    public void setPage(int value) {
        page = value;
    }

    public void setBackers(long value) {
        backers = value;
    }

    public void setPlatform(Platform value) {
        platform = value;
    }

    public void setVideoUrl(String value) {
        videoUrl = value;
    }

    /**
     * value must not be null, since hasPerks and toString read its size.
     */
    public void setPerks(ArrayList value) {
        perks = value;
    }

    public void setDeadline(Calendar value) {
        deadline = value;
    }

    public void setDollars(BigMoney value) {
        dollars = value;
    }

    public void setStarred(boolean value) {
        starred = value;
    }

    public boolean hasPerks() {return perks.size() > 0;}

    public int getPage() {return page;}

    public void setUrlDescription(String value) {
        urlDescription = value;
    }

    public void setTarget(int value) {
        target = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public String getVideoUrl() {return videoUrl;}

    public void setUrl(String value) {
        url = value;
    }

    /**
     * Null until setUrlDescription is called, since the constructor leaves it unset.
     */
    public String getUrlDescription() {return urlDescription;}

    public void setThumbnail(String value) {
        thumbnail = value;
    }

    /**
     * Unlike the stored count, this is not clamped: 30 hours past the deadline gives -108,000,000
     * / 86,400,000 = -1 after truncation, and less than a day past gives 0.
     */
    public String getDaysLeft() {
        Calendar curr = Calendar.getInstance();
        return Long.toString((deadline.getTimeInMillis() - curr.getTimeInMillis()) / (1000 * 60 * 60 * 24));
    }

    public void setDescription(String value) {
        description = value;
    }

    public boolean isStarred() {return starred;}

    public void setRaised(String value) {
        raised = value;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Sets this project's URL, then returns the project parsed by the first importer whose
     * matchesUrl accepts it. Importers are tried as Kickstarter, Indiegogo, then Patreon, and the
     * result is null if none matches.
     */
    public Project createFromUrl(String url) {
        this.setUrl(url);
        PlatformProvider source = new KickstarterImporter();
        if (source.matchesUrl(url)) {
            return source.parseProject(url);
        }

        source = new IndiegogoImporter();
        if (source.matchesUrl(url)) {
            return source.parseProject(url);
        }

        source = new PatreonSource();
        if (source.matchesUrl(url)) {
            return source.parseProject(url);
        }

        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public int getTarget() {
        return target;
    }

    public BigMoney getDollars() {
        return dollars;
    }

    public long getBackers() {
        return backers;
    }

    public String getRaised() {
        return raised;
    }

    public Calendar getDeadline() {
        return deadline;
    }

    /**
     * Returns null for RECOMMENDED, which has no case.
     */
    public PlatformProvider getProvider() {
        PlatformProvider source = null;
        switch (this.getPlatform()) {
            case KICKSTARTER:
                source = new KickstarterImporter();
                break;
            case PATREON:
                source = new PatreonSource();
                break;
            case INDIEGOGO:
                source = new IndiegogoImporter();
                break;

        }
        return source;
    }

    public boolean hasEnded() {
        Calendar curr = Calendar.getInstance();
        // 23 hours of grace after the end date.

        boolean ended = false;
        // The project counts as ended only once now is more than 23 hours past the deadline: a
        // deadline at 10:00 ends after 09:00 the next day.
        if (((this.deadline.getTimeInMillis() + 1000 * 60 * 60 * 23) - curr.getTimeInMillis()) < 0) {
            Log.i("TF-ENDED", "Project ended: " + this.title);
            ended = true;
        }
        return ended;
    }

    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException for any object that is not a Project.
        Project project = (Project) other;
        return this.compareDollars(project);
    }

    @Override
    public String toString() {
        String str = "Title: " + title + "\nDescription: " + description + "\nUrl Description is: " + urlDescription + "\nNumber of backers: " + backers
                + "\nPlatform: " + platform.toString() + "\nTarget: " + target + "\nRaised: " + raised + "\nCompletion date "
                + dateFormat.format(deadline.getTime()) + "\nUrl: " + url + "\nDollars:" + this.dollars.getAmountMajorLong() + "\nTumbnail:" + this.thumbnail + "\n";
        str = str + "perks count is: " + perks.size() + "\n";
        // Each element of perks must be a Perk for this cast.
        for (Object obj : perks) {
            Perk perk = (Perk) obj;
            str = str + "Perk:";
            str = str + perk.getTitle() + " -";
            str = str + perk.getAmount() + "\n";
        }
        return str;
    }
}
