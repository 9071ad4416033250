package com.quatelor.techfunder.core;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.joda.money.BigMoney;
import org.joda.money.CurrencyUnit;
import org.jsoup.Jsoup;

/**
 * Sponsored projects shown to non-premium users. The maker's list holds one project URL a line;
 * each project is imported from its own platform and marked with MAX_AMOUNT dollars.
 */
public class RecommendedProjects implements PlatformProvider {

    /**
     * The dollar amount that marks a row as sponsored.
     */
    public static final long MAX_AMOUNT = 999999999L;

    private String recommendedUrl = "http://www.quatelor.com/techfunder/recommended";

    @Override
    public boolean matchesUrl(String url) {
        return false;
    }

    @Override
    public String descriptionUrl(String url) {
        return url;
    }

    @Override
    public String buildListUrl(ListType type, String extra) {
        return recommendedUrl;
    }

    @Override
    public ArrayList loadList(ListType type, String extra) {
        return null;
    }

    @Override
    public Project parseProject(String url) {
        return null;
    }

    @Override
    public int loadProfile(ProfileLoader profile) {
        return 0;
    }

    @Override
    public String pageParameter(int page) {
        return "";
    }

    /**
     * Only the first page holds sponsored projects. Returns null when the list cannot be fetched.
     */
    @Override
    public ArrayList searchProjects(ListType type, int pageNumber, String category) {
        ArrayList<Project> projectList = new ArrayList<Project>();
        if (pageNumber != 1) {
            return projectList;
        }
        String list;
        try {
            list = Jsoup.connect(buildListUrl(type, category)).timeout(Project.DEFAULT_TIMEOUT_MS)
                    .ignoreContentType(true).execute().body();
        } catch (IOException e) {
            Log.e("TF-Recommended", "Recommended list import failed", e);
            return null;
        }
        for (String url : list.split("\n")) {
            if (url.trim().length() == 0) {
                continue;
            }
            Project project = new Project(Platform.RECOMMENDED).createFromUrl(url.trim());
            if (project != null) {
                project.setDollars(BigMoney.ofMajor(CurrencyUnit.USD, MAX_AMOUNT));
                project.setPage(pageNumber);
                projectList.add(project);
            }
        }
        return projectList;
    }
}
