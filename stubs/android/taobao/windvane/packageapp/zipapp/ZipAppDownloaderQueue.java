// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the queue of offline page-package
// downloads (always empty here); knows whether the app is in the background.
package android.taobao.windvane.packageapp.zipapp;

public class ZipAppDownloaderQueue {
    private static final ZipAppDownloaderQueue INSTANCE = new ZipAppDownloaderQueue();
    private volatile boolean appBackground;

    public static ZipAppDownloaderQueue getInstance() {
        return INSTANCE;
    }

    public void setAppBackground(boolean background) {
        this.appBackground = background;
    }
}
