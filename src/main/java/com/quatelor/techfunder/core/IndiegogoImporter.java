/*
 * Turns campaign data from the crowdfunding site into Project, Perk and ProfileLoader objects.
 * Listing and search requests go through buildListUrl, which fills an explore-API template with a
 * category and a filter. fetchProjectPage or parseProjects then map the entries of the JSON
 * "campaigns" array to Projects, each with a USD amount and a deadline counted in days from today.
 * The two parseProject overloads read a single campaign page. They take title, description and
 * thumbnail from og meta tags, and cut JSON out of script text for the raised amount, goal
 * percentage, days left, video and, in one overload, perks. loadProfile and parseProfile read a
 * profile page for a name, a picture and the set of campaign URLs it links. Apart from the context
 * field, the shared state is only fixed strings, so the methods need no particular call order.
 */
package com.quatelor.techfunder.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.joda.money.BigMoney;
import org.joda.money.CurrencyUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class IndiegogoImporter implements PlatformProvider {

	Context context;
	private String storyHash="#/story";
	/**
	 * Prefixed to the relative campaign paths from the API and to the hrefs found on profile
	 * pages, turning each into an absolute address.
	 */
	private String baseUrl="http://www.indiegogo.com";
	private String shortUrlHost="//igg.me";
	private String siteDomain="indiegogo.com";
	private String storyFragment="#/story";

	/**
	 * Appended to a campaign URL when a perk's contribute button has no usable href.
	 */
	private String selectPerkPath="/contributions/new/#/select-perk";
	private String unusedMarker ="pinw";
	/**
	 * The video id from the page's main_video_info JSON is appended to one of these two embed
	 * prefixes.
	 */
	private String youtubeEmbedUrl="https://www.youtube.com/embed/";
	private String vimeoEmbedUrl="https://player.vimeo.com/video/";

	/**
	 * Values for the filter_quick parameter. In buildListUrl, POPULAR uses the first, NEW the
	 * second and LAST the third.
	 */
	private String popularFilter = "popular_all";
	private String newFilter = "new";
	private String countdownFilter = "countdown";

	/**
	 * buildListUrl replaces %CATEGORY% and %FILTER%. The URL ends with per_page= so the caller can
	 * append pageParameter's value directly.
	 */
	private String exploreUrlTemplate="https://www.indiegogo.com/private_api/explore?experiment=true&filter_category=%CATEGORY%&filter_funding=&filter_percent_funded=&filter_quick=%FILTER%&filter_status=&locale=en&per_page=";
	/**
	 * Search has a fixed page size of 10 and ends with search_text=, to which fetchProjectPage and
	 * buildFetchUrl append the query as given.
	 */
	private String searchUrl = "https://www.indiegogo.com/private_api/explore?experiment=true&filter_funding=&filter_percent_funded=&filter_status=&locale=en&per_page=10&search_text=";

	/**
	 * Names sent as filter_category. buildListUrl picks each one by the Category whose name the
	 * caller's category string contains.
	 */
	private String technologyCategory ="Technology";
	private String designCategory ="Design";
	private String gamingCategory ="Gaming";
	private String artCategory ="Art";
	private String comicCategory ="Comic";
	private String danceCategory ="Dance";
	private String fashionCategory ="Fashion";
	private String filmCategory ="Film";
	private String foodCategory ="Food";
	private String musicCategory ="Music";
	private String photographyCategory ="Photography";
	private String writingCategory ="Writing";
	private String theatreCategory ="Theatre";
	private String transmediaCategory ="Transmedia";

	/**
	 * profileUrl places the profile name between this prefix and activitiesPath.
	 */
	private String profileBaseUrl = "http://www.indiegogo.com/individuals/";
	private String activitiesPath = "/activities";

	/* (non-Javadoc)
	 * @see PlatformProvider#pageParameter(int)
	 */
	@Override
	public String pageParameter(int page)
	{
		// Ten times the page number, used as the per_page value: page 3 gives "30", so the listing
		// URL ends in per_page=30.
		return Integer.toString(page*10);
	}

	/**
	 * Search URLs end with search_text= and take the keyword, while listing URLs end with
	 * per_page= and take the page size from pageParameter.
	 */
	public String buildFetchUrl(ListType type,int page,String keyword, String category){

        String url;

        // SEARCH passes null as the category because buildListUrl's SEARCH case never reads it.
        // Every other type needs a non-null category.
        if(type==ListType.SEARCH)
        {
            // The keyword is appended unchanged; spaces are turned into "+" only in loadList.
            url=buildListUrl(type,null)+keyword;
        }
        else
        {
            url=buildListUrl(type,category)+pageParameter(page);
        }

        Log.v("TF-IGG", "url is " + url);
		return url;
	}

	/**
	 * Downloads one response from the explore API and maps it the same way parseProjects does.
	 * Returns null when the request or body read throws IOException, or when the body lacks a
	 * "campaigns" array. A campaign whose fields fail to parse is logged and left out, so the list
	 * can be shorter than the response, or empty.
	 */
	private ArrayList fetchProjectPage(ListType type,int pageNo,String query,String category){

		ArrayList projectList = new ArrayList();
		String url;
		try{
			// A new client is created per call, so nothing is shared between fetches.
			HttpClient httpclient = new DefaultHttpClient();
			if(type==ListType.SEARCH)
			{
				url=buildListUrl(type,null)+query;
			}
			else
			{
				url=buildListUrl(type,category)+pageParameter(pageNo);
			}
			Log.v("TF-IGG", "url is "+url);
			HttpResponse response = httpclient.execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
				
			JSONObject json=null;
			JSONArray	jsonList	=null;
			// The whole body is read as a string first. A body that is not a JSON object, such as
			// an HTML error page, ends in the JSONException branch and returns null.
			String jsonString = EntityUtils.toString(entity);
		    try {
				json = new JSONObject(jsonString);
				jsonList = json.getJSONArray("campaigns");
			} catch (JSONException e) {
				Log.e("TF-Indiegogo", "Projects category failed",e);
				return null;
			}
		    for(int i=0;i<jsonList.length();i++)
	    	{
	    		try{
		    		Project newProject = new Project(Platform.INDIEGOGO);
		    		Log.v("TF- IGG-JSON", jsonList.getJSONObject(i).toString());
		    		newProject.setTitle(jsonList.getJSONObject(i).getString("title"));
					newProject.setDescription(jsonList.getJSONObject(i).getString("tagline"));
					newProject.setThumbnail(jsonList.getJSONObject(i).getString("compressed_image_url"));
					newProject.setUrl(baseUrl+jsonList.getJSONObject(i).getString("url"));
					// collected_percentage arrives as text such as "1,234%". Stripping gives
					// "1234", and the int 1234 is stored as the target.
					String percentage = jsonList.getJSONObject(i).getString("collected_percentage").replace("%", "").replace(",", "");
					newProject.setTarget(Integer.parseInt(percentage));
					String amount=jsonList.getJSONObject(i).getString("balance");
					String currencyCode=jsonList.getJSONObject(i).getString("currency_code");
					amount = amount.substring(1);//wipes the currency symbol
					// The raised value keeps its display form: balance "$12,345" with code "usd"
					// gives "USD 12,345". A symbol longer than one character leaves text that
					// Long.parseLong below rejects, which drops the campaign.
					newProject.setRaised(currencyCode.toUpperCase()+" "+amount);
					// Only whole units are kept: "12,345" parses to 12345, and a decimal part
					// would throw and drop the campaign.
					long num = Long.parseLong(amount.replaceAll(",", "").trim());
					// An unknown currency code makes getInstance throw, which also drops the
					// campaign.
					BigMoney money = BigMoney.ofMajor(
                            CurrencyUnit.getInstance(currencyCode.toUpperCase(java.util.Locale.US)),num);
					// Non-USD amounts are converted with the rate CurrencyConverter.toUsdRate
					// returns for their currency, so setDollars receives a USD amount.
					if(money.getCurrencyUnit()!=CurrencyUnit.USD)
					{
						double rate = CurrencyConverter.toUsdRate(money.getCurrencyUnit());
						money = money.convertedTo(CurrencyUnit.USD, BigDecimal.valueOf(rate));
					}
					newProject.setDollars(money);
					// Takes the leading number of amt_time_left, e.g. "12" from "12 days left".
					// Text with no space makes substring throw and drops the campaign.
					String timeLeftStr=jsonList.getJSONObject(i).getString("amt_time_left")
                            .trim().substring(0, jsonList.getJSONObject(i).getString("amt_time_left")
									.indexOf(" "));
					// The deadline starts from today with hour, minute and second zeroed; the
					// milliseconds field is not reset.
					Calendar timeLeftCalendar = Calendar.getInstance();
					timeLeftCalendar.set(Calendar.HOUR_OF_DAY, 0);
					timeLeftCalendar.set(Calendar.MINUTE, 0);
					timeLeftCalendar.set(Calendar.SECOND, 0);
					// For "No time left" the deadline stays today, and the "No" prefix is never
					// parsed. A "days" value is added as is. Any other unit is treated as hours
					// and divided by 24 with integer division, so "36 hours left" adds 1 day and
					// "5 hours left" adds none.
					if(!jsonList.getJSONObject(i).getString("amt_time_left").contains("No time left"))
					{
										if(jsonList.getJSONObject(i).getString("amt_time_left").contains("days"))
										{
											timeLeftCalendar.add(Calendar.DAY_OF_MONTH,Integer.parseInt(timeLeftStr));
										}
										else
										{
											timeLeftCalendar.add(Calendar.DAY_OF_MONTH,Integer.parseInt(timeLeftStr)/24);
										}
					}
					newProject.setDeadline(timeLeftCalendar);
					// The description URL is the campaign URL with the story fragment from
					// descriptionUrl.
					newProject.setUrlDescription(descriptionUrl(newProject.getUrl()));
                    Log.v("TF-Indiegogo", "description url is " + newProject.getUrlDescription());
					projectList.add(newProject);
		    	}catch(Exception e)
		    	{
		    		Log.e("TF-Indiegogo", "Projects category failed unmarshalling json",e);
		    	}
	    	}
			
		}catch(IOException e)
    	{
    		Log.e("TF-Indiegogo", "Projects import failed for type"+type.toString(),e);
    		return null;
    	}
    	
		return projectList;
	}

	/**
	 * Performs the same mapping as fetchProjectPage on a response body the caller already holds.
	 * Returns null when rawData is not a JSON object with a "campaigns" array. Otherwise it
	 * returns one Project per campaign that parses, and campaigns that fail are logged and
	 * skipped.
	 */
	public ArrayList parseProjects(String rawData)
	{
		ArrayList projectList = new ArrayList();
		JSONObject json=null;
		JSONArray jsonList=null;
		try{
		json = new JSONObject(rawData);
		jsonList = json.getJSONArray("campaigns");
		}
		catch (JSONException e) {
			Log.e("TF-Indiegogo", "Projects category failed",e);
			return null;
		}
	    for(int i=0;i<jsonList.length();i++)
    	{
    		try{
	    		Project newProject = new Project(Platform.INDIEGOGO);
	    		Log.v("TF- IGG-JSON", jsonList.getJSONObject(i).toString());
	    		newProject.setTitle(jsonList.getJSONObject(i).getString("title"));
				newProject.setDescription(jsonList.getJSONObject(i).getString("tagline"));
				newProject.setThumbnail(jsonList.getJSONObject(i).getString("compressed_image_url"));
				newProject.setUrl(baseUrl+jsonList.getJSONObject(i).getString("url"));
				String percentage = jsonList.getJSONObject(i).getString("collected_percentage").replace("%", "").replace(",", "");
				newProject.setTarget(Integer.parseInt(percentage));
				String amount=jsonList.getJSONObject(i).getString("balance");
				String currencyCode=jsonList.getJSONObject(i).getString("currency_code");
				amount = amount.substring(1);//wipes the currency symbol
				newProject.setRaised(currencyCode.toUpperCase()+" "+amount);
				long num = Long.parseLong(amount.replaceAll(",", "").trim());
				BigMoney money = BigMoney.ofMajor(
                        CurrencyUnit.getInstance(currencyCode.toUpperCase(java.util.Locale.US)),num);
				if(money.getCurrencyUnit()!=CurrencyUnit.USD)
				{
					double rate = CurrencyConverter.toUsdRate(money.getCurrencyUnit());
					money = money.convertedTo(CurrencyUnit.USD, BigDecimal.valueOf(rate));
				}
				newProject.setDollars(money);
				String timeLeftStr=jsonList.getJSONObject(i).getString("amt_time_left")
                        .trim().substring(0, jsonList.getJSONObject(i).getString("amt_time_left")
								.indexOf(" "));
				Calendar timeLeftCalendar = Calendar.getInstance();
				timeLeftCalendar.set(Calendar.HOUR_OF_DAY, 0);
				timeLeftCalendar.set(Calendar.MINUTE, 0);
				timeLeftCalendar.set(Calendar.SECOND, 0);
				if(!jsonList.getJSONObject(i).getString("amt_time_left").contains("No time left"))
				{
									if(jsonList.getJSONObject(i).getString("amt_time_left").contains("days"))
									{
										timeLeftCalendar.add(Calendar.DAY_OF_MONTH,Integer.parseInt(timeLeftStr));
									}
									else
									{
										timeLeftCalendar.add(Calendar.DAY_OF_MONTH,Integer.parseInt(timeLeftStr)/24);
									}
				}
				newProject.setDeadline(timeLeftCalendar);
				newProject.setUrlDescription(descriptionUrl(newProject.getUrl()));
                Log.v("TF-Indiegogo", "description url is " + newProject.getUrlDescription());
				projectList.add(newProject);
	    	}catch(Exception e)
	    	{
	    		Log.e("TF-Indiegogo", "Projects category failed unmarshalling json",e);
	    	}
    	}
		
		return projectList;
	}
	
	/* (non-Javadoc)
	 * @see PlatformProvider#buildListUrl(ListType, java.lang.String)
	 */
	@Override
	public String buildListUrl(ListType type, String category) {
		
		String contentUrl="";
		// POPULAR and NEW have no break after their category chain. A category that matches none
		// of the names falls through into NEW, then LAST, and leaves with no URL.
		switch (type) {
		// Names are tested in a fixed order and the first one contained wins. A category string
		// containing both the DESIGN and FILM names selects Design, because DESIGN is tested
		// first. The category must be non-null here, since contains is called on it.
		case POPULAR:
			if(category.contains(Category.TECHNOLOGY.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", technologyCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.DESIGN.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", designCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.GAMES.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", gamingCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.ART.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", artCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.COMICS.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", comicCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.DANCE.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", danceCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.FASHION.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", fashionCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.FILM.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", filmCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.FOOD.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", foodCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.MUSIC.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", musicCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.PHOTOGRAPHY.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", photographyCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.PUBLISHING.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", writingCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.THEATER.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", theatreCategory).replace("%FILTER%", popularFilter);
				break;
			}
			else if(category.contains(Category.MEDIA.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", transmediaCategory).replace("%FILTER%", popularFilter);
				break;
			}
		// Same name chain as POPULAR, but with the "new" filter.
		case NEW:
			if(category.contains(Category.TECHNOLOGY.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", technologyCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.DESIGN.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", designCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.GAMES.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", gamingCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.ART.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", artCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.COMICS.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", comicCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.DANCE.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", danceCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.FASHION.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", fashionCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.FILM.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", filmCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.FOOD.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", foodCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.MUSIC.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", musicCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.PHOTOGRAPHY.toString()))
			{
                contentUrl = exploreUrlTemplate.replace("%CATEGORY%", photographyCategory).replace("%FILTER%", newFilter);
                break;
            }
			else if(category.contains(Category.PUBLISHING.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", writingCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.THEATER.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", theatreCategory).replace("%FILTER%", newFilter);
				break;
			}
			else if(category.contains(Category.MEDIA.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", transmediaCategory).replace("%FILTER%", newFilter);
				break;
			}
		// Same name chain again, with the countdown filter.
		case LAST:
			if(category.contains(Category.TECHNOLOGY.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", technologyCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.DESIGN.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", designCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.GAMES.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", gamingCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.ART.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", artCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.COMICS.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", comicCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.DANCE.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", danceCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.FASHION.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", fashionCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.FILM.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", filmCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.FOOD.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", foodCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.MUSIC.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", musicCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.PHOTOGRAPHY.toString()))
			{
                contentUrl = exploreUrlTemplate.replace("%CATEGORY%", photographyCategory).replace("%FILTER%", countdownFilter);
                break;
            }
			else if(category.contains(Category.PUBLISHING.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", writingCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.THEATER.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", theatreCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			else if(category.contains(Category.MEDIA.toString()))
			{
				contentUrl = exploreUrlTemplate.replace("%CATEGORY%", transmediaCategory).replace("%FILTER%", countdownFilter);
				break;
			}
			break;
		// The category is ignored; the caller appends the query to the search_text= ending.
		case SEARCH:
			contentUrl=searchUrl;
			break;
		default:
			contentUrl=technologyCategory;
			break;
		}
		
		return contentUrl;
	}

	@Override
	public ArrayList searchProjects(ListType type, int page, String keywords)
	{
		// The keywords fill both the query and the category: SEARCH reads the query, the other
		// types the category.
		return fetchProjectPage(type,page,keywords,keywords);
	}

	public void setContext(Context ctx)
	{
		context=ctx;
	}

    /**
     * Substring test for either siteDomain or the short-link host, so scheme and path do not
     * matter. A null url throws.
     */
    @Override
    public boolean matchesUrl(String url)
    {
        return (url.contains(siteDomain)|| url.contains(shortUrlHost));
    }

    /**
     * Builds a Project from HTML the caller has already downloaded, searching the text of all
     * script tags. Each scraping step runs in its own try, so a missing JSON block loses only its
     * own fields. Missing stats give target 100 and a deadline of now, a missing video leaves the
     * video URL as the Project had it, and missing perks give an empty list. The og:title,
     * og:description and og:image lookups have no such guard: if a tag is absent, first() returns
     * null and the method throws.
     */
    public Project parseProject(String page, String url)
    {

        Project importedProject = new Project(Platform.INDIEGOGO);
        importedProject.setUrl(url);
        importedProject.setUrlDescription(descriptionUrl(importedProject.getUrl()));
        Document doc=Jsoup.parse(page);
        importedProject.setTitle(doc.getElementsByAttributeValue("property", "og:title").first().attr("content"));
        importedProject.setDescription(doc.getElementsByAttributeValue("property", "og:description").first().attr("content"));
        Log.v("TF-Indiegogo", "looking for json");
        //contents of all script tags
        Elements jsonElem = doc.getElementsByTag("script");
        // Elements.html() joins the inner HTML of every script tag, so the markers searched below
        // may sit in any of them.
        String parsedHtml = jsonElem.html();

        //get json
        try {
            // If the marker is absent, indexOf returns -1 and the search for "{" starts at the
            // beginning of the script text. A missing "};" or a non-numeric value ends up in the
            // catch below.
            int start = parsedHtml.indexOf("{", parsedHtml.indexOf("tealium_data_layer"));
            // The cut runs to the first "};" after start. end + 1 keeps the closing brace and
            // drops the semicolon.
            int end = parsedHtml.indexOf("};", start);
            String json = parsedHtml.substring(start, end + 1);
            Log.v("TF-IGG-Json", json);
            JSONObject projectJson = new JSONObject(json);
            // The raised amount is read as a string and formatted without decimals. With default
            // DecimalFormat rounding, 12345.6 becomes "12,346", using the default locale's
            // grouping separator.
            double raw = Double.parseDouble(projectJson.getString("campaign_raised_amount"));
            DecimalFormat formatter = new DecimalFormat("#,###");
            String formatted = formatter.format(raw);
            importedProject.setRaised(projectJson.getString("site_currency").toUpperCase() + " " + formatted);
            // campaign_percent_of_goal is a fraction: "1.5" times 100 rounds to a target of 150.
            importedProject.setTarget(Math.round(Float.parseFloat(projectJson.getString("campaign_percent_of_goal")) * 100.0F));
            Calendar campaignDeadline = Calendar.getInstance();
            int daysLeft = Integer.parseInt(projectJson.getString("campaign_days_left"));
            // Zero days left puts the deadline one day in the past instead of today. Other values,
            // including negative ones, are added as given.
            campaignDeadline.add(Calendar.DAY_OF_MONTH, daysLeft==0 ? -1 : daysLeft);
            importedProject.setDeadline(campaignDeadline);

        }catch (Exception e)
        {
            importedProject.setTarget(100);
            importedProject.setDeadline(Calendar.getInstance());
            Log.e("TF-Indiegogo", "Could not find json in project " + url, e);
        }

        //find the video json and get the video link
        try {
            // The object ends at the first "}", so the video JSON must contain no nested object.
            // If main_video_info is absent, the search starts at the beginning and may take
            // another object, whose missing keys then throw into the catch.
            int start = parsedHtml.indexOf("{", parsedHtml.indexOf("main_video_info"));
            int end = parsedHtml.indexOf("}", start);
            String json = parsedHtml.substring(start, end + 1);
            Log.v("TF-IGG-Json", json);
            JSONObject videoJson = new JSONObject(json.trim());
            String type = videoJson.getString("type");
            String id = videoJson.getString("id");
            if(type.contains("youtube"))
            {
                // Types other than YouTube or Vimeo leave the video URL unchanged.
                importedProject.setVideoUrl(youtubeEmbedUrl+id);
            }
            // This test runs after the YouTube one, so a type containing both words ends up with
            // the Vimeo URL.
            if(type.contains("vimeo"))
            {
                importedProject.setVideoUrl(vimeoEmbedUrl+id);
            }
            Log.v("TF-IGG-Json", importedProject.getVideoUrl());

        }catch (Exception e)
        {
            Log.e("TF-Indiegogo", "Could not find video json in project " + url, e);
        }

        importedProject.setThumbnail(doc.getElementsByAttributeValue("property", "og:image").first().attr("content"));

        //find perks json
        ArrayList perks = new ArrayList<>();
        try {
            // If the "perks":[ marker is absent, the outer indexOf returns -1 and the first "["
            // anywhere in the script text is taken.
            int start = parsedHtml.indexOf("[", parsedHtml.indexOf("\"perks\":["));
            // The array is expected to be followed directly by the end of its object and a
            // semicolon. A missing marker makes substring throw into the catch below.
            int end = parsedHtml.indexOf("]};", start);
            String json = parsedHtml.substring(start, end + 1);
            Log.v("TF-IGG-Json", json);
            JSONArray perkJsonArray = new JSONArray(json);
            for (int i = 0; i < perkJsonArray.length(); i++)
            {
                JSONObject jsonPerk = perkJsonArray.getJSONObject(i);
                Perk p = new Perk(Platform.INDIEGOGO);
                p.setTitle(jsonPerk.getString("label"));
                p.setDescription(jsonPerk.getString("description"));
                // The amount is read as an int and stored as its decimal string, so 25 becomes
                // "25". A fractional JSON amount is cut to its integer part by getInt.
                p.setAmount(String.valueOf(jsonPerk.getInt("amount")));
                // A perk that is not available is marked selected, the same flag the other
                // overload sets for sold-out perks.
                p.setSelected(!jsonPerk.getBoolean("available"));
                // The contribution link is the campaign URL followed by /payments/new?perk_id= and
                // the perk id, e.g. perk_id=42 for id 42.
                p.setUrl(importedProject.getUrl()+"/payments/new?perk_id="+String.valueOf(jsonPerk.getInt("id")));
                String indiegogoDate = jsonPerk.getString("estimated_delivery_date");
                // The Z pattern reads numeric offsets without a colon. A date it cannot parse
                // throws, and that stops the loop at this perk.
                SimpleDateFormat inSDF = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US);
                // Output is the abbreviated English month name followed by the four-digit year.
                SimpleDateFormat outSDF = new SimpleDateFormat("MMM yyyy",java.util.Locale.US);

                p.setDeliveryDate(outSDF.format(inSDF.parse(indiegogoDate)));

                perks.add(p);
            }

        }catch (Exception e)
        {
            // Target and deadline keep the values parsed above. Perks added before the failure
            // stay in the list.
            Log.e("TF-Indiegogo", "Could not find perk json in project " + url, e);
        }
        // The list is set even when perk parsing stopped partway.
        importedProject.setPerks(perks);

        Log.v("TF-IGG","imported project is:\n"+importedProject.toString());


        return importedProject;
    }

	/* (non-Javadoc)
	 * @see PlatformProvider#parseProject(java.lang.String)
	 */
	@Override
	public Project parseProject(String projectUrl)
	{
		Project importedProject = new Project(Platform.INDIEGOGO);
		importedProject.setUrl(projectUrl);
		importedProject.setUrlDescription(descriptionUrl(importedProject.getUrl()));
		Document doc;
		try {
			Connection jsoup=Jsoup.connect(projectUrl);
			jsoup.timeout(Project.DEFAULT_TIMEOUT_MS);
			doc=jsoup.get();
		} catch (IOException e) {
			Log.e("TF-Indiegogo","Project import failed for url "+projectUrl,e);
			return null;
		}

		Log.v("TF-Indiegogo", "project imported");

		importedProject.setTitle(doc.getElementsByAttributeValue("property", "og:title").first().attr("content"));


		importedProject.setDescription(doc.getElementsByAttributeValue("property", "og:description").first().attr("content"));
		Log.v("TF-Indiegogo", "looking for json");
        //contents of the first script tag
		Element jsonElem = doc.getElementsByTag("script").first();
		String parsedHtml = jsonElem.html();

        //get json
        try {
			int start = parsedHtml.indexOf("{", parsedHtml.indexOf("tealium_data_layer"));
			int end = parsedHtml.indexOf("};", start);
			String json = parsedHtml.substring(start, end + 1);
			Log.v("TF-IGG-Json", json);
			JSONObject projectJson = new JSONObject(json);
			double raw = Double.parseDouble(projectJson.getString("campaign_raised_amount"));
			DecimalFormat formatter = new DecimalFormat("#,###");
			String formatted = formatter.format(raw);
			importedProject.setRaised(projectJson.getString("site_currency").toUpperCase() + " " + formatted);
			importedProject.setTarget(Math.round(Float.parseFloat(projectJson.getString("campaign_percent_of_goal")) * 100.0F));
			Calendar campaignDeadline = Calendar.getInstance();
			int daysLeft = Integer.parseInt(projectJson.getString("campaign_days_left"));
			campaignDeadline.add(Calendar.DAY_OF_MONTH, daysLeft==0 ? -1 : daysLeft);
			importedProject.setDeadline(campaignDeadline);

		}catch (Exception e)
		{
			importedProject.setTarget(100);
			importedProject.setDeadline(Calendar.getInstance());
			Log.e("TF-Indiegogo", "Could not find json in project " + projectUrl, e);
		}

        //find the video json and get the video link
        try {
            int start = parsedHtml.indexOf("{", parsedHtml.indexOf("main_video_info"));
            int end = parsedHtml.indexOf("}", start);
            String json = parsedHtml.substring(start, end + 1);
            Log.v("TF-IGG-Json", json);
            JSONObject videoJson = new JSONObject(json.trim());
            String type = videoJson.getString("type");
            String id = videoJson.getString("id");
            if(type.contains("youtube"))
            {
                importedProject.setVideoUrl(youtubeEmbedUrl+id);
            }
            if(type.contains("vimeo"))
            {
                importedProject.setVideoUrl(vimeoEmbedUrl+id);
            }
            Log.v("TF-IGG-Json", importedProject.getVideoUrl());

        }catch (Exception e)
        {
            Log.e("TF-Indiegogo", "Could not find video json in project " + projectUrl, e);
        }

		importedProject.setThumbnail(doc.getElementsByAttributeValue("property","og:image").first().attr("content"));
		Elements perkElements = doc.getElementsByClass("i-perk");
        ArrayList perks = new ArrayList();
		// Each perk element's child classes fill in the Perk. A missing child leaves that field as
		// the Perk had it, and the text found is stored as displayed rather than parsed.
		for(Element perkElem:perkElements)
		{
			Perk p = new Perk(Platform.INDIEGOGO);
			Elements elems=perkElem.getElementsByClass("perk-title");
			if(elems.first()!=null)
			{
				p.setTitle(elems.first().text());
			}
			elems=perkElem.getElementsByClass("i-perk-description");
			if(elems.first()!=null)
			{
				p.setDescription(elems.first().text());
			}
			elems=perkElem.getElementsByClass("currency");
			if(elems.first()!=null)
			{
				p.setAmount(elems.first().text());
			}
			elems=perkElem.getElementsByClass("i-perkBottom-value");
			if(elems.first()!=null)
			{
				p.setDeliveryDate(elems.first().text());
			}
			// A soldout child marks the perk selected, the same flag the JSON overload sets for
			// unavailable perks.
			elems=perkElem.getElementsByClass("soldout");
			if(elems.first()!=null)
			{
				p.setSelected(true);
			}
			elems=perkElem.getElementsByClass("i-contribute-button");
			if(elems.first()!=null)
			{
				// Called on the Elements, attr returns the href of the first button that has one,
				// or an empty string. The empty string falls back to the select-perk page.
				p.setUrl(elems.attr("href"));
				if(p.getUrl().isEmpty())
				{
					p.setUrl(importedProject.getUrl() + selectPerkPath);
				}
			}
			perks.add(p);
		}
		importedProject.setPerks(perks);

		Log.v("TF-IGG","imported project is:\n"+importedProject.toString());


		return importedProject;
	}

	/* (non-Javadoc)
	 * @see PlatformProvider#loadList(ListType, java.lang.String)
	 */
	@Override
	public ArrayList loadList(ListType type, String keywords) {
		// Spaces become "+" to form the query string; other types read the keywords as the
		// category. The list always starts at page 0.
		String category = keywords;
		keywords = keywords.replaceAll(" ", "+");
		// Returns null on a failed request, as fetchProjectPage does.
		return fetchProjectPage(type,0,keywords,category);
	}

    //Utils

     @Override
     public String descriptionUrl(String url)
     {
         // The campaign URL with the story fragment appended.
         return url+storyFragment;
     }

    /**
     * For example, profileUrl("abc") gives profileBaseUrl followed by "abc/activities".
     */
    public String profileUrl(String profileName)
    {
        return profileBaseUrl+profileName+activitiesPath;
    }

	/**
	 * Fetches the activities page for the loader's user id and fills the loader in place. Returns
	 * 0 on success, -1 when the fetch throws IOException and -2 when no og:title tag exists. On -1
	 * or -2 nothing has been set on the loader; on 0, the name, thumbnail URL and profile keys
	 * have all been set.
	 */
	@Override
	public int loadProfile(ProfileLoader loader) { //updates profiles


			int errorCode=0;
			//prepend profile url and append activities

			String url=profileUrl(loader.getUserId());
			Document doc;
			try {
				Connection jsoup=Jsoup.connect(url);
				jsoup.timeout(Project.DEFAULT_TIMEOUT_MS);
				doc=jsoup.get();
			} catch (IOException e) {
				Log.e("Indiegogo","Profile import error: "+url,e);
				return -1;
			}


			//we've got the html

			//Save Profile Id


			Elements elems=doc.getElementsByAttributeValue("property", "og:title");
			if(elems.size()==0)
			{
				Log.e("Indiegogo","Profile not found");
				errorCode=-2;
				return errorCode;
			}

			// The og:title content is used as the profile name.
			String profileName=elems.first().attr("content");
			Log.v("indiegogo", "profile is " + profileName);
			loader.setProfileName(profileName);

			//find thumbnail
			elems=doc.getElementsByAttributeValue("rel", "image_src");
			String thumbUrl;
			// Without a rel="image_src" element, a fixed placeholder image address is used.
			if(elems.size()>0)
			{
				thumbUrl= elems.first().attr("href");
			}
			else
			{
			 thumbUrl="https://g3.iggcdn.com/assets/individuals/missing/success-500e77439cd000e3b372ff28f61fbdba.png";
			}
			loader.setUrl(thumbUrl);

			//find project links
			elems=doc.getElementsByClass("i-campaign");

			// Keys are absolute campaign URLs built from baseUrl and each link's href. The set
			// drops duplicates, so a campaign listed twice yields one key.
			Set<String> profileKeys=new HashSet<String>();

			for(int i=0;i<elems.size();i++)
			{
				// Each i-campaign element must contain an anchor. Otherwise first() is null and
				// the exception leaves the method.
				String relativePath=elems.get(i).getElementsByTag("a").first().attr("href");
				Log.v("TF-Indiegogo","Project found in profile: "+relativePath);
				//Save Url link
				if(!profileKeys.contains(baseUrl+relativePath))
				{
					profileKeys.add(baseUrl+relativePath);
				}
			}

			// An empty set is stored when the page lists no campaigns.
			loader.setProfileKeys(profileKeys);
			return errorCode;

	}

    /**
     * Reads a profile Document the caller already has and fills a new ProfileLoader tagged with
     * the platform name, using url as the user id. Returns null when no og:title tag exists.
     * Otherwise the same name, thumbnail and campaign-key rules as loadProfile apply, including
     * the need for an anchor in each i-campaign element.
     */
    public ProfileLoader parseProfile(Document doc, String url)
    {
        ProfileLoader loader = new ProfileLoader();
        loader.setPlatform(Platform.INDIEGOGO.toString());
        loader.setUserId(url);



        //we've got the html

        //Save Profile Id


        Elements elems=doc.getElementsByAttributeValue("property", "og:title");
        if(elems.size()==0)
        {
            Log.e("Indiegogo","Profile not found");
			loader = null;
            return loader;
        }

        String profileName=elems.first().attr("content");
        Log.v("indiegogo", "profile is " + profileName);
        loader.setProfileName(profileName);

        //find thumbnail
        elems=doc.getElementsByAttributeValue("rel", "image_src");
        String thumbUrl;
        if(elems.size()>0)
        {
            thumbUrl= elems.first().attr("href");
        }
        else
        {
            thumbUrl="https://g3.iggcdn.com/assets/individuals/missing/success-500e77439cd000e3b372ff28f61fbdba.png";
        }
        loader.setUrl(thumbUrl);

        //find project links
        elems=doc.getElementsByClass("i-campaign");

        Set<String> profileKeys=new HashSet<String>();

        for(int i=0;i<elems.size();i++)
        {
            // A campaign element without an anchor makes first() null and throws out of this
            // method, as in loadProfile.
            String relativePath=elems.get(i).getElementsByTag("a").first().attr("href");
            Log.v("TF-Indiegogo","Project found in profile: "+relativePath);
            //Save Url link
            if(!profileKeys.contains(baseUrl+relativePath))
            {
                profileKeys.add(baseUrl+relativePath);
            }
        }

        loader.setProfileKeys(profileKeys);
        return loader;

    }

}
