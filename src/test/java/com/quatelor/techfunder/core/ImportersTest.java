/*
 * Drives each site importer (Kickstarter, Kicktraq, Indiegogo, Patreon) and checks the Projects
 * they build. The checks cover titles, raised amounts in their own currency, dollar conversions,
 * targets, URLs, deadlines relative to today, perks and paging. Further tests fetch a profile
 * under a Turkish default locale and parse Indiegogo pages with parts cut out. Others feed
 * JsBridge a page that fails to parse, leaving no data model, and check CurrencyConverter's
 * comparisons in dollars.
 */
package com.quatelor.techfunder.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.ui.QuatelorClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.money.BigMoney;
import org.joda.money.CurrencyUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The importers' parsing of each site's pages (from the stand-in) and the currency rules. */
@RunWith(RobolectricTestRunner.class)
public class ImportersTest {
    /**
     * Called before each test, ahead of any importer call, so the pages the importers read are
     * available.
     */
    @Before
    public void sites() {
        AppHost.start();
    }

    /**
     * Returns the first Project whose title equals the given one exactly; when none matches it
     * fails the test with the title and the whole list, so callers can use the result directly.
     */
    private static Project named(List<?> projects, String title) {
        for (Object project : projects) {
            if (((Project) project).getTitle().equals(title)) {
                return (Project) project;
            }
        }
        throw new AssertionError(title + " not in " + projects);
    }

    /**
     * Formats a calendar as yyyy-MM-dd in the US locale, so deadlines compare by day and ignore
     * the time of day.
     */
    private static String day(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Today shifted by the given number of days, e.g. inDays(18) is the date 18 days from now; the
     * expected deadlines move with the current date.
     */
    private static String inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return day(calendar);
    }

    @Test
    public void kickstarterPagesConvertCurrencyAndPage() {
        ArrayList first = new KickstarterImporter().searchProjects(ListType.POPULAR, 1, "TECHNOLOGY");
        // Page 1 of POPULAR TECHNOLOGY holds six projects; page 2, checked below, holds two.
        assertEquals(6, first.size());
        Project mug = named(first, "Thermo Mug");
        assertEquals("GBP 21,450", mug.getRaised());
        // GBP 21,450 must convert to 34,320 dollars; only the whole-dollar part is compared.
        assertEquals(BigMoney.ofMajor(CurrencyUnit.USD, 34320).getAmount().intValue(), mug.getDollars().getAmount().intValue());
        assertEquals(143, mug.getTarget());
        assertEquals("http://www.kickstarter.com/projects/660145732/thermo-mug-uk/", mug.getUrl());
        assertEquals(inDays(18), day(mug.getDeadline()));
        assertEquals(2, new KickstarterImporter().searchProjects(ListType.POPULAR, 2, "TECHNOLOGY").size());
        // loadList with SEARCH reads its text as the query; nothing matches zzzz, so the list is
        // empty.
        assertTrue("a search with no hits", new KickstarterImporter().loadList(ListType.SEARCH, "zzzz").isEmpty());
    }

    @Test
    public void searchAndListEntriesReadTheirTextAsQueryOrCategory() {
        named(new IndiegogoImporter().searchProjects(ListType.SEARCH, 1, "sleep"), "Sleep Band");
        named(new KickstarterImporter().searchProjects(ListType.SEARCH, 1, "lamp"), "Lumen Desk Lamp");
        named(new PatreonSource().searchProjects(ListType.SEARCH, 1, "watch"), "Maker Lab");
        // With POPULAR the same text argument is read as the category instead of a query.
        assertEquals(6, new KickstarterImporter().loadList(ListType.POPULAR, "TECHNOLOGY").size());
        named(new PatreonSource().loadList(ListType.POPULAR, "TECHNOLOGY"), "Example Creator");
        assertNotNull(new IndiegogoImporter().loadList(ListType.POPULAR, "TECHNOLOGY"));
    }

    @Test
    public void kickstarterProjectPageHasPerksAndVideo() {
        Project project = new KickstarterImporter().parseProject("http://www.kickstarter.com/projects/883625718/lumen-desk-lamp");
        assertEquals("USD 48,210", project.getRaised());
        assertEquals(120, project.getTarget());
        assertEquals(3, project.getPerks().size());
        // The first perk parsed from the page is the selected one.
        assertTrue(((Perk) project.getPerks().get(0)).isSelected());
        assertTrue(project.getVideoUrl().endsWith("/projects/883625718/lumen-desk-lamp/video.mp4"));
        // A project page that cannot be loaded yields null instead of a Project.
        assertNull(new KickstarterImporter().parseProject("http://www.kickstarter.com/projects/1/missing"));
    }

    @Test
    public void kicktraqListsReadCampaignDates() {
        ArrayList ending = new KicktraqSource().searchProjects(ListType.LAST, 1, "TECHNOLOGY");
        // Each of the page's six boxes yields one project, in page order, with Solar Power Bank
        // Mini first.
        assertEquals("each box once, odd ones too", 6, ending.size());
        assertEquals("Solar Power Bank Mini", ((Project) ending.get(0)).getTitle());
        Project lamp = named(ending, "Lumen Desk Lamp");
        assertEquals(inDays(21), day(lamp.getDeadline()));
        assertEquals("USD 48,210", lamp.getRaised());
        assertEquals("http://www.kickstarter.com/projects/883625718/lumen-desk-lamp/description", lamp.getUrlDescription());
        Project miners = named(new KicktraqSource().searchProjects(ListType.NEW, 1, "GAMES"), "Space Miners");
        assertEquals("EUR 44,100", miners.getRaised());
        // EUR 44,100 must convert to 49,833 whole dollars.
        assertEquals("converted to dollars", 49833, miners.getDollars().getAmountMajorLong());
    }

    @Test
    public void importsReadTheSameInAnotherDeviceLocale() {
        Locale before = Locale.getDefault();
        // A Turkish default locale changes how i is case-mapped and which signs group and separate
        // digits; dates and profile fetching must still read the same.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Project lamp = named(new KicktraqSource().searchProjects(ListType.LAST, 1, "TECHNOLOGY"), "Lumen Desk Lamp");
            assertEquals(inDays(21), day(lamp.getDeadline()));
            ProfileLoader loader = new ProfileLoader();
            loader.setPlatform("kickstarter");
            loader.setUserId("1449769638");
            // The test requires fetchProfile to return a non-negative number.
            assertTrue(Project.fetchProfile(loader) >= 0);
        } finally {
            // Restored in finally so later tests run under the original locale even when an
            // assertion fails.
            Locale.setDefault(before);
        }
    }

    @Test
    public void patreonFeaturedAndAlgoliaSearch() {
        Project creator = named(new PatreonSource().searchProjects(ListType.POPULAR, 1, "TECHNOLOGY"), "Example Creator");
        assertEquals(612, creator.getBackers());
        assertEquals(4820, creator.getDollars().getAmountMajorLong());
        assertEquals("https://www.patreon.com/examplecreator", creator.getUrl());
        // A Patreon SEARCH for smart watch must return exactly one hit, Maker Lab, with 2,350
        // dollars.
        ArrayList hits = new PatreonSource().loadList(ListType.SEARCH, "smart watch");
        assertEquals(1, hits.size());
        assertEquals("Maker Lab", ((Project) hits.get(0)).getTitle());
        assertEquals(2350, ((Project) hits.get(0)).getDollars().getAmountMajorLong());
    }

    @Test
    public void indiegogoExploreJsonAndCampaignPage() {
        ArrayList found = new IndiegogoImporter().searchProjects(ListType.LAST, 1, "TECHNOLOGY");
        Project calendar = named(found, "E-Ink Desk Calendar");
        assertEquals("EUR 22,300", calendar.getRaised());
        // EUR 22,300 must convert to 25,199 whole dollars.
        assertEquals(25199, calendar.getDollars().getAmountMajorLong());
        Project meater = new IndiegogoImporter().parseProject("http://indiegogo.com/projects/meater-the-only-wire-free-smart-meat-thermometer");
        assertEquals("USD 1,482,000", meater.getRaised());
        assertEquals(3, meater.getPerks().size());
        assertTrue(((Perk) meater.getPerks().get(0)).isSelected());
    }

    @Test
    public void indiegogoCampaignPageWithMissingPartsKeepsWhatItRead() throws Exception {
        String url = "http://www.indiegogo.com/projects/meater-the-only-wire-free-smart-meat-thermometer";
        // Fetches the raw campaign page so it can be edited and handed to the two-argument
        // parseProject, which parses the given text.
        String page = AppHost.fetch(url);
        int target = new IndiegogoImporter().parseProject(page, url).getTarget();
        // Cuts from gon.campaign through the first "]};" (three characters), dropping the perk
        // data; the target must still read the same.
        String noPerks = page.substring(0, page.indexOf("gon.campaign")) + page.substring(page.indexOf("]};") + 3);
        Project project = new IndiegogoImporter().parseProject(noPerks, url);
        assertEquals(0, project.getPerks().size());
        assertEquals(target, project.getTarget());
        // Renaming the first estimated_delivery_date leaves one perk without that field; the
        // target must not change.
        project = new IndiegogoImporter().parseProject(page.replaceFirst("estimated_delivery_date", "delivery"), url);
        assertEquals("one perk lacks a field", target, project.getTarget());
        // Replacing 1482000.0 with n/a leaves no readable data layer; the target then reads 100
        // while all three perks still parse.
        project = new IndiegogoImporter().parseProject(page.replace("1482000.0", "n/a"), url);
        assertEquals("no readable data layer", 100, project.getTarget());
        assertEquals(3, project.getPerks().size());
    }

    @Test
    public void aCampaignPageThatFailsToParseShowsNothing() {
        QuatelorClass app = (QuatelorClass) RuntimeEnvironment.getApplication();
        // Starts a scrape of a campaign URL, gives it an empty Indiegogo Project, then feeds the
        // bridge a page with no campaign data; the application must end with no data model.
        WebScraper scraper = new WebScraper(app);
        scraper.startUrlScrape("http://www.indiegogo.com/projects/nano-drone-pocket");
        scraper.project = new Project(Platform.INDIEGOGO);
        new JsBridge(scraper).processProjectHTML("<html><body>Not found</body></html>");
        assertNull(app.getDataModel());
    }

    @Test
    public void currenciesCompareInDollars() {
        // 100 CAD must rank below 80 USD and 100 GBP above 150 USD under the converter's rates.
        assertTrue(CurrencyConverter.compareAsUsd(BigMoney.ofMajor(CurrencyUnit.CAD, 100), BigMoney.ofMajor(CurrencyUnit.USD, 80)) < 0);
        assertTrue(CurrencyConverter.compareAsUsd(BigMoney.ofMajor(CurrencyUnit.GBP, 100), BigMoney.ofMajor(CurrencyUnit.USD, 150)) > 0);
        // toUsdRate must give exactly 1.0 for JPY; the delta is zero.
        assertEquals(1.0, CurrencyConverter.toUsdRate(CurrencyUnit.JPY), 0);
    }
}
