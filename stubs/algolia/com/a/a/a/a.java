// Stand-in for the Algolia search client under the names PatreonSource calls: a client for one
// application id and API key. b(queries) POSTs the queries to the application's multi-query
// endpoint and returns the answer as a JSONObject.
package com.a.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private final String applicationId;
    private final String apiKey;

    public a(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    public JSONObject b(List<c> queries) throws IOException, JSONException {
        JSONArray requests = new JSONArray();
        for (c query : queries) {
            JSONObject request = new JSONObject();
            request.put("indexName", query.indexName);
            request.put("params", "query=" + URLEncoder.encode(query.query.text, "UTF-8")
                    + "&hitsPerPage=" + query.query.hitsPerPage);
            requests.put(request);
        }
        String body = new JSONObject().put("requests", requests).toString();
        // Only the application's -dsn host is tried, and only once, so a failed request ends in an
        // exception here, unlike Algolia's own clients, which retry the query on further hosts of
        // the application.
        URL url = new URL("https://" + applicationId.toLowerCase() + "-dsn.algolia.net/1/indexes/*/queries");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Algolia-Application-Id", applicationId);
        connection.setRequestProperty("X-Algolia-API-Key", apiKey);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        if (connection.getResponseCode() != 200) {
            throw new IOException("Algolia answered " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            answer.write(buffer, 0, read);
        }
        in.close();
        return new JSONObject(answer.toString("UTF-8"));
    }
}
