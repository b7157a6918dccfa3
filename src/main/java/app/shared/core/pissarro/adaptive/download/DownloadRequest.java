package app.shared.core.pissarro.adaptive.download;

import android.content.Context;

/**
 * One file the image picker downloads: its url and the context whose cache holds it.
 */
public class DownloadRequest {

    private String url;
    private Context context;

    public DownloadRequest() {
    }

    public DownloadRequest(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
