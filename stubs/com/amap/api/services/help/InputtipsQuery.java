// Stand-in for the AMap search SDK's InputtipsQuery: the typed keyword (the stand-in's tips always
// lie in the current city, so the city and its limit change nothing).
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;

    public InputtipsQuery(String keyword, String city) { this.keyword = keyword; }

    public String getKeyword() { return keyword; }

    public void setCityLimit(boolean cityLimit) {}
}
