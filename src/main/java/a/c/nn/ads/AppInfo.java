/*
 * Builds app info from a JSON object and an app name passed in separately. Entries that carry a
 * url go into a title-to-url map, and the other entries add their title to a list. The "ext" key
 * holds an array of entries that are sorted the same way.
 */
package a.c.nn.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import a.c.nn.api.AdAppInfo;

public class AppInfo implements AdAppInfo {

    public final String appName;
    public final List<String> titles;
    public final Map<String, String> urls;

    /**
     * Every key except "ext" maps to one entry object, and "ext" maps to an array of entries.
     * Titles may repeat in the list, but a repeated title in urls keeps only the last url.
     * Example: {"a":{"title":"T"},"b":{"title":"U","url":"x"}} gives titles [T] and urls {U=x}.
     */
    public AppInfo(JSONObject authorityRaw, String appName) {
        this.appName = appName;
        this.titles =  new ArrayList<>();
        this.urls = new HashMap<>();
        Iterator<String> iterator = authorityRaw.keys();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if ("ext".equals(next)) {
                JSONArray array = authorityRaw.optJSONArray("ext");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item.has("url")) {
                        urls.put(item.optString("title"), item.optString("url"));
                    } else {
                        titles.add(item.optString("title"));
                    }
                }
            } else {
                JSONObject item = authorityRaw.optJSONObject(next);
                if (item.has("url")) {
                    urls.put(item.optString("title"), item.optString("url"));
                } else if (!"appName".equals(next)) {
                    titles.add(item.optString("title"));
                }
            }
        }
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public List<String> getTitles() {
        return titles;
    }

    @Override
    public Map<String, String> getUrls() {
        return urls;
    }
}
