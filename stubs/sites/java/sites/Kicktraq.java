// Stand-in for the remote sites the importers read (stubs/sites, see README): no real site is reached.
package sites;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sites.Sites.Answer;
import sites.Sites.Project;

/** Kicktraq's category pages of Kickstarter projects, newest first or ending first. */
final class Kicktraq {
    static Answer route(String path, Map<String, String> q) {
        if (!path.startsWith("/categories/")) {
            return null;
        }
        String name = path.substring("/categories/".length()).toUpperCase(Locale.US);
        String category = name.equals("JOURNALISM") ? "MEDIA" : name.equals("FILM & VIDEO") ? "FILM" : name;
        if (!Arrays.asList(Kickstarter.CATEGORY_IDS).contains(category)) {
            return null;
        }
        List<Project> list = Sites.live(Sites.select("KICKSTARTER", category, null));
        list.sort("end".equals(q.get("sort")) ? Sites.ENDING : Sites.NEWEST);
        StringBuilder html = new StringBuilder("<html><body>");
        List<Project> page = Sites.page(list, Sites.number(q.get("page"), 1), Sites.PAGE_SIZE);
        for (Project p : page) {
            String href = "/projects/" + p.slug + "/";
            // Each campaign is shown as a 30-day run ending on its deadline, whereas real
            // campaigns differ in length.
            html.append(page.indexOf(p) % 2 == 1 ? "<div class=\"project odd\">" : "<div class=\"project\">")
                    .append("<div class=\"project-image\"><a href=\"").append(href).append("\"><img src=\"")
                    .append(Sites.image("www.kicktraq.com", p.slug)).append("\"></a></div>")
                    .append("<div class=\"project-infobox\"><h2><a href=\"").append(href).append("\">").append(Sites.esc(p.title))
                    .append("</a></h2><div>").append(Sites.esc(p.blurb)).append("</div></div>")
                    .append("<div class=\"project-details\"><span>").append(p.percent()).append("%</span> Funding: ")
                    .append(Sites.money(p.raised, p.currency)).append(" of ").append(Sites.money(p.goal, p.currency))
                    .append(" Backers: ").append(p.backers).append(" Campaign Dates: ").append(Sites.ordinalDate(p.days - 30))
                    .append(" -&gt; ").append(Sites.ordinalDate(p.days)).append(" (30 days)</div></div>");
        }
        return new Answer(html + "</body></html>");
    }
}
