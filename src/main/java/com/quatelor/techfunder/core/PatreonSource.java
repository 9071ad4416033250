/*
 * Reads Patreon creators as Project objects by scraping Patreon pages with jsoup. fetchProjects
 * takes one of two paths. For SEARCH it loads the search page, cuts the Algolia key and
 * application id out of the page text and maps the returned hits. For other list types it loads a
 * featured category page from buildListUrl and parses each creationBox element. searchProjects and
 * loadList both feed fetchProjects, parseProject fills one project from a creator page, and
 * loadProfile copies a user's name, avatar and featured links into a ProfileLoader. Every amount
 * is treated as USD and every deadline is set to the current time.
 */
package com.quatelor.techfunder.core;

import android.util.Log;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.money.BigMoney;
import org.joda.money.CurrencyUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PatreonSource implements PlatformProvider {

    private String patreonBaseUrl = "https://www.patreon.com";
    private String patreonHost = "patreon.com";
    private String algoliaQueriesUrl = "https://YOUR_ALGOLIA_APP_ID.algolia.io/1/indexes/*/queries";
    private String technologyUrl = "https://www.patreon.com/featured?cat=11";
    private String designUrl = "https://www.patreon.com/featured?cat=13";
    private String gamesUrl = "https://www.patreon.com/featured?cat=8";
    private String artUrl = "https://www.patreon.com/featured?cat=5";
    private String mediaUrl = "https://www.patreon.com/featured?cat=7";
    private String comicsUrl = "https://www.patreon.com/featured?cat=4";
    private String danceUrl = "https://www.patreon.com/featured?cat=14";
    private String filmUrl = "https://www.patreon.com/featured?cat=1";
    private String musicUrl = "https://www.patreon.com/featured?cat=2";
    private String photographyUrl = "https://www.patreon.com/featured?cat=9";
    private String publishingUrl = "https://www.patreon.com/featured?cat=3";
    /**
     * Dance and theater share the same cat value, so both categories load the same featured page.
     */
    private String theaterUrl = "https://www.patreon.com/featured?cat=14";
    private String sourceName = "Patreon";
    /**
     * fetchProjects appends the query text straight after "q=".
     */
    private String searchUrl = "https://www.patreon.com/search?t=creations&q=";
    /**
     * loadProfile appends the user id straight after "u=".
     */
    private String profileUrlPrefix = "https://www.patreon.com/user?u=";
    private String activitiesPath = "/activities";


    /**
     * Returns null when the fetch fails, when buildListUrl gives the "EMPTY" marker, when a search
     * key marker is missing, or when the search request fails. Otherwise it returns a list, which
     * may be empty. Only non-search projects record the page number.
     */
    private ArrayList fetchProjects(ListType listType, int page, String query, String category){

        ArrayList<Project> projectList = new ArrayList();
        Document doc = null;
        try {
            Connection connect;
            if (listType == ListType.SEARCH){
                // The category is passed as null; the SEARCH case returns before any category is
                // read.
                String searchQueries = buildListUrl(listType, null);
                connect = Jsoup.connect(searchQueries + query);
            } else {
                String listUrl = buildListUrl(listType,category);
                // "EMPTY" is the marker that buildListUrl's default case returns for list types it
                // has no page for.
                if (listUrl == "EMPTY"){
                    return null;
                } else {
                    connect = Jsoup.connect(listUrl);
                }
            }
            connect.timeout(Project.DEFAULT_TIMEOUT_MS);
            doc = connect.get();
        } catch (IOException e){
            Log.e("TF-"+sourceName,"Projects import failed for type" + listType.toString(),e);
            return null;
        }

        if (listType == ListType.SEARCH){
            // doc.toString() gives the whole serialized page, scripts included, which is where the
            // key markers are searched for.
            String pageHtml = doc.toString();

            //dirty scraping
            String apiKey = "";
            // For text like "X-Algolia-API-Key": "abc", the colon after the marker and the first
            // comma after it bound the value.
            int begin = pageHtml.indexOf("X-Algolia-API-Key");
            if (begin < 0)
                return null;

            int s1 = pageHtml.indexOf(":",begin);
            // s2 - 1 stops before the character in front of the comma, the closing quote, so the
            // slice trims to "abc" with only its opening quote left.
            int s2 = pageHtml.indexOf(",",begin);
            apiKey = pageHtml.substring(s1 + 1, s2 - 1).trim();
            apiKey = apiKey.substring(1); // drop the opening quote

            String applicationId = "";
            begin = pageHtml.indexOf("X-Algolia-Application-Id");
            if (begin < 0)
                return null;

            s1 = pageHtml.indexOf(":",begin);
            // The first quote after the colon opens the value and the next one closes it, so s2
            // lands on the closing quote.
            s2 = pageHtml.indexOf("\"",pageHtml.indexOf("\"",s1)+1);
            applicationId = pageHtml.substring(s1+ 1, s2).trim();
            applicationId = applicationId.substring(1); // drop the opening quote

            JSONArray campaignList;
            // The hits of the first result set are read. Any exception while building the request
            // or reading the JSON returns null for the whole search.
            try {
                // Algolia
                com.a.a.a.a client = new com.a.a.a.a(applicationId, apiKey);
                List<com.a.a.a.c> queries = new ArrayList<com.a.a.a.c>();
                queries.add(new com.a.a.a.c("campaigns",new com.a.a.a.m(query).d(10)));
                JSONObject resultJson = client.b(queries);
                campaignList = resultJson.getJSONArray("results").getJSONObject(0).getJSONArray("hits");
            } catch(Exception e){
                Log.e("TF-"+sourceName,"Projects search failed",e);
                return null;
            }


            // Each hit has its own try, so a hit with a missing or malformed field is logged and
            // skipped while the rest are kept.
            for (int i=0;i< campaignList.length();i++){
                try {
                    Project project = new Project(Platform.PATREON);
                    Log.i("TF-",campaignList.getJSONObject(i).toString());
                    project.setTitle(campaignList.getJSONObject(i).getString("creator_name"));
                    project.setDescription( campaignList.getJSONObject(i).getString("creation_name"));
                    // "http:" is prepended to the image value as given.
                    project.setThumbnail("http:" + campaignList.getJSONObject(i).getString("image"));
                    project.setUrl(campaignList.getJSONObject(i).getString("url"));
                    // patron_count is read as a string and then parsed as a long.
                    project.setBackers(Long.parseLong(campaignList.getJSONObject(i).getString("patron_count")));
                    String earnings = campaignList.getJSONObject(i).getString("pledges_total_cents");

                    long whole = 0;
                    // The last two digits, the cents, are dropped, so "1234567" gives 12345. "null",
                    // or a value of two digits or fewer, gives 0.
                    if ((!earnings.equals("null")) && (earnings.length()>2)){
                        whole = Long.parseLong(earnings.substring(0,earnings.length() - 2));
                    } else
                        earnings = "00";

                    project.setDollars(BigMoney.ofMajor(CurrencyUnit.getInstance(CurrencyUnit.USD.toString()), whole));
                    // Shows the same whole-unit figure, so "1234567" gives "USD 12345". When
                    // earnings was reset to "00", the amount after "USD " is empty.
                    project.setRaised(CurrencyUnit.USD.toString() + " " + earnings.substring(0,earnings.length() - 2));

                    // Search results get no page number, and their deadline is the current time.
                    project.setDeadline(Calendar.getInstance());
                    projectList.add(project);
                } catch (Exception e){
                    Log.e("TF-" + sourceName, "Projects search failed", e);
                }
            }

        } else {
            Elements projectElems = null;
            // Each creationBox element becomes one project.
            projectElems = doc.getElementsByClass("creationBox");

            int s = projectElems.size();
            Log.i("TF-" + sourceName, "Entering loop, size is " + s);
            for (int i = 0; i < s; i++) {
                Project project = new Project(Platform.PATREON);
                project.setPage(page);
                Element div;

                //description
                div = projectElems.get(i).getElementsByClass("cbTitle").first();
                // The creation title goes into the description, and the creator link text below
                // goes into the title.
                String description = div.text();
                project.setDescription(description);

                //title
                div = projectElems.get(i).getElementsByClass("cbCreatorDate").first();
                Element creatorE = div.getElementsByTag("a").first();
                String creator = creatorE.text();
                project.setTitle(creator);

                //url
                String url = creatorE.attr("href");
                // A relative href such as "/user?u=5" gets the Patreon base prefix; one that
                // already names the host is kept.
                if (!url.contains(patreonHost)) url = patreonBaseUrl + url;
                project.setUrl(url);

                //target & backers
                div = projectElems.get(i).getElementsByClass("cbData").first();
                Elements spans = div.getElementsByTag("span");
                // A box with fewer than three spans in cbData gets a zero target, "USD 0" and zero
                // dollars.
                if (spans.size() >= 3) {
                    Element spanTarget = spans.get(2);
                    String target = spanTarget.text();
                    target = target.substring(0, target.lastIndexOf("%")).replaceAll(",", "");
                    // Commas and dots are both removed, so "1,234%" gives 1234 and "12.5%" gives
                    // 125.
                    target = target.replaceAll("\\.", "");
                    project.setTarget(Integer.parseInt(target));
                    String totalBackers = spans.get(0).text();
                    // The first span holds the patron count and the second the amount raised.
                    project.setBackers(Long.parseLong(totalBackers));

                    //raised
                    String totalRaised = spans.get(1).text();
                    // The first character, the currency symbol, is dropped; the amount is always
                    // recorded as USD.
                    totalRaised = totalRaised.substring(1).trim();
                    String currency = CurrencyUnit.USD.toString();
                    project.setRaised(currency.toUpperCase() + " " + totalRaised);
                    long converted;
                    if (totalRaised.contains(".")){
                        String plainRaised = totalRaised.replaceAll(",","");
                        // The fraction is cut off, so "1,234.56" gives 1234.
                        converted = Long.parseLong(plainRaised.substring(0,plainRaised.indexOf(".")));
                    } else {
                        converted = Long.parseLong(totalRaised.replaceAll(",",""));
                    }
                    BigMoney money = BigMoney.ofMajor(CurrencyUnit.getInstance(currency.toUpperCase(Locale.US)), converted);
                    if (money.getCurrencyUnit() != CurrencyUnit.USD) {
                        double rate = CurrencyConverter.toUsdRate(money.getCurrencyUnit());
                        money = money.convertedTo(CurrencyUnit.USD, BigDecimal.valueOf(rate));
                    }

                    project.setDollars(money);
                } else {
                    project.setTarget(0);
                    project.setRaised("USD 0");
                    project.setDollars(BigMoney.ofMajor(CurrencyUnit.getInstance("USD"), 0));
                }

                //Image
                div = projectElems.get(i).getElementsByClass("cbImage").first();
                // The thumbnail comes from the inline style, as in background-image:
                // url('//path/img.png').
                String thumb = div.attr("style");
                int istart = thumb.indexOf("url('");
                // The slice starts 5 characters after the index of "url('", just past it, and ends
                // at the next single quote.
                thumb = thumb.substring(istart + 5,thumb.indexOf("'",istart+6));
                // A protocol-relative value gains the "http:" scheme.
                thumb = "http:" + thumb;
                project.setThumbnail(thumb);

                //deadline
                project.setDeadline(Calendar.getInstance());

                projectList.add(project);
            }
        }

        return projectList;
    }

    @Override
    public int loadProfile(ProfileLoader loader) {
        // Stays 0 on success; the failure paths return -1 or -2 directly.
        int returnCode = 0;

        // The user id in the URL is whatever loader.getUserId() returns.
        String profileUrl = profileUrlPrefix + loader.getUserId();
        Document profileDoc = null;
        try {
            Connection connect = Jsoup.connect(profileUrl);
            connect.timeout(Project.DEFAULT_TIMEOUT_MS);
            profileDoc = connect.get();
        } catch (IOException e){
            Log.e(sourceName,"Profile import error: " + profileUrl,e);
            // -1 means the profile page could not be fetched.
            return -1;
        }

        // get profile name
        Elements div = profileDoc.getElementsByAttributeValue("property", "og:title");
        // Without an og:title meta tag the profile counts as not found (-2), and nothing is set on
        // the loader.
        if (div.size() == 0){
            Log.e(sourceName,"Profile not found");
            return -2;
        }

        String profileName = div.first().attr("content");
        Log.i(sourceName,"profile is " + profileName);
        loader.setProfileName(profileName);

        // get user avatar
        div = profileDoc.getElementsByAttributeValue("property", "og:image");
        String avatar = "";
        if (div.size() > 0){
            avatar = div.first().attr("content");
        }
        // setUrl is always called, with an empty string when the page has no og:image tag.
        loader.setUrl(avatar);

        //get backed projects
        Elements projectElems = profileDoc.getElementsByClass("featuredTitle");
        Set<String> profileKeys = new HashSet<>();

        // The first link in each featuredTitle element gives one key, and the Set keeps each
        // distinct href once.
        for (int i = 0; i < projectElems.size(); i++) {
            Element a = projectElems.get(i).getElementsByTag("a").first();
            String href = a.attr("href");
            Log.i("TF-" + sourceName, "Project found in profile: " + href);
            if (!profileKeys.contains(href))
                profileKeys.add(href);
        }

        // The set is passed even when empty, so a profile with no featured links still returns 0.
        loader.setProfileKeys(profileKeys);
        return returnCode;
    }

    @Override
    public String descriptionUrl(String url) {
        // A creator page serves as its own description page.
        return url;
    }

    @Override
    public String pageParameter(int page){
        // No paging parameter exists, so every page number yields the same URL.
        return "";
    }

    @Override
    public String buildListUrl(ListType listType, String category){
        // POPULAR checks the category names in this order and the first one contained in the
        // argument wins. The argument must be non-null for POPULAR.
        switch(listType) {
            case POPULAR:
                if (category.contains(Category.TECHNOLOGY.toString())){
                    return technologyUrl;
                } else if (category.contains(Category.DESIGN.toString())){
                    return designUrl;
                } else if (category.contains(Category.GAMES.toString())){
                    return gamesUrl;
                } else if (category.contains(Category.ART.toString())){
                    return artUrl;
                } else if (category.contains(Category.COMICS.toString())){
                    return comicsUrl;
                } else if (category.contains(Category.DANCE.toString())){
                    return danceUrl;
                } else if (category.contains(Category.FILM.toString())){
                    return filmUrl;
                } else if (category.contains(Category.MUSIC.toString())){
                    return musicUrl;
                } else if (category.contains(Category.PHOTOGRAPHY.toString())){
                    return photographyUrl;
                } else if (category.contains(Category.PUBLISHING.toString())){
                    return publishingUrl;
                } else if (category.contains(Category.THEATER.toString())){
                    return theaterUrl;
                } else if (category.contains(Category.MEDIA.toString())){
                    return mediaUrl;
                }
            case SEARCH:
                // Only the search prefix is returned; fetchProjects appends the query text.
                Log.i("TF-Patreon", "search url is " + searchUrl);
                return searchUrl;
            default:
                // Checked by fetchProjects, which then returns null.
                return "EMPTY";
        }
    };

    @Override
    public ArrayList searchProjects(ListType listType, int page, String query){
        // The query string fills both slots: SEARCH reads the query, the other types the category.
        return fetchProjects(listType, page, query, query);
    }

    @Override
    public boolean matchesUrl(String url){
        Log.i("TF-" + sourceName, "Patreon - is project called for " + url);
        // True for any URL containing the host text anywhere, subdomains included.
        if (url.contains(patreonHost))
            return true;
        return false;
    }

    /**
     * Loads a single Patreon creator page and builds a project from it.
     */
    @Override
    public Project parseProject(String url) {
        // The URL is stored before the fetch; a failed fetch returns null.
        Project project = new Project(Platform.PATREON);
        Log.i("TF-" + sourceName, "importing project " + url);

        project.setUrl(url);

        Document doc = null;
        try {
            Connection connect = Jsoup.connect(url);
            connect.timeout(Project.DEFAULT_TIMEOUT_MS);
            doc = connect.get();
        } catch (IOException e){
            Log.e("TF-" + sourceName,"Project import failed for url " + url,e);
            return null;
        }

        //title
        Elements div = doc.getElementsByAttributeValue("property", "og:title");
        // Only the network fetch is guarded. For parsing to finish, the page must contain
        // og:title, mainmiddlePan with creatorTitle and an h1, totalPatrons, totalEarnings and
        // og:image.
        String title = div.first().attr("content");
        project.setTitle(title);

        //description
        Element about = doc.getElementById("mainmiddlePan");
        // Creator name and first h1 are joined with a space to form the description.
        Element tag = about.getElementById("creatorTitle");
        String creator = tag.text();
        Elements allTags = about.getElementsByTag("h1");
        String headline = allTags.first().text();
        project.setDescription(creator + " " + headline);

        //backers
        Element medals = about.getElementById("totalPatrons");
        // totalPatrons must hold plain digits for the parse to succeed.
        long backers = Long.parseLong(medals.text());
        project.setBackers(backers);

        //raised
        Element earnings = about.getElementById("totalEarnings");
        String totalRaised = earnings.text().trim();

        String currency = CurrencyUnit.USD.toString();
        project.setRaised(currency.toUpperCase() + " " + totalRaised);
        long converted;
        String plainRaised = totalRaised.replaceAll(",","");
        // The fraction is dropped after commas are removed, so "$1,234.56" becomes "$1234".
        totalRaised = (totalRaised.contains(".")) ? plainRaised.substring(0,plainRaised.indexOf("."))
                : totalRaised.replaceAll(",","");
        // Any remaining non-digits, such as the currency symbol, are removed, so the example gives
        // 1234.
        converted =  Long.parseLong(totalRaised.replaceAll("[^0-9]",""));
        BigMoney money = BigMoney.ofMajor(CurrencyUnit.getInstance(currency.toUpperCase(Locale.US)), converted);
        if (money.getCurrencyUnit() != CurrencyUnit.USD) {
            double rate = CurrencyConverter.toUsdRate(money.getCurrencyUnit());
            money = money.convertedTo(CurrencyUnit.USD, BigDecimal.valueOf(rate));
        }
        project.setDollars(money);

        //deadline
        project.setDeadline(Calendar.getInstance());

        // profileImg
        div = doc.getElementsByAttributeValue("property", "og:image");
        // The og:image content becomes the thumbnail as given.
        String profileImg = div.first().attr("content");
        project.setThumbnail(profileImg);

        try {
            //video
            String s = doc.toString();
            // The video is searched for in the raw page text: the first "src=" after the
            // embedVideo assignment is found, then the quoted value after it is taken.
            int istart = s.indexOf("var embedVideo =");
            istart = s.indexOf("src=",istart);
            String video = s.substring(s.indexOf("\"",istart) + 1,s.indexOf("\"",istart+6));
            video = video.substring(video.indexOf("src=")+4,video.indexOf("\\u0026amp;"));
            // The cut text is still percent-encoded and is decoded with ISO-8859-1.
            video = URLDecoder.decode(video,"ISO-8859-1");
            project.setVideoUrl(video);
        } catch(Exception e){
            // Any failure in the video steps, such as a marker that is absent, only leaves the
            // video URL unset.
            Log.i("TF-Patreon", "no video found");
        }

        return project;
    }

    @Override
    public ArrayList loadList(ListType listType, String query){
        // Spaces become "+" for the search URL, and the query must be non-null; other types read
        // it as the category. The page is always 0.
        return fetchProjects(listType, 0, query.replaceAll(" ", "+"), query);
    }
}
