/*
 * Scrapes Kickstarter pages with Jsoup to build Project objects for lists, searches, single
 * projects and user profiles. List requests go through fetchProjectPage, which builds a URL with
 * buildListUrl and pageParameter, or hands NEW and LAST to a Kicktraq source. parseProject fetches
 * one project page and reads its og: meta tags, its data attributes and its reward blocks. Each
 * network fetch uses Project.DEFAULT_TIMEOUT_MS, and most parsing steps catch their own failures
 * so that one bad field leaves the rest of the import intact.
 */
package com.quatelor.techfunder.core;

import android.util.Log;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.joda.money.BigMoney;
import org.joda.money.CurrencyUnit;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class KickstarterImporter implements PlatformProvider {

	/**
	 * Appended to a project URL to get its description page.
	 */
	private String descriptionPath = "/description";
	/**
	 * Appended to a project URL to form the pledge link stored on every perk.
	 */
	private String pledgePath = "/pledge/new?clicked_reward=false&ref=popular";
	private String noSuffix = "";
	private String popularSortSuffix = "&sort=popularity";
	
	private String technologyUrl = "https://www.kickstarter.com/discover/advanced?category_id=16";
	private String designUrl = "https://www.kickstarter.com/discover/advanced?category_id=7";
	private String gamesUrl = "https://www.kickstarter.com/discover/advanced?category_id=12";
	private String artUrl = "https://www.kickstarter.com/discover/advanced?category_id=1";
	private String comicsUrl = "https://www.kickstarter.com/discover/advanced?category_id=3";
	private String danceUrl = "https://www.kickstarter.com/discover/advanced?category_id=6";
	private String fashionUrl = "https://www.kickstarter.com/discover/advanced?category_id=9";
	private String filmUrl = "https://www.kickstarter.com/discover/advanced?category_id=11";
	private String foodUrl = "https://www.kickstarter.com/discover/advanced?category_id=10";
	private String musicUrl = "https://www.kickstarter.com/discover/advanced?category_id=14";
	private String photographyUrl = "https://www.kickstarter.com/discover/advanced?category_id=15";
	private String publishingUrl = "https://www.kickstarter.com/discover/advanced?category_id=18";
	private String theaterUrl = "https://www.kickstarter.com/discover/advanced?category_id=17";
	private String mediaUrl = "https://www.kickstarter.com/discover/advanced?category_id=13";
	
	/**
	 * A project whose href lacks this prefix gets it added. A profile image URL containing
	 * "missing" also gets it prepended.
	 */
	private String siteBaseUrl = "http://www.kickstarter.com";
	private String siteDomain = "kickstarter.com";
	private String searchUrl = "http://www.kickstarter.com/projects/search?term=";
	private String profileUrl = "http://www.kickstarter.com/profile/";
	
	/**
	 * buildListUrl receives the category, and searchTerms is appended only for SEARCH.
	 * Returns null on a failed fetch and a possibly empty list otherwise.
	 */
	private ArrayList fetchProjectPage(ListType type, int page, String searchTerms, String category) {
		ArrayList searchResults = new ArrayList();
		Document doc = null;	
		
		if (type.equals(ListType.NEW) || type.equals(ListType.LAST)) {
			searchResults = new KicktraqSource().searchProjects(type, page, category);
			
		}
		else {
		
			try {
			
				Connection conn;

				
				if (type == ListType.SEARCH) {
					
					// The category is passed as null here because the SEARCH branch of
					// buildListUrl never reads it.
					conn = Jsoup.connect(buildListUrl(type, null) + searchTerms);

				}
				else {
					conn = Jsoup.connect(buildListUrl(type,
							category)
							+ pageParameter(page));
					
							Log.i("TF-Kickstarter", "url is  " + buildListUrl(type,
										category)
										+ pageParameter(page));
				}
				
				conn.timeout(Project.DEFAULT_TIMEOUT_MS);
				
				doc = conn.get();
			}
			catch (IOException io) {
				Log.e("TF-Kickstarter", "Projects import failed for " + type.toString(), io);
				return null;
			}	
		
			// Only elements that carry a "project-title" child become projects. Other "project"
			// elements are skipped, so the list can end up shorter than e.size().
			Elements e = doc.getElementsByClass("project");
			Log.i("TF-Kickstarter", "Entering loop, size is " + e.size() );
			Log.i("TF-Kickstarter", "first project is:" + (e.isEmpty() ? "none" : e.first().text()) );
			
			for (int i = 0; i < e.size(); i++) {
				
				Project newProject = new Project(Platform.KICKSTARTER);
				newProject.setPage(page);
				
				Element tempHelper;
				
				if ((tempHelper = e.get(i).getElementsByClass("project-title").first()) != null) {

					newProject.setTitle(tempHelper.text());

					if ((tempHelper = e.get(i).getElementsByClass("project-blurb").first()) != null) {
						
						newProject.setDescription(tempHelper.text());
					}
					
					Elements temp = e.get(i).getElementsByClass("project-stats-value");
					String fundingBlurb = null;
					if (temp.isEmpty()) {
						Log.i("TF-Kickstarter", "Funding not found");
						fundingBlurb = "0%";
					}
					else {
						fundingBlurb = temp.first().text();
					}
					
					
					// Takes the text before the last '%' and drops the commas. For example,
					// "1,234% funded" becomes 1234. A missing stats value falls back to "0%",
					// which gives 0.
					int percentage = Integer.parseInt(fundingBlurb.substring(0,
							fundingBlurb.lastIndexOf("%")).replaceAll(",", "")
							.trim());
					newProject.setTarget(percentage);
					
					if (e.get(i).getElementsByClass("money").isEmpty()) {
						newProject.setRaised("NOT FOUND");
						newProject.setDollars(BigMoney.ofMajor(CurrencyUnit.USD, 0 ));
					} else {
						String rawBlurb = e.get(i)
								.getElementsByClass("money").first().text();

						// The first character, taken to be the currency symbol, is dropped, along
						// with commas and letters, and then everything from the '.' onward. For
						// example, "$12,345.67" becomes "12345", so the whole-unit amount is
						// stored without cents.
						String cleanUp = rawBlurb.substring(1)
								.replaceAll(",", "").replaceAll("[A-z]", "")
								.trim();

						if (cleanUp.contains(".")) {
							cleanUp = cleanUp.substring(0,
									cleanUp.indexOf("."));
						}

						long amount = Long.parseLong(cleanUp);

						// The currency code is the second class name on the money element. For
						// example, class "money usd" gives "usd", which is upper-cased before the
						// CurrencyUnit lookup.
						String currencyCode = e.get(i)
								.getElementsByClass("money").first()
								.attr("class").split(" ")[1];

						newProject.setRaised(currencyCode.toUpperCase()
								+ " "
								+ rawBlurb.substring(1).replaceAll("[A-z]", ""));

						BigMoney money = BigMoney.ofMajor(CurrencyUnit.getInstance(currencyCode.toUpperCase(Locale.US)) , amount);

						// Non-USD amounts are stored in dollars through the fixed
						// CurrencyConverter rate, so setDollars always receives a USD value.
						if (money.getCurrencyUnit() != CurrencyUnit.USD){
							double rate = CurrencyConverter.toUsdRate(money.getCurrencyUnit());
							money = money.convertedTo(CurrencyUnit.USD, (BigDecimal.valueOf(rate)));
						}
						
						newProject.setDollars(money);
					}

					
					Elements thumbnails = e.get(i)
							.getElementsByClass("project-thumbnail");

					String href = thumbnails.first()
							.getElementsByTag("a").first().attr("href");

					String processedUrl = href
							.substring(0, href.indexOf("?"))
							+ "/";

					if (processedUrl.contains(siteBaseUrl)) {
						newProject.setUrl(processedUrl);
					} else {
						newProject.setUrl(siteBaseUrl
								+ href.substring(0, href.indexOf("?"))
								+ "/");
					}

					newProject.setUrlDescription(descriptionUrl(newProject
							.getUrl()));
					
					newProject.setThumbnail(thumbnails.first()
							.getElementsByTag("img").first().attr("src"));

					String date = null;
					// The page timer is used whenever it exists or the list is not a search. Only
					// search results without a timer fall back to the <time> element's datetime.
					if (!e.get(i).getElementsByClass("ksr_page_timer")
							.isEmpty()
							|| type != ListType.SEARCH) {
						date = e.get(i).getElementsByClass("ksr_page_timer")
								.first().attr("data-end_time");

						// Only the part before 'T' is kept, so the deadline has day precision in
						// the form yyyy-MM-dd.
						date = date.substring(0, date.indexOf("T"));
					} else {
						date = e.get(i).getElementsByTag("time").first()
								.attr("datetime");

						date = date.substring(0, date.indexOf("T"));
					}

					// If parsing fails, the calendar keeps the current time, and that becomes the
					// deadline.
					Calendar calendar = new GregorianCalendar();
					try {
						calendar.setTime(new SimpleDateFormat("yyyy-MM-dd",
								Locale.US).parse(date));

					} catch (ParseException exc) {
						Log.e("KICKSTARTER", "Date", exc);
					}

					newProject.setDeadline(calendar);

					searchResults.add(newProject);

					Log.i("TF-Kickstarter", "project is: " + newProject.toString());

				}
			}
		
			
		}
			return searchResults;
	}


	@Override
	public int loadProfile(ProfileLoader profile) {
		
		int status = 0;
		
		Document doc = null;
		
		// The profile path segment is read from getUserId().
		String profileUrl = this.profileUrl + profile.getUserId();

		try {

			Connection conn = Jsoup.connect(profileUrl);
			conn.timeout(Project.DEFAULT_TIMEOUT_MS);
			doc = conn.get();
			
		} catch (IOException io) {
			Log.e("TF-Kickstarter", "Profile import error: " + profileUrl, io);
			return -1;
		}
		
		Elements profileName = doc.getElementsByAttributeValue("property", "og:title");
		if (profileName.size() == 0) {
			return -2;
		}
		
		profile.setProfileName(profileName.first().attr("content"));
		
		// The og:image meta tag is assumed to be present. Unlike og:title, its absence is not
		// checked.
		String rawUrl = doc.getElementsByAttributeValue("property", "og:image").first().attr("content");
		
		if (rawUrl.contains("missing")){
			rawUrl = siteBaseUrl + rawUrl;
		}
		
		profile.setUrl(rawUrl);
		
		Elements projects = doc.getElementsByClass("project_item");
		
		// A set, so a project linked more than once on the profile yields one key. Each key is the
		// site base URL followed by the raw href.
		Set<String> projectKeys = new HashSet<String> ();
		
		for (int i =0; i < projects.size(); i++){
			
			String rawProjectUrl = projects.get(i).attr("href");
			
			Log.i("TF-Kickstarter", "Project found in profile: " + rawProjectUrl );
			
			if (!projectKeys.contains(siteBaseUrl + rawProjectUrl)){
				projectKeys.add(siteBaseUrl + rawProjectUrl);
			}
			
		}
		
		profile.setProfileKeys(projectKeys);
		
		return status;
	}





	@Override
	public String pageParameter(int page) {

		return "&page=" + page;
		
	}
	

	@Override
	public String buildListUrl(ListType type, String category) {
		String resultUrl;
		switch (type) {
		case POPULAR:
			
			if (category.contains(Category.TECHNOLOGY.toString())){
				resultUrl = this.technologyUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.DESIGN.toString())){
				resultUrl = this.designUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.GAMES.toString())){
				resultUrl = this.gamesUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.ART.toString())){
				resultUrl = this.artUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.COMICS.toString())){
				resultUrl = this.comicsUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.DANCE.toString())){
				resultUrl = this.danceUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.FASHION.toString())){
				resultUrl = this.fashionUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.FILM.toString())){
				resultUrl = this.filmUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.FOOD.toString())){
				resultUrl = this.foodUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.MUSIC.toString())){
				resultUrl = this.musicUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.PHOTOGRAPHY.toString())){
				resultUrl = this.photographyUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.PUBLISHING.toString())){
				resultUrl = this.publishingUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.THEATER.toString())){
				resultUrl = this.theaterUrl + this.popularSortSuffix;
			}
			else if (category.contains(Category.MEDIA.toString())){
				resultUrl = this.mediaUrl + this.popularSortSuffix;
			}
			else {
				// no known category: falls back to the search url
				resultUrl = this.searchUrl;
			}
		
	
			break;
		case SEARCH:
			resultUrl = this.searchUrl;
			break;
		default:
			resultUrl = this.technologyUrl;
		}
		return resultUrl;
	}

	@Override
	public ArrayList searchProjects(ListType type, int page,
			String searchTerms) {
		// The search terms travel in both slots: SEARCH appends them, the other types use them as
		// the category or the Kicktraq argument.
		return fetchProjectPage(type, page, searchTerms, searchTerms);
	}

	@Override
	public boolean matchesUrl(String url) {
		// A plain substring test, so any URL that contains "kickstarter.com" anywhere matches.
		return url.contains(siteDomain);
	}


	@Override
	public Project parseProject(String projectUrl) {
		
		Project project = new Project(Platform.KICKSTARTER);
		project.setUrl(projectUrl);
		project.setUrlDescription(this.descriptionUrl(project.getUrl()));
				
		Document doc = null;

		try {

			Connection conn = Jsoup.connect(projectUrl);
			conn.timeout(Project.DEFAULT_TIMEOUT_MS);
			doc = conn.get();		
			
		} catch (IOException io) {
			Log.e("TF-Kickstarter", "Project import failed for url " + projectUrl , io);
			return null;
		}	
		
		Element tempHelper = null;
		
		project.setTitle( doc.getElementsByAttributeValue("property", "og:title").first().attr("content"));
		
		project.setThumbnail(  doc.getElementsByAttributeValue("property", "og:image").first().attr("content"));
		
		project.setDescription( doc.getElementsByAttributeValue("property", "og:description").first().attr("content"));
		
		try {
			// The attribute holds a fraction that is scaled to a percent and truncated. For
			// example, "1.234" gives 123. Any failure stores 0.
			project.setTarget(  (int) (100.0 * (Double.parseDouble(doc.getElementsByAttribute("data-percent-raised").first().attr("data-percent-raised").trim()))));
		}
		catch (Exception e) {
			
			project.setTarget(0);
			
			Log.e("TF-Kickstarter", "failed to import target");
		}
		
		try {
			
			tempHelper = doc.getElementById("pledged");
			
			// Joins the data-currency attribute with the #pledged text minus its first character.
			// Any failure stores "0" as the raised text.
			project.setRaised(tempHelper.getElementsByTag("data").first().attr("data-currency") + " " + tempHelper.text().substring(1));
		}
		catch (Exception e) {
			project.setRaised("0");
			
			Log.e("TF-Kickstarter", "failed to import Raised",e);
		}
		
		try {
			// The video URL is the URL-decoded file= parameter of the og:video value. If no '&'
			// follows it, substring throws, and the failure is logged with the video URL left
			// unset.
			String youtube =  doc.getElementsByAttributeValue("property", "og:video").first().attr("content");
			int start = youtube.indexOf("file=");
			int end = youtube.indexOf("&", start);

			project.setVideoUrl(URLDecoder.decode(
					youtube.substring(start + 5, end), "UTF-8"));
			
		}
		catch (Exception e) {
			Log.e("TF-Kickstarter", "failed to import video",e);
		}
		
		try {
			
			// SimpleDateFormat parses only the leading yyyy-MM-dd part, so trailing time text does
			// not stop the parse.
			String date = doc.getElementsByAttribute("data-end_time").first().attr("data-end_time");
			Calendar calendar = Calendar.getInstance();
	        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			project.setDeadline(calendar); 
		}
		catch (Exception e) {
			
			// Without a readable end time, the deadline is set to one day before now.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			project.setDeadline(calendar);
			Log.e("TF-Kickstarter", "failed to import date");
		}
		
		try {
			Elements rewards = doc.getElementsByClass("pledge__info");
					
					
			ArrayList<Perk> rawPerks = new ArrayList();
			
			// For each reward block, the currency-conversion text is removed from the amount text.
			// The remainder is passed to setTitle and the conversion text to setAmount. A
			// "reward__limit--all-gone" marker sets the perk as selected. An exception inside any
			// block drops the whole perk list, and the project keeps no perks.
			for (Element e : rewards){
				
				String extractedAmount = "";
				
				Perk extractedPerk = new Perk(Platform.KICKSTARTER);
				String tempAmount = e.getElementsByClass("pledge__amount").first().text();
				
				Elements conversionElement = e.getElementsByClass("pledge__currency-conversion");
					
				String conversionData = "";
					
				if (conversionElement.first() != null){
					conversionData = conversionElement.first().text();
				}
					
				extractedAmount = tempAmount.replace(conversionData, "");
					
				extractedPerk.setAmount(conversionData);
				extractedPerk.setTitle(extractedAmount);
					
				Elements description = e.getElementsByClass("pledge__reward-description");
					
				if (description.first() != null){
					extractedPerk.setDescription(description.first().text());
				}
					
				Elements delivery = e.getElementsByClass("pledge__detail-info");
					
				if (delivery.first() != null){
					extractedPerk.setDeliveryDate(delivery.first().text());
				}
					
				Element tempElement = e.getElementsByClass("reward__limit--all-gone").first();
					
				if (tempElement != null){
					extractedPerk.setSelected(true);
				}
					
				extractedPerk.setUrl(project.getUrl() + pledgePath);
				rawPerks.add(extractedPerk);
			}
			
			project.setPerks(rawPerks);
			
		}
		catch (Exception e){
			Log.e("TF-Kickstarter", "no perks found", e);
		}
		
		Log.i("TF-KS", "imported project is:\n" + project.toString());
		
		return project;
	}


	@Override
	public ArrayList loadList(ListType listType, String category) {
		// Spaces become '+' and the page is 0. The terms are appended only for SEARCH; other
		// types read them as the category.
		return this.fetchProjectPage(listType, 0, category.replaceAll(" ", "+"), category);
	}
	
	@Override
	public String descriptionUrl(String projectUrl){
		// For example, ".../projects/a/b/" gives ".../projects/a/b//description", because
		// fetchProjectPage already ends its URLs with '/'.
		return ( projectUrl + descriptionPath);
	}

	
}
