/*
 * Reads the server base address once, when the class loads, from the main_url string resource.
 */
package ir.norvarel.music.app.config;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.MyApplication;

/**
 * The server address, from the main_url setting, without a trailing "/": callers append
 * "/bulksmssender/restful/services/...".
 */
public class UrlUtils {
    private static final UrlUtils instance = new UrlUtils();
    /**
     * Needs MyApplication.onCreate to have run first, because getContext returns null before that.
     * The field is public and not final, so code can change it at runtime.
     */
    public static String mainUrl = MyApplication.getContext().getString(R.string.main_url);

    public static UrlUtils getInstance() {
        return instance;
    }
}
