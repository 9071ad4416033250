// Stand-in for the remote sites the importers read (stubs/sites, see README): no real site is reached.
package sites;

import java.util.List;
import java.util.Map;

import sites.Sites.Answer;
import sites.Sites.Profile;
import sites.Sites.Project;

/** Indiegogo's explore API, campaign pages and individuals' activity pages. */
final class Indiegogo {
    static final String HOST = "www.indiegogo.com";
    static final String[] CATEGORIES = {"Technology", "TECHNOLOGY", "Design", "DESIGN", "Gaming", "GAMES", "Art", "ART",
            "Comic", "COMICS", "Dance", "DANCE", "Fashion", "FASHION", "Film", "FILM", "Food", "FOOD", "Music", "MUSIC",
            "Photography", "PHOTOGRAPHY", "Writing", "PUBLISHING", "Theatre", "THEATER", "Transmedia", "MEDIA"};

    static Answer route(String path, Map<String, String> q) {
        if (path.equals("/private_api/explore")) {
            List<Project> list;
            if (q.containsKey("search_text")) {
                list = Sites.select("INDIEGOGO", null, q.get("search_text"));
            } else {
                String category = null;
                for (int i = 0; i < CATEGORIES.length; i += 2) {
                    if (CATEGORIES[i].equals(q.get("filter_category"))) {
                        category = CATEGORIES[i + 1];
                    }
                }
                if (category == null) {
                    return null;
                }
                list = Sites.select("INDIEGOGO", category, null);
                String filter = q.getOrDefault("filter_quick", "");
                list.sort(filter.equals("new") ? Sites.NEWEST : filter.equals("countdown") ? Sites.ENDING : Sites.BY_RAISED);
                if (!filter.startsWith("popular")) {
                    Sites.live(list);
                }
            }
            list = list.subList(0, Math.min(list.size(), Sites.number(q.get("per_page"), 10)));
            StringBuilder json = new StringBuilder("{\"campaigns\":[");
            for (Project p : list) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"title\":").append(Sites.json(p.title))
                        .append(",\"tagline\":").append(Sites.json(p.blurb))
                        .append(",\"compressed_image_url\":").append(Sites.json(Sites.image(HOST, p.slug)))
                        .append(",\"url\":").append(Sites.json("/projects/" + p.slug))
                        .append(",\"collected_percentage\":").append(Sites.json(String.format("%,d%%", p.percent())))
                        .append(",\"balance\":").append(Sites.json(Sites.money(p.raised, p.currency)))
                        .append(",\"currency_code\":").append(Sites.json(p.currency))
                        .append(",\"amt_time_left\":").append(Sites.json(p.days < 0 ? "No time left" : p.days + " days left"))
                        .append("}");
            }
            Answer answer = new Answer(json + "]}");
            answer.type = "application/json; charset=utf-8";
            return answer;
        }
        if (path.startsWith("/projects/")) {
            String[] parts = path.substring("/projects/".length()).split("/");
            Project p = Sites.find("INDIEGOGO", parts[0]);
            if (p == null) {
                return null;
            }
            return parts.length == 1 ? page(p) : new Answer("<html><body><h1>Contribute to " + Sites.esc(p.title) + "</h1></body></html>");
        }
        if (path.startsWith("/individuals/") && path.endsWith("/activities")) {
            Profile profile = Sites.profile("INDIEGOGO", path.split("/")[2]);
            if (profile == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("<html><head>" + Sites.og(profile.name, Sites.image(HOST, "profile-" + profile.id), null)
                    + "<link rel=\"image_src\" href=\"" + Sites.image(HOST, "profile-" + profile.id) + "\"></head><body>");
            for (String slug : profile.backed) {
                html.append("<div class=\"i-campaign\"><a href=\"/projects/").append(slug).append("\">").append(slug).append("</a></div>");
            }
            return new Answer(html + "</body></html>");
        }
        return null;
    }

    static Answer page(Project p) {
        // Every perk's estimated delivery is put 90 days past the deadline, whereas a real
        // campaign page shows the date its creator chose; for example, a project with days = 10
        // shows a delivery 100 days from today.
        String delivery = Sites.date(p.days + 90, "yyyy-MM-dd") + "T00:00:00-0000";
        StringBuilder perks = new StringBuilder();
        StringBuilder perkHtml = new StringBuilder();
        for (int i = 0; i < Sites.PERK_NAMES.length; i++) {
            String name = Sites.PERK_NAMES[i];
            long amount = Sites.perkAmount(p, i);
            perks.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"label\":").append(Sites.json(name))
                    .append(",\"description\":").append(Sites.json(name + " of " + p.title)).append(",\"amount\":").append(amount)
                    .append(",\"available\":").append(i != 0).append(",\"estimated_delivery_date\":").append(Sites.json(delivery)).append("}");
            perkHtml.append("<div class=\"i-perk\"><div class=\"perk-title\">").append(name).append("</div>")
                    .append("<div class=\"i-perk-description\">").append(Sites.esc(name + " of " + p.title)).append("</div>")
                    .append("<span class=\"currency\">").append(Sites.money(amount, p.currency)).append("</span>")
                    .append("<div class=\"i-perkBottom-value\">").append(Sites.date(p.days + 90, "MMM yyyy")).append("</div>")
                    .append(i == 0 ? "<div class=\"soldout\">Sold out</div>" : "")
                    .append("<a class=\"i-contribute-button\" href=\"/projects/").append(p.slug).append("/contributions/new?perk_id=")
                    .append(i + 1).append("\">Select</a></div>");
        }
        // The page data is built only from the data.tsv row. The video id is the slug with
        // everything except a-z and 0-9 removed, so no real video lies behind it, and days left is
        // clamped at 0 even for an ended project.
        String script = "var tealium_data_layer = {\"campaign_raised_amount\":\"" + p.raised + ".0\",\"site_currency\":\""
                + p.currency.toLowerCase() + "\",\"campaign_percent_of_goal\":\"" + (p.raised / (double) p.goal)
                + "\",\"campaign_days_left\":\"" + Math.max(0, p.days) + "\"};\n"
                + "var main_video_info = {\"type\":\"youtube\",\"id\":\"" + p.slug.replaceAll("[^a-z0-9]", "") + "\"};\n"
                + "gon.campaign = {\"perks\":[" + perks + "]};";
        return new Answer("<html><head>" + Sites.og(p.title, Sites.image(HOST, p.slug), p.blurb) + "</head><body><script>"
                + script + "</script><h1>" + Sites.esc(p.title) + "</h1>" + perkHtml + "</body></html>");
    }
}
