// Stand-in for the maker's decoder com.gogosquid.jualan.ApiParamBuilder, which no registry serves.
// The real decoder is hidden on purpose (README, "Hidden strings"): this one decodes NOTHING and hands
// the text back unchanged.
package com.gogosquid.jualan;

public class ApiParamBuilder {

    public static String decode(String text, String key) {
        return text;
    }
}
