// Stand-in for the remote sites the importers read (stubs/sites, see README): no real site is reached.
package sites;

import java.util.List;
import java.util.Map;

import sites.Sites.Answer;
import sites.Sites.Profile;
import sites.Sites.Project;

/** Kickstarter's discover, search, project and profile pages, as the stand-in renders them. */
final class Kickstarter {
    static final String HOST = "www.kickstarter.com";
    static final String[] CATEGORY_IDS = {"16", "TECHNOLOGY", "7", "DESIGN", "12", "GAMES", "1", "ART", "3", "COMICS",
            "6", "DANCE", "9", "FASHION", "11", "FILM", "10", "FOOD", "14", "MUSIC", "15", "PHOTOGRAPHY",
            "18", "PUBLISHING", "17", "THEATER", "13", "MEDIA"};

    static Answer route(String path, Map<String, String> q) {
        if (path.equals("/discover/advanced")) {
            String category = lookup(q.get("category_id"));
            if (category == null) {
                return null;
            }
            List<Project> list = Sites.select("KICKSTARTER", category, null);
            list.sort(Sites.BY_BACKERS);
            return cards(Sites.page(list, Sites.number(q.get("page"), 1), Sites.PAGE_SIZE), false);
        }
        if (path.equals("/projects/search")) {
            return cards(Sites.select("KICKSTARTER", null, q.getOrDefault("term", "")), true);
        }
        if (path.startsWith("/projects/")) {
            String[] parts = path.substring("/projects/".length()).split("/");
            Project p = parts.length >= 2 ? Sites.find("KICKSTARTER", parts[0] + "/" + parts[1]) : null;
            if (p == null) {
                return null;
            }
            return parts.length == 2 ? page(p) : new Answer("<html><body><h1>" + Sites.esc(p.title) + "</h1><p>"
                    + Sites.esc(p.blurb) + "</p></body></html>");
        }
        if (path.startsWith("/profile/")) {
            Profile profile = Sites.profile("KICKSTARTER", path.substring("/profile/".length()));
            if (profile == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("<html><head>" + Sites.og(profile.name, Sites.image(HOST, "profile-" + profile.id), null) + "</head><body>");
            for (String slug : profile.backed) {
                html.append("<a class=\"project_item\" href=\"/projects/").append(slug).append("\">").append(slug).append("</a>");
            }
            return new Answer(html + "</body></html>");
        }
        return null;
    }

    static String lookup(String id) {
        for (int i = 0; i < CATEGORY_IDS.length; i += 2) {
            if (CATEGORY_IDS[i].equals(id)) {
                return CATEGORY_IDS[i + 1];
            }
        }
        return null;
    }

    static String endTime(Project p) {
        // Every deadline falls at 23:59 UTC, whatever time a real project ends; for example, days
        // = 3 gives three days from today at 23:59.
        return Sites.date(p.days, "yyyy-MM-dd") + "T23:59:00-00:00";
    }

    static Answer cards(List<Project> list, boolean search) {
        StringBuilder html = new StringBuilder("<html><body><ul>");
        for (Project p : list) {
            String href = "/projects/" + p.slug + "?ref=" + (search ? "search" : "popular");
            html.append("<li class=\"project\"><div class=\"project-card\">")
                    .append("<div class=\"project-thumbnail\"><a href=\"").append(href).append("\"><img src=\"")
                    .append(Sites.image(HOST, p.slug)).append("\"></a></div>")
                    .append("<h6 class=\"project-title\"><a href=\"").append(href).append("\">").append(Sites.esc(p.title)).append("</a></h6>")
                    .append("<p class=\"project-blurb\">").append(Sites.esc(p.blurb)).append("</p>")
                    .append("<ul><li><strong class=\"project-stats-value\">").append(p.percent()).append("% funded</strong></li>")
                    .append("<li><span class=\"money ").append(p.currency.toLowerCase()).append("\">")
                    .append(Sites.money(p.raised, p.currency)).append("</span> pledged</li><li>");
            if (search) {
                html.append("<time datetime=\"").append(endTime(p)).append("\">").append(p.days).append(" days</time>");
            } else {
                html.append("<div class=\"ksr_page_timer\" data-end_time=\"").append(endTime(p)).append("\">").append(p.days).append(" days to go</div>");
            }
            html.append("</li></ul></div></li>");
        }
        return new Answer(html + "</ul></body></html>");
    }

    static Answer page(Project p) {
        String base = "https://" + HOST + "/projects/" + p.slug;
        // The og:video link is made from the slug and points back at this host's player path, so
        // no real video exists behind it.
        StringBuilder html = new StringBuilder("<html><head>")
                .append(Sites.og(p.title, Sites.image(HOST, p.slug), p.blurb))
                .append("<meta property=\"og:video\" content=\"https://").append(HOST).append("/player.swf?file=")
                .append(java.net.URLEncoder.encode(base + "/video.mp4")).append("&amp;autostart=false\">")
                .append("</head><body><div id=\"main\" data-percent-raised=\"").append(p.raised / (double) p.goal).append("\">")
                .append("<div id=\"pledged\"><data data-currency=\"").append(p.currency).append("\">")
                .append(Sites.money(p.raised, p.currency)).append("</data></div>")
                .append("<span data-end_time=\"").append(endTime(p)).append("\"></span><ol>");
        for (int i = 0; i < Sites.PERK_NAMES.length; i++) {
            String amount = Sites.money(Sites.perkAmount(p, i), p.currency);
            html.append("<li class=\"pledge__info\"><h2 class=\"pledge__amount\">Pledge ").append(amount)
                    .append(" or more<span class=\"pledge__currency-conversion\">About ").append(amount).append("</span></h2>")
                    .append("<div class=\"pledge__reward-description\">").append(Sites.PERK_NAMES[i]).append(" of ").append(Sites.esc(p.title)).append("</div>")
                    .append("<div class=\"pledge__detail-info\">Estimated delivery ").append(Sites.date(p.days + 90, "MMM yyyy")).append("</div>");
            if (i == 0) {
                html.append("<span class=\"reward__limit--all-gone\">All gone!</span>");
            }
            html.append("</li>");
        }
        return new Answer(html + "</ol></div></body></html>");
    }
}
