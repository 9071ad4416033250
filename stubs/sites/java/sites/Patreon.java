// Stand-in for the remote sites the importers read (stubs/sites, see README): no real site is reached.
package sites;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sites.Sites.Answer;
import sites.Sites.Profile;
import sites.Sites.Project;

/** Patreon's featured, search, creator and user pages, and the Algolia index behind its search. */
final class Patreon {
    static final String HOST = "www.patreon.com";
    static final String[] CATEGORY_IDS = {"11", "TECHNOLOGY", "13", "DESIGN", "8", "GAMES", "5", "ART", "7", "MEDIA",
            "4", "COMICS", "14", "DANCE", "14", "THEATER", "1", "FILM", "2", "MUSIC", "9", "PHOTOGRAPHY", "3", "PUBLISHING"};

    static Answer route(String path, Map<String, String> q) {
        if (path.equals("/featured")) {
            List<Project> list = new ArrayList<>();
            boolean known = false;
            for (int i = 0; i < CATEGORY_IDS.length; i += 2) {
                if (CATEGORY_IDS[i].equals(q.get("cat"))) {
                    known = true;
                    list.addAll(Sites.select("PATREON", CATEGORY_IDS[i + 1], null));
                }
            }
            if (!known) {
                return null;
            }
            list.sort(Sites.BY_BACKERS);
            StringBuilder html = new StringBuilder("<html><body>");
            for (Project p : list) {
                html.append("<div class=\"creationBox\"><div class=\"cbImage\" style=\"background-image: url('")
                        .append(Sites.image(HOST, p.slug).substring("http:".length())).append("')\"></div>")
                        .append("<div class=\"cbTitle\">").append(Sites.esc(p.blurb)).append("</div>")
                        .append("<div class=\"cbCreatorDate\"><a href=\"/").append(p.slug).append("\">").append(Sites.esc(p.title)).append("</a></div>")
                        .append("<div class=\"cbData\"><span>").append(p.backers).append("</span><span>")
                        .append(Sites.money(p.raised, "USD")).append(".00</span><span>").append(p.percent()).append("%</span></div></div>");
            }
            return new Answer(html + "</body></html>");
        }
        if (path.equals("/search")) {
            return new Answer("<html><head><script>var searchConfig = {\"X-Algolia-API-Key\": \"" + Sites.ALGOLIA_KEY
                    + "\", \"X-Algolia-Application-Id\": \"" + Sites.ALGOLIA_APP_ID + "\"};</script></head><body>"
                    + "<div id=\"search\">" + Sites.esc(q.getOrDefault("q", "")) + "</div></body></html>");
        }
        if (path.equals("/user")) {
            Profile profile = Sites.profile("PATREON", q.get("u"));
            if (profile == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("<html><head>" + Sites.og(profile.name, Sites.image(HOST, "profile-" + profile.id), null) + "</head><body>");
            for (String slug : profile.backed) {
                html.append("<div class=\"featuredTitle\"><a href=\"https://").append(HOST).append("/").append(slug).append("\">")
                        .append(slug).append("</a></div>");
            }
            return new Answer(html + "</body></html>");
        }
        Project p = Sites.find("PATREON", path.substring(1));
        if (p == null) {
            return null;
        }
        return new Answer("<html><head>" + Sites.og(p.title, Sites.image(HOST, p.slug), p.blurb) + "<script>var embedVideo = "
                + "\"<iframe src=\\\"https://" + HOST + "/embed?src=https%3A%2F%2Fwww.youtube.com%2Fembed%2F" + p.slug
                + "\\u0026amp;autoplay=0\\\"></iframe>\";</script></head><body>"
                + "<div id=\"mainmiddlePan\"><div id=\"creatorTitle\">" + Sites.esc(p.title) + "</div><h1>is creating "
                + Sites.esc(p.blurb) + "</h1><span id=\"totalPatrons\">" + p.backers + "</span><span id=\"totalEarnings\">"
                + Sites.money(p.raised, "USD") + ".00</span></div></body></html>");
    }

    /** The multi-query endpoint: checks the credentials the search page handed out. */
    static Answer algolia(String path, HttpExchange exchange, String body) {
        if (!path.equals("/1/indexes/*/queries") || !exchange.getRequestMethod().equals("POST")) {
            return null;
        }
        if (!Sites.ALGOLIA_APP_ID.equals(exchange.getRequestHeaders().getFirst("X-Algolia-Application-Id"))
                || !Sites.ALGOLIA_KEY.equals(exchange.getRequestHeaders().getFirst("X-Algolia-API-Key"))) {
            Answer denied = new Answer("{\"message\":\"Invalid Application-ID or API key\"}");
            denied.status = 403;
            return denied;
        }
        // Only the first query= and hitsPerPage= found anywhere in the body are read, and the
        // index name is never looked at. A multi-query that carries several requests therefore
        // gets a single result in this stub, unlike Algolia, which answers each request in the
        // body with its own entry in results.
        Matcher query = Pattern.compile("query=([^&\"]*)").matcher(body);
        Matcher hits = Pattern.compile("hitsPerPage=(\\d+)").matcher(body);
        String words;
        try {
            words = query.find() ? java.net.URLDecoder.decode(query.group(1), "UTF-8") : "";
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        List<Project> found = Sites.select("PATREON", null, words);
        found = found.subList(0, Math.min(found.size(), hits.find() ? Integer.parseInt(hits.group(1)) : 20));
        StringBuilder json = new StringBuilder("{\"results\":[{\"hits\":[");
        for (Project p : found) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"creator_name\":").append(Sites.json(p.title))
                    .append(",\"creation_name\":").append(Sites.json(p.blurb))
                    .append(",\"image\":").append(Sites.json(Sites.image(HOST, p.slug).substring("http:".length())))
                    .append(",\"url\":").append(Sites.json("https://" + HOST + "/" + p.slug))
                    .append(",\"patron_count\":").append(p.backers)
                    .append(",\"pledges_total_cents\":").append(p.raised * 100).append("}");
        }
        // Each result here carries only hits and nbHits. Algolia's own results also carry fields
        // such as page, nbPages, hitsPerPage and processingTimeMS, so a reader that needs them
        // gets nothing from this stub.
        Answer answer = new Answer(json + "],\"nbHits\":" + found.size() + "}]}");
        answer.type = "application/json; charset=utf-8";
        return answer;
    }
}
