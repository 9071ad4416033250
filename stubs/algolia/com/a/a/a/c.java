// Stand-in for the Algolia client's indexed query: a query aimed at one index.
package com.a.a.a;

public class c {
    final String indexName;
    final m query;

    public c(String indexName, m query) {
        this.indexName = indexName;
        this.query = query;
    }
}
