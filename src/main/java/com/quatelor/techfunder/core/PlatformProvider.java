/*
 * Contract for one crowdfunding source: matching its URLs, building and loading lists, searching,
 * parsing a project and loading a profile. Project picks an implementation by platform or by
 * matchesUrl.
 */
package com.quatelor.techfunder.core;

import java.util.ArrayList;

public interface PlatformProvider {
        String EMPTY_VALUE = "EMPTY";

        boolean matchesUrl(String url);

        String descriptionUrl(String url);

        String buildListUrl(ListType type, String extra);

        ArrayList loadList(ListType type, String extra);

        Project parseProject(String url);

        int loadProfile(ProfileLoader profile);

        String pageParameter(int page);

        ArrayList searchProjects(ListType type, int pageNumber,  String searchText);

}
