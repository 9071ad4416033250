// Stand-in for the Algolia client's query: the search text, and d(n) sets the hits per page.
package com.a.a.a;

public class m {
    final String text;
    int hitsPerPage = 20;

    public m(String text) {
        this.text = text;
    }

    public m d(int hitsPerPage) {
        this.hitsPerPage = hitsPerPage;
        return this;
    }
}
