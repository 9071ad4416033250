/*
 * Scrapes Kickstarter project listings from Kicktraq category pages. buildListUrl picks a category
 * page and sort query for a list type and category, and pageParameter adds the page number.
 * searchProjects loads that page with jsoup and turns each project box into a Project: title,
 * blurb, the number before the percent sign, the amount raised with its USD value, project and
 * description links, thumbnail and deadline. loadProfile, matchesUrl, parseProject and loadList
 * return fixed values (0, false, null, null), so only listing searches reach the site.
 */
package com.quatelor.techfunder.core;

import android.util.Log;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.Locale;

import org.joda.money.BigMoney;
import org.joda.money.CurrencyUnit;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class KicktraqSource implements PlatformProvider{
    /**
     * Both sort suffixes open the query string with "?", so pageParameter can append "&page=N"
     * directly.
     */
    private String newSortQuery = "/?sort=new";
    /**
     * Sorts a category page by end date; buildListUrl uses it for LAST lists, as it uses
     * newSortQuery for NEW.
     */
    private String endSortQuery = "/?sort=end";
    /**
     * Appended to the project URL as is, with no separator, so the project URL must already end
     * where "description" should start.
     */
    private String descriptionSuffix = "description";
    private String technologyUrl = "http://www.kicktraq.com/categories/technology";
    private String designUrl = "http://www.kicktraq.com/categories/design";
    private String gamesUrl = "http://www.kicktraq.com/categories/games";
    private String artUrl = "http://www.kicktraq.com/categories/art";
    private String comicsUrl = "http://www.kicktraq.com/categories/comics";
    private String danceUrl = "http://www.kicktraq.com/categories/dance";
    private String fashionUrl = "http://www.kicktraq.com/categories/fashion";
    /**
     * The path holds the category name with its spaces percent-encoded.
     */
    private String filmUrl = "http://www.kicktraq.com/categories/film%20&%20video";
    private String foodUrl = "http://www.kicktraq.com/categories/food";
    private String musicUrl = "http://www.kicktraq.com/categories/music";
    private String photographyUrl = "http://www.kicktraq.com/categories/photography";
    private String publishingUrl = "http://www.kicktraq.com/categories/publishing";
    private String theaterUrl = "http://www.kicktraq.com/categories/theater";
    private String journalismUrl = "https://www.kicktraq.com/categories/journalism/";
    /**
     * Prefix for the relative href found in each project box.
     */
    private String kickstarterBaseUrl = "http://www.kickstarter.com";
    private String httpScheme = "http";
    /**
     * Used with httpScheme to complete thumbnail URLs that lack a scheme.
     */
    private String s3Host = "s3.amazonaws.com";

    @Override
    public int loadProfile(ProfileLoader loader) {
        // No profile is read from this source; the result is always 0.
        return 0;
    }

    @Override
    public String descriptionUrl(String url) {
        // A project URL ending in "/x/" gives one ending in "/x/description".
        return url + descriptionSuffix;
    }


    @Override
    public String pageParameter(int page){
        // Page 3 gives "&page=3". It starts with "&" because every URL from buildListUrl already
        // holds a "?".
        return "&page=" + page;
    }

    @Override
    public String buildListUrl(ListType listType, String category){
        switch(listType) {
            case NEW:
                // The checks run in this order and the first category name contained in the
                // argument wins, so the argument may hold extra text. It must be non-null, or
                // contains throws.
                if (category.contains(Category.TECHNOLOGY.toString())){
                    return technologyUrl + newSortQuery;
                } else if (category.contains(Category.DESIGN.toString())){
                    return designUrl + newSortQuery;
                } else if (category.contains(Category.GAMES.toString())){
                    return gamesUrl + newSortQuery;
                } else if (category.contains(Category.ART.toString())){
                    return artUrl + newSortQuery;
                } else if (category.contains(Category.COMICS.toString())){
                    return comicsUrl + newSortQuery;
                } else if (category.contains(Category.DANCE.toString())){
                    return danceUrl + newSortQuery;
                } else if (category.contains(Category.FASHION.toString())){
                    return fashionUrl + newSortQuery;
                } else if (category.contains(Category.FILM.toString())){
                    return filmUrl + newSortQuery;
                } else if (category.contains(Category.FOOD.toString())){
                    return foodUrl + newSortQuery;
                } else if (category.contains(Category.MUSIC.toString())){
                    return musicUrl + newSortQuery;
                } else if (category.contains(Category.PHOTOGRAPHY.toString())){
                    return photographyUrl + newSortQuery;
                } else if (category.contains(Category.PUBLISHING.toString())){
                    return publishingUrl + newSortQuery;
                } else if (category.contains(Category.THEATER.toString())){
                    return theaterUrl + newSortQuery;
                } else if (category.contains(Category.MEDIA.toString())){
                    return journalismUrl + newSortQuery;
                }

            case LAST:
                if (category.contains(Category.TECHNOLOGY.toString())){
                    return technologyUrl + endSortQuery;
                } else if (category.contains(Category.DESIGN.toString())){
                    return designUrl + endSortQuery;
                } else if (category.contains(Category.GAMES.toString())){
                    return gamesUrl + endSortQuery;
                } else if (category.contains(Category.ART.toString())){
                    return artUrl + endSortQuery;
                } else if (category.contains(Category.COMICS.toString())){
                    return comicsUrl + endSortQuery;
                } else if (category.contains(Category.DANCE.toString())){
                    return danceUrl + endSortQuery;
                } else if (category.contains(Category.FASHION.toString())){
                    return fashionUrl + endSortQuery;
                } else if (category.contains(Category.FILM.toString())){
                    return filmUrl + endSortQuery;
                } else if (category.contains(Category.FOOD.toString())){
                    return foodUrl + endSortQuery;
                } else if (category.contains(Category.MUSIC.toString())){
                    return musicUrl + endSortQuery;
                } else if (category.contains(Category.PHOTOGRAPHY.toString())){
                    return photographyUrl + endSortQuery;
                } else if (category.contains(Category.PUBLISHING.toString())){
                    return publishingUrl + endSortQuery;
                } else if (category.contains(Category.THEATER.toString())){
                    return theaterUrl + endSortQuery;
                } else if (category.contains(Category.MEDIA.toString())){
                    return journalismUrl + endSortQuery;
                }

            // Reached for other list types and also when no category name matches. The NEW chain
            // then falls into the LAST chain, whose identical checks also fail, and ends here. The
            // trailing "/?" still lets "&page=N" form a valid query.
            default:
                return technologyUrl + "/?";
        }
    };

    @Override
    public boolean matchesUrl(String url){ return false; }

    @Override
    public Project parseProject(String url) { return null; }

    @Override
    public ArrayList loadList(ListType type, String slug){
        return null;
    }

    @Override
    public ArrayList searchProjects(ListType type, int page, String query){
        ArrayList<Project> projectList = new ArrayList();
        Document doc = null;
        try {
            // For TECHNOLOGY and NEW with page 2, this is the technology page followed by
            // "/?sort=new&page=2".
            Connection connect = Jsoup.connect(buildListUrl(type,query) + pageParameter(page));
            connect.timeout(Project.DEFAULT_TIMEOUT_MS);
            doc = connect.get();
        } catch (IOException e){
            Log.e("Kicktrack","Projects import",e);
            // A failed or timed-out fetch returns null rather than an empty list.
            return null;
        }

        Elements projects = doc.getElementsByClass("project");
        projects.addAll(doc.getElementsByClass("project after-ribbon"));
        projects.addAll(doc.getElementsByClass("project odd"));
        projects.addAll(doc.getElementsByClass("project after-ribbon odd"));
        // A box whose class is exactly one of those names is matched twice: keep each box once.
        projects = new Elements(new LinkedHashSet<Element>(projects));

        int s = projects.size();
        Log.i("TF-Kicktrack", "Entering loop, size is "+s);
        // Each box is expected to hold a project-infobox, a project-details and a project-image
        // element. If one is missing, first() returns null and the loop throws, so no list is
        // returned.
        for (int i = 0; i < s; i++) {
            // Kicktraq rows link to Kickstarter projects (see kickstarterBaseUrl), so each one is
            // tagged KICKSTARTER.
            Project project = new Project(Platform.KICKSTARTER);
            project.setPage(page);
            Element div;

            //title
            div = projects.get(i).getElementsByClass("project-infobox").first();
            // The first h2 inside the infobox holds the title.
            Element titH2 = div.getElementsByTag("h2").first();
            String title = titH2.text();
            project.setTitle(title);

            //description
            div = projects.get(i).getElementsByClass("project-infobox").first();
            // jsoup's getElementsByTag includes the element it is called on. If the infobox is
            // itself a div, index 0 is the infobox and index 1 is the first div inside it.
            Element blurbDiv = div.getElementsByTag("div").get(1);
            String description = blurbDiv.text();
            project.setDescription(description);

            //target
            div = projects.get(i).getElementsByClass("project-details").first();
            Element spanTarget = div.getElementsByTag("span").first();
            String target = spanTarget.text();
            // Keeps the text before the last "%" and drops commas, so "1,234%" gives 1234.
            target = target.substring(0, target.lastIndexOf("%")).replaceAll(",", "");
            project.setTarget(Integer.parseInt(target));

            //raised
            div = projects.get(i).getElementsByClass("project-details").first();
            String innerHtml = div.text();
            // 8 is the length of "Funding:". For text "Funding: $12,345 of $10,000", the slice up
            // to the following "of" trims to "$12,345".
            int indexOfFunding = innerHtml.indexOf("Funding:") + 8 ;
            int indexOfOf = innerHtml.indexOf("of",indexOfFunding);
            String original = innerHtml.substring(indexOfFunding,indexOfOf).trim();
            // The first character is taken as the currency symbol and the rest as the amount. In
            // the example, that gives "$" and "12,345".
            String currency = original.substring(0,1);
            String real = original.substring(1);
            // A pound sign maps to GBP and a euro sign to EUR; every other symbol is read as USD.
            String mappedCurrency = (currency.contains("£"))?"GBP":(currency.contains("€"))?"EUR":"USD";
            // Commas and letters are stripped before parsing, so "12,345" gives 12345. The range
            // A-z also covers the few punctuation marks that sit between Z and a.
            long total = Long.parseLong(real.replaceAll(",","").replaceAll("[A-z]", ""));
            // The display string keeps the page's own digits, as in "USD 12,345" or "GBP 1,200".
            project.setRaised(mappedCurrency + " " + real);

            // ofMajor treats the amount as whole units of the mapped currency. The codes mapped
            // above are already uppercase.
            BigMoney money = BigMoney.ofMajor(CurrencyUnit.getInstance(mappedCurrency.toUpperCase(Locale.US)), total);

            // A non-USD amount is multiplied by the rate from CurrencyConverter, so 1200 GBP at a
            // rate of 1.5 gives 1800 USD.
            if (money.getCurrencyUnit() != CurrencyUnit.USD) {
                double rate = CurrencyConverter.toUsdRate(money.getCurrencyUnit());
                money =  money.convertedTo(CurrencyUnit.USD, BigDecimal.valueOf(rate));
            }

            project.setDollars(money);

            //Url
            div = projects.get(i).getElementsByClass("project-image").first();
            Element aUrl = div.getElementsByTag("a").first();
            // A box href of "/projects/a/b/" becomes the Kickstarter base followed by that path.
            String url = kickstarterBaseUrl + aUrl.attr("href");
            project.setUrl(url);

            //Image
            Element aImage = div.getElementsByTag("img").first();
            // The image is read from the same project-image element as the link.
            String thumb = aImage.attr("src");
            project.setThumbnail(thumb);

            //fix thumbnail urls - some start with only //
            if(!project.getThumbnail().startsWith(httpScheme)){
                thumb = project.getThumbnail();
                thumb = (thumb.contains(s3Host) || thumb.startsWith("//")) ? httpScheme + ":" + thumb : httpScheme + "://" + s3Host + "/" + thumb;
                project.setThumbnail(thumb);
            }

            // description page url
            String urlDescription = descriptionUrl(project.getUrl());
            // Derived from the completed project URL, so the URL must be set first.
            project.setUrlDescription(urlDescription);

            //deadline
            int indexOfCampaignDates = innerHtml.indexOf("Campaign Dates");
            // innerHtml is the plain text of project-details. The dates are taken from just after
            // the first ">" that follows "Campaign Dates" up to the next ")".
            int indexOfDateOpen = innerHtml.indexOf(">", indexOfCampaignDates)+1;
            int indexOfDateClose = innerHtml.indexOf(")", indexOfDateOpen);
            // After "(" is removed and the text trimmed, the slice should read as a month
            // abbreviation, a day with an ordinal suffix and a year, separated by single spaces.
            String campaignDates = innerHtml.substring(indexOfDateOpen,indexOfDateClose);
            campaignDates = campaignDates.replace("(","").trim();
            String[] dates = campaignDates.split(" ");

            //deadline / reverse engineer date from months
            Calendar deadline = new GregorianCalendar();
            // If parsing fails, deadline keeps the current time set by new GregorianCalendar().
            try {
                Calendar cal = Calendar.getInstance();
                // The page's month abbreviations are English, whatever the device's locale.
                cal.setTime(new SimpleDateFormat("MMM", Locale.US).parse(dates[0]));
                // Calendar.MONTH is zero-based, the same base that set() expects below.
                int month = cal.get(Calendar.MONTH);

                // The suffixes are tried in turn: for "21st", "rd" and "th" are absent and "st"
                // sits at index 2, so the day is 21.
                int suffixPosition = dates[1].indexOf("rd");
                if (suffixPosition < 0)
                    suffixPosition = dates[1].indexOf("th");
                if (suffixPosition < 0)
                    suffixPosition = dates[1].indexOf("st");
                if (suffixPosition < 0)
                    suffixPosition = dates[1].indexOf("nd");
                int day = Integer.parseInt(dates[1].substring(0, suffixPosition));
                // set(year, month, day) leaves the hour and minutes at the current time.
                deadline.set(Integer.parseInt(dates[2]),month,day);
            } catch (ParseException ex) {
                // Only a ParseException from the month is caught here; the deadline then stays at
                // the current time.
                Log.e("Kicktrack", "Date", ex);
            }

            // The deadline is set whether or not the date was parsed.
            project.setDeadline(deadline);
            projectList.add(project);
            Log.i("TF-Kicktrack", "project is: " + project.toString());
        }

        // The list is empty when the page holds no project boxes.
        return projectList;
    }
}
