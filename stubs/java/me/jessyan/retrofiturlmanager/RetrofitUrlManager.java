// Stand-in for RetrofitUrlManager (not served by the registry): an OkHttp interceptor that sends
// every request to the global domain once one is set.
package me.jessyan.retrofiturlmanager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    private volatile HttpUrl globalDomain;

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Requests go to this scheme, host and port from now on; a malformed url is ignored. */
    public void setGlobalDomain(String url) {
        HttpUrl domain = url == null ? null : HttpUrl.parse(url);
        if (domain != null) {
            globalDomain = domain;
        }
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl domain = globalDomain;
            if (domain != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        });
    }
}
