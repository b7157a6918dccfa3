/*
 * Connects an IAdView to SplashAdModel. A network success caches the whole ad list to a file and
 * downloads images for type "1" ads into cacheDir, but what is displayed always comes from that
 * cache file, read on a background task. dispatchCachedAd reads the file and, depending on adType,
 * prepares image ads ("1") or type "2" ads; results reach the view by posting showAds through
 * AppContext2. Fresh network results therefore affect a later display, not the current one.
 */
package com.sc.lazada.app.activity.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import app.task3.TaskLauncher;
import app.context.AppContext2;
import downloader.FileDownloader;

import com.global.seller.center.middleware.core.utils.StorageUtils;
import com.global.seller.center.middleware.kit.utils.FileUriHelper;
import com.global.seller.center.middleware.kit.utils.ObjectUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.mtop.OnLazadaMtopCallback;
import com.global.seller.center.middleware.ui.view.widget.IModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashAdPresenter implements IAdPresenter, OnLazadaMtopCallback {
    public IAdView view;
    public IModel model;
    /**
     * Selects which ads dispatchCachedAd prepares; with "1", only the first remaining image ad's
     * bitmap is decoded.
     */
    public String adType = "1";
    /**
     * Ends with "/", so file names are appended directly; cacheFile is this directory plus "ad".
     */
    public String cacheDir;
    public String cacheFile;

    public SplashAdPresenter(IAdView view) {
        this.view = view;
        this.model = new SplashAdModel(this);

        // Paths must be set before any load, since both the cache read and the download targets
        // use them.
        initCacheDirs();
    }

    @Override
    public void loadAdInBackground() {
        if (model != null) {
            model.loadData(false);
        }
    }

    @Override
    public void setMtopApi(String mtopApi) {

    }

    @Override
    public void setMtopParams(String mtopParam) {

    }

    /**
     * Stores the type, then only shows cached ads; no network request is made.
     */
    @Override
    public void loadData(String adType) {
        this.adType = adType;
        loadData(false);
    }

    @Override
    public void loadLoacalAndNet() {
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                dispatchCachedAd();
            }
        }, "ad");

        if (model != null) {
            model.loadData(true);
        }
    }

    @Override
    public void loadData(boolean refresh) {
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                dispatchCachedAd();
            }
        }, "ad");
    }

    @Override
    public void onResponseSuccess(Object response) {
        if (response instanceof List) {
            final List<AdEntity> ads = (ArrayList<AdEntity>) response;
            TaskLauncher.execute(new Runnable() {
                @Override
                public void run() {
                    // Written as cacheDir plus "ad", the same path as cacheFile, so the next
                    // dispatchCachedAd reads this list.
                    ObjectUtils.writeObjectToFile(cacheDir, "ad", ads);
                    for (int i = 0, size = ads.size(); i < size; ++i) {
                        AdEntity entity = ads.get(i);
                        if (!TextUtils.isEmpty(entity.srcUrl) && StringUtils2.isSameValue(entity.type, "1")) {
                            String fileName = FileUriHelper.getFileName(entity.srcUrl);
                            // Uses the same file-name rule as prepareImageAds, so the downloaded
                            // file matches the localPath set there.
                            String filePath = cacheDir + fileName;
                            File file = new File(filePath);
                            // Files already present are not fetched again; a failed download
                            // deletes any partial file so the next response retries it.
                            if (!file.exists()) {
                                try {
                                    FileDownloader.download(entity.srcUrl, filePath);
                                } catch (Exception e) {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                }
            }, "ad");
        }
    }

    /**
     * Errors are ignored; the cached ads shown earlier stay in effect.
     */
    @Override
    public void onResponseFailure(String errCode, String errMsg) {
    }

    /**
     * Keeps only type "1" ads that have not expired, treating endDate as seconds since the epoch;
     * for example an endDate of "100" is older than the current time and is dropped, and a
     * non-numeric endDate throws, is caught, and keeps the ad.
     */
    public final void prepareImageAds(List<AdEntity> ads) {
        final List<AdEntity> localAds = new ArrayList<>();
        for (int i = 0, size = ads.size(); i < size; ++i) {
            AdEntity entity = ads.get(i);
            if ("1".equals(entity.type)) {
                // update local path
                entity.localPath = cacheDir + FileUriHelper.getFileName(entity.srcUrl);
                try {
                    long end = Long.valueOf(entity.endDate);
                    long current = System.currentTimeMillis() / 1000;
                    if (current > end) {
                        continue;
                    }
                } catch (Exception e) {
                }

                localAds.add(entity);
            }
        }

        if (localAds.size() > 0) {
            final List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < localAds.size(); ++i) {
                // decodeFile returns null for a missing or undecodable file, and that null is
                // still added, so bitmaps stays aligned with localAds by index.
                Bitmap bitmap = BitmapFactory.decodeFile(localAds.get(i).localPath);
                bitmaps.add(bitmap);
                if (StringUtils2.isSameValue(adType, "1")) {
                    break;
                }
            }
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    showAds(bitmaps, localAds);
                }
            });
        } else {
            // With no valid image ads the view is told there is nothing to show.
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                    showAds(null, null);
                }
            });
        }
    }

    /**
     * Sets localPath for each type "2" ad using the same naming as the image downloads.
     */
    public final void prepareSecondaryAds(List<AdEntity> ads) {
        final List<String> localFiles = new ArrayList<>();
        for (int i = 0, size = ads.size(); i < size; ++i) {
            AdEntity entity = ads.get(i);
            if ("2".equals(entity.type)) {
                entity.localPath = cacheDir + FileUriHelper.getFileName(entity.srcUrl);
                localFiles.add(entity.localPath);
            }
        }

        if (localFiles.size() > 0) {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            AppContext2.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Used when the cache file is missing or does not hold a list.
     */
    public final void deliverEmptyAds() {
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                showAds(null, null);
            }
        });
    }

    public final void initCacheDirs() {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = StorageUtils.getCacheDir() + "/" + Environment.DIRECTORY_DOWNLOADS + "/ad/";
            cacheFile = cacheDir + "ad";
        }
    }

    /**
     * An adType other than "1" or "2" reads the cache but delivers nothing to the view.
     */
    public final void dispatchCachedAd() {
        Object o = ObjectUtils.readObjectFromFile(cacheFile);
        if (o instanceof List) {
            List<AdEntity> ads = (ArrayList<AdEntity>) o;
            if (StringUtils2.isSameValue(adType, "1")) {
                prepareImageAds(ads);
            } else if (StringUtils2.isSameValue(adType, "2")) {
                prepareSecondaryAds(ads);
            }
        } else {
            deliverEmptyAds();
        }
    }

    public final void showAds(List<Bitmap> bitmaps, List<AdEntity> ads) {
        // The view may be null, in which case results are dropped.
        if (view != null) {
            view.showAd(bitmaps, ads);
        }
    }
}
