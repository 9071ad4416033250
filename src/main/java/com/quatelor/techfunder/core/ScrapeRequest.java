/*
 * Holds one scrape's URL, list type and project class. WebScraper fills it before loading a page,
 * and JsBridge reads it when parsing and storing results.
 */
package com.quatelor.techfunder.core;

class ScrapeRequest    {
    String url;
    String listType;
    String projectClass;

    final WebScraper scraper;

    ScrapeRequest(WebScraper scraper) {
        this.scraper = scraper;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getProjectClass() {
        return projectClass;
    }

    public void setProjectClass(String projectClass) {
        this.projectClass = projectClass;
    }
}
