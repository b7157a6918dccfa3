/*
 * Extends LottieAnimationView so an animation can be loaded from a URL through three optional
 * layers: a memory cache of parsed entities, a disk cache of raw bytes, and a network loader.
 * setLottieUrl picks the path by whether the URL ends in "zip". Archives are unpacked into a
 * composition plus bitmaps, and any other URL is parsed as one JSON document. Layers are tried in
 * that order, and a miss or parse failure falls through to the network, whose successful results
 * are written back to both caches. Playback, placeholder and listener calls go through
 * TaskExecutor.postUI, and mUrl is shared state used to drop responses for a URL that has since
 * been replaced.
 */
package com.zalnotra.android.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.zalnotra.android.lottie.diskcache.LazLottieDiskCacheImpl;
import com.zalnotra.android.lottie.memcache.LazLottieMemCacheImpl;
import com.zalnotra.android.lottie.network.ILazHttpLoader;
import com.zalnotra.android.lottie.network.LazNetworkLoaderImpl;
import com.zalnotra.android.lottie.network.LazResponseData;
import com.zalnotra.android.lottie.util.LazLottieUtil;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.share.utils.LLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Provide SDK capability about network, disk and memory cache and LottieAnimationView.
 *
 * 1. default memory cache and disk cache and network loader where you can set your own caches and loader.
 *
 * 2. Can set a placeholder image in case of network error.
 *
 * 3. Can auto play animation when attaching window or not.
 *
 * 4. Can start to  play immediately or load animation data only until playAnimation is called through
 * 'setPlayImmediately(false)' .
 *
 * 5. Support to set listener which obtains result of loading animation.
 */
public class LazLottieAnimationView extends LottieAnimationView {

    /**
     * All three collaborators may stay null: each lookup checks for null and skips that layer, and
     * a null network loader turns every cache miss into postNetworkLoadFail.
     */
    private ILazLottieMemCache mLottieMemCache;
    private ILazLottieDiskCache mLottieDiskCache;
    private ILazNetworkLoader mLottieHttpLoader;

    /**
     * The URL most recently accepted by setLottieUrl; background tasks read it at run time for
     * cache keys, and network callbacks compare their own URL against it to drop late responses.
     */
    private String mUrl;
    private LoadListener mLoadListener;

    /**
     * Integer.MIN_VALUE marks "no placeholder", so postNetworkLoadFail sets an image only after
     * setErrorImageResId has stored some other value.
     */
    private int errorImageResId = Integer.MIN_VALUE; //default placeHolder id: will never occur

    /**
     * Recorded by setLottieUrl from isContainsImage and read only in network log messages.
     */
    private boolean mContainImage = false; //Lottie file has images or not
    /**
     * Cleared by postNetworkLoadFail and set again after a network result is handed to playback;
     * while false, setLottieUrl reloads even an unchanged URL.
     */
    private boolean mNetworkSuccess = true; //is Lottie file download success

    /**
     * Set in onDetachedFromWindow when an animation was running, and read together with autoPlay
     * in onAttachedToWindow to resume it.
     */
    public boolean wasAnimatingWhenDetached = false;
    /**
     * Only consulted in onAttachedToWindow; it does not start playback after loading, which
     * playImmediately controls.
     */
    public boolean autoPlay = false;
    public boolean playImmediately = true;

    public LazLottieAnimationView(Context context) {
        super(context);
    }

    public LazLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A URL counts as an archive with images when its last three characters are "zip": ".../a.zip"
     * gives lastIndexOf == length - 3 and true, while ".../zip/a.json" gives false; null or empty
     * URLs give false.
     */
    private boolean isContainsImage(String cdnUrl) {
        if (TextUtils.isEmpty(cdnUrl))
            return false;
        boolean isContainImage = cdnUrl.lastIndexOf("zip") == (cdnUrl.length() - 3);
        return isContainImage;
    }

    private void onLoadFail() {
        if (mLoadListener != null)
            mLoadListener.onFail();
    }

    private void onLoadSuccess() {
        if (mLoadListener != null)
            mLoadListener.onSuccess();
    }

    /**
     * Marks the network attempt as failed, shows the error placeholder if one was set and tells
     * the listener onFail, all inside a runnable passed to TaskExecutor.postUI; it is called from
     * loader callbacks and executor tasks.
     */
    private void postNetworkLoadFail() {
        TaskExecutor.postUI(new Runnable() {
            @Override
            public void run() {
                mNetworkSuccess = false;
                // Skipped when no error image was set; setPlaceHoldImageResId additionally ignores
                // it while an animation is playing.
                if (errorImageResId != Integer.MIN_VALUE) {
                    LazLottieAnimationView.this.setPlaceHoldImageResId(errorImageResId);
                }
                onLoadFail();
            }
        });
    }

    /**
     * Tries memory, then the disk cache inside an executor task, then the network; a memory hit
     * plays at once, while a disk hit unzips the stored bytes again into a fresh entity.
     */
    private void fetchZipContainsImages() {
        LazLottieDataEntity cacheZip = mLottieMemCache == null ? null : mLottieMemCache.get(mUrl);
        if (cacheZip != null) {
            LLog.i("LazLottieInfo", "fetch lottie with images in memory");
            playAnimationWithImages(cacheZip);
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Without a disk cache the task goes straight to the network.
                    if (mLottieDiskCache == null) {
                        fetchFromNet(mUrl);
                        return;
                    }
                    // The disk cache is keyed by URL and holds the raw zip bytes stored by
                    // parseZipFromNet.
                    byte[] diskZip = mLottieDiskCache.get(mUrl);
                    if (diskZip != null) {
                        ZipInputStream inputStream = null;
                        final LazLottieDataEntity cacheZip = new LazLottieDataEntity();
                        ByteArrayInputStream input = new ByteArrayInputStream(diskZip);
                        try {
                            inputStream = new ZipInputStream(input);
                            parseLottieFromInputStream(cacheZip, inputStream);
                        } catch (Throwable e) {
                            // Catching Throwable means any failure while unpacking the cached
                            // bytes, not only an IOException, is treated as a cache miss; the
                            // finally block still closes the stream before this return takes
                            // effect.
                            fetchFromNet(mUrl);
                            return;
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                                // ignore close failure
                            }
                        }
                        // An archive without a matching root data.json, or whose JSON gave no
                        // composition, is refetched from the network as well.
                        if (cacheZip.getComposition() == null) {
                            fetchFromNet(mUrl);
                            return;
                        }
                        LLog.i("LazLottieInfo", "fetch lottie with images in disk");
                        // Playback is posted through postUI because setImageAssetDelegate and
                        // setComposition act on the view.
                        TaskExecutor.postUI(new Runnable() {
                            @Override
                            public void run() {
                                playAnimationWithImages(cacheZip);
                            }
                        });
                    } else {
                        LLog.i("LazLottieInfo", "fetch lottie with images from disk is null and fetch from net directly");
                        fetchFromNet(mUrl);
                    }

                }
            });
        }
    }

    /**
     * play zip
     *
     * @param entity
     */
    private void playAnimationWithImages(final LazLottieDataEntity entity) {
        if (entity == null) {
            LLog.e("LazLottieInfo", "lottie data entity is invalid");
            return;
        }

        // Lottie asks this delegate for each image asset by file name, which matches the keys
        // parseLottieFromInputStream stored (the part after the last separator); an unknown name
        // yields null.
        LazLottieAnimationView.this.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                Bitmap origin = entity.getBitmap(asset.getFileName());
                if (origin == null) {
                    LLog.w("LazLottieInfo","$$ImageAssetDelegate :" + asset.getFileName() + " is null");
                    return null;
                }
                // Returns a new mutable copy, so the bitmap held in the entity, which may also sit
                // in the memory cache, is not the one handed to Lottie.
                return origin.copy(origin.getConfig(), true);
            }
        });

        setAndPlayAnimation(entity.getComposition());
    }


    /**
     * Same memory, disk, network order as the archive path, but the disk cache here holds plain
     * JSON bytes and a hit needs only a composition, no bitmaps.
     */
    private void fetchSingleJson() {
        LazLottieDataEntity memJson = mLottieMemCache != null ? mLottieMemCache.get(mUrl) : null;
        if (memJson != null) {
            LLog.i("LazLottieInfo", "fetch single lottie in memory");
            setAndPlayAnimation(memJson.getComposition());
        } else {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    byte[] diskJson = mLottieDiskCache != null ? mLottieDiskCache.get(mUrl) : null;
                    // A missing disk cache, absent bytes or undecodable JSON all give a null
                    // composition, which sends the task to the network.
                    final LottieComposition composition = mLottieDiskCache != null ? transferToComposition(diskJson) : null;
                    if (composition != null) {
                        LLog.i("LazLottieInfo", "fetch single lottie in disk");
                        TaskExecutor.postUI(new Runnable() {
                            @Override
                            public void run() {
                                setAndPlayAnimation(composition);
                            }
                        });
                    } else {
                        fetchFromNet(mUrl);
                    }
                }
            });
        }
    }

    /**
     * Decodes cached bytes as UTF-8 and parses them synchronously; null input, an empty string or
     * any parse exception returns null instead of throwing.
     */
    private LottieComposition transferToComposition(byte[] data) {
        if (data == null) {
            LLog.w("LazLottieInfo", "cache data is null");
            return null;
        }
        try {
            String json = new String(data, "utf-8");
            if (!TextUtils.isEmpty(json)) {
                return LottieComposition.Factory.fromJsonSync(json);
            }
        } catch (Exception e) {
            LLog.e("LazLottieInfo", "parse data from disk occurs error: " + e);
        }

        return null;
    }

    private void fetchFromNet(final String url) {
        // A missing loader, or one whose build() returns null, is reported like a network error:
        // placeholder shown and listener told onFail.
        if (mLottieHttpLoader == null || mLottieHttpLoader.build() == null) {
            LLog.e("LazLottieInfo", "current lottie network loader is null");
            postNetworkLoadFail();
            return;
        }
        // Captured only to log how long the request took, in both the success and the error
        // callback.
        final long start = System.currentTimeMillis();
        mLottieHttpLoader.build().load(url, null, new ILazHttpLoader.FinishCallback() {
            @Override
            public void onFinished(LazResponseData data) {
                LLog.i("LazLottieInfo", "fetch data from net success and cost: "
                        + (System.currentTimeMillis() - start) + ", contain Image is " + mContainImage);
                // A null response reports onFail only; unlike postNetworkLoadFail it neither shows
                // the placeholder nor clears mNetworkSuccess.
                if (data == null) {
                    LLog.e("LazLottieInfo", "fetch data from net success but data is null ");
                    TaskExecutor.postUI(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFail();
                        }
                    });
                    return;
                }

                // If setLottieUrl accepted another URL while this request was in flight, the
                // response is released and nothing is reported, so an older animation cannot
                // replace the newer one.
                if (!TextUtils.equals(url, mUrl)) {
                    data.release();
                    return;
                }

                try {

                    // The parser is picked from the URL this fetch was started for.
                    if (isContainsImage(url)) {
                        final LazLottieDataEntity entity = parseZipFromNet(url, data);
                        if (entity != null) {
                            TaskExecutor.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    playAnimationWithImages(entity);
                                    // mNetworkSuccess returns to true only once the parsed entity
                                    // has been handed to playback.
                                    mNetworkSuccess = true;
                                }
                            });
                        } else {
                            postNetworkLoadFail();
                        }
                    } else {
                        final LazLottieDataEntity entity = parseJsonFromNet(url, data);
                        if (entity != null) {
                            TaskExecutor.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    setAndPlayAnimation(entity.getComposition());
                                    mNetworkSuccess = true;
                                }
                            });
                        } else {
                            postNetworkLoadFail();
                        }
                    }

                } catch (Exception e) {
                    LLog.w("LazLottieInfo", "Lottie parse occurs error: " + e.getMessage());
                    TaskExecutor.postUI(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFail();
                        }
                    });
                } finally {
                    // Released on both success and failure; each parser has already copied the
                    // stream into a string or byte array, so the entities and cache entries no
                    // longer depend on it.
                    data.release();
                }
            }

            @Override
            public void onError(Exception e) {
                LLog.e("LazLottieInfo", "fetch data from net error: " + e + ", and cost: " + (System.currentTimeMillis() - start) + ", contain Image: " + mContainImage);
                postNetworkLoadFail();
            }


        });
    }

    /**
     * parse json data(which not contains zip)
     *
     * @param data
     * @return
     */
    private LazLottieDataEntity parseJsonFromNet(String url, LazResponseData data) throws IOException {
        // Reads the whole body as UTF-8 and parses it into a composition; only when that succeeds
        // is the entity put in memory and the JSON bytes on disk, while a null stream or null
        // composition returns null and caches nothing.
        LazLottieDataEntity entity = null;

        InputStream inputStream = data.inputStream;
        String json = null;
        if (inputStream != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(data.inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer("");
            String line;
            // readLine drops line terminators, which in well-formed JSON can only be whitespace
            // between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();
        }

        if (json != null) {
            LottieComposition composition = LottieComposition.Factory.fromJsonSync(json);
            if (composition != null) {
                entity = new LazLottieDataEntity(composition);
                // The size is estimated from the character count, rounded down to KB plus one: a
                // 2500-character JSON gives 2500 / 1024 + 1 = 3.
                entity.setJsonSizeKB((json.length() / 1024) + 1);

                if (mLottieMemCache != null)
                    mLottieMemCache.put(url, entity);
                if (mLottieDiskCache != null)
                    mLottieDiskCache.put(url, json.getBytes());
            }
        }
        return entity;
    }

    /**
     * parse Zip data
     *
     * @param data
     * @return
     */
    private LazLottieDataEntity parseZipFromNet(String url, LazResponseData data) throws IOException {
        // Buffers the whole archive into bytes so the same array can be unzipped here and stored
        // as-is in the disk cache; a null buffer, a missing composition or any Throwable returns
        // null, and the caches are written only on success.
        LazLottieDataEntity entity = null;
        ZipInputStream inputStream = null;
        try {
            InputStream is = data.inputStream;
            if (is != null) {
                byte[] bytes = LazLottieUtil.convertInputStream2Bytes(is);
                if (bytes == null) {
                    LLog.e("LazLottieInfo", "should not happen server input data is null");
                    return null;
                }

                ByteArrayInputStream localIs = new ByteArrayInputStream(bytes);
                entity = new LazLottieDataEntity();
                inputStream = new ZipInputStream(localIs);
                parseLottieFromInputStream(entity, inputStream);
                if (entity.getComposition() == null) {
                    return null;
                }

                if (mLottieMemCache != null)
                    mLottieMemCache.put(url, entity);
                if (mLottieDiskCache != null)
                    mLottieDiskCache.put(url, bytes);
            }
        } catch (Throwable e) {
            LLog.e("LazLottieAnimationView", "parse Zip from net error:", e);
            return null;
        } finally {
            // Closes the ZipInputStream on every exit, including the early null returns.
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return entity;
    }

    /**
     * Walks the entries once: the first directory entry becomes the root folder, the file named
     * root + "data.json" becomes the composition, and files whose names contain root + "images" +
     * separator become bitmaps; file entries met before any directory are ignored.
     */
    private void parseLottieFromInputStream(LazLottieDataEntity entity, ZipInputStream inputStream) throws IOException {
        ZipEntry s;
        String foldName = null;
        while ((s = inputStream.getNextEntry()) != null) {
            String name = null;
            if (s.isDirectory()) {
                // the first directory entry is taken as the root folder of the archive
                if (TextUtils.isEmpty(foldName)) {
                    foldName = s.getName();
                    // A root name containing "../" ends the walk at once, so nothing is parsed and
                    // callers see a null composition.
                    if (!TextUtils.isEmpty(foldName) && foldName.contains("../")) {
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(foldName)) {
                if (foldName.contains("../")) {
                    break;
                }

                // With root "anim/" only the entry "anim/data.json" matches; "anim/sub/data.json"
                // does not.
                String json = foldName + "data.json";
                if (TextUtils.equals(json, s.getName())) {
                    StringBuffer sb = new StringBuffer();
                    // The reader is not closed because that would close the ZipInputStream still
                    // needed for later entries; readLine returns null at the end of the current
                    // entry.
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    while ((name = bufferedReader.readLine()) != null) {
                        sb.append(name);
                    }
                    entity.setJsonSizeKB((sb.toString().length() / 1024) + 1);
                    LottieComposition composition = LottieComposition.Factory.fromJsonSync(sb.toString());
                    entity.setComposition(composition);
                } else if (s.getName().contains(foldName + "images" + File.separator)) {
                    // Decoded straight from the zip stream; with root "anim/",
                    // "anim/images/img_0.png" is stored under "img_0.png", the name
                    // playAnimationWithImages later looks up, and a failed decode stores null
                    // under that name.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, new BitmapFactory.Options());
                    int i = s.getName().lastIndexOf(File.separator);
                    entity.addBitmap(s.getName().substring(i + 1), bitmap);
                }
            }
        }
    }


    /**
     * set url of Lottie File
     *
     * @param url
     */
    public void setLottieUrl(String url) {
        setLottieUrl(url, false);
    }

    /**
     * set url of Lottie File with parameter 'forceReload'  which  reload url if it's true NO Matter whether
     * current url is equal to last url
     *
     * @param url
     * @param forceReload
     */
    public void setLottieUrl(String url, boolean forceReload) {
        // Null or empty URLs are ignored and leave the current URL and state untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An unchanged URL is reloaded only when forced or after the last network attempt failed.
        if (!forceReload && mNetworkSuccess && TextUtils.equals(mUrl, url)) {
            LLog.i("LazLottieInfo", "lottie url is the same as last");
            return;
        }

        // Set before fetching because the fetch paths read mUrl for cache keys and for the
        // stale-response check.
        mUrl = url;
        if (isContainsImage(url)) {
            mContainImage = true;
            fetchZipContainsImages();
        } else {
            mContainImage = false;
            fetchSingleJson();
        }
    }

    /**
     * A null composition is rejected without notifying the listener; otherwise success is reported
     * before setComposition, so listener code runs before the view holds the new animation.
     */
    private void setAndPlayAnimation(LottieComposition composition) {
        if (composition == null) {
            LLog.e("LazLottieInfo", "lottie composition is invalid");
            return;
        }

        onLoadSuccess();

        setComposition(composition);
        // With playImmediately false the composition is only loaded, and a later playAnimation
        // call starts it.
        if (playImmediately) {
            playAnimation();
        }
    }


    /**
     * Set Memory cache
     *
     * @param mLottieMemCache
     */
    public void setLottieMemCache(ILazLottieMemCache mLottieMemCache) {
        this.mLottieMemCache = mLottieMemCache;
    }


    /**
     * Set disk cache
     *
     * @param mLottieDiskCache
     */
    public void setLottieDiskCache(ILazLottieDiskCache mLottieDiskCache) {
        this.mLottieDiskCache = mLottieDiskCache;
    }


    /**
     * Set httpLoader
     *
     * @param mLottieHttpLoader
     */
    public void setNetworkLoader(ILazNetworkLoader mLottieHttpLoader) {
        this.mLottieHttpLoader = mLottieHttpLoader;
    }


    /**
     * Set resource of placeHolder icon in case of network error
     *
     * @param errorImageResId
     */
    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
    }


    /**
     * Set listener of loading Lottie File whose call back contains two method :'onSuccess' and 'onFail'.
     *
     * @param mLoadListener
     */
    public void setLoadListener(LoadListener mLoadListener) {
        this.mLoadListener = mLoadListener;
    }

    public void setPlaceHoldImageResId(int resId) {
        // Ignored while an animation is running, so a placeholder never covers it.
        if (isAnimating()) {
            return;
        }
        setImageResource(resId);
    }


    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public interface LoadListener {
        void onSuccess();

        void onFail();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LLog.i("LazLottieInfo", "play animation when attach : " + autoPlay + ", " + wasAnimatingWhenDetached);
        // Resumes on reattach only when autoPlay is on and an animation was running at some
        // earlier detach.
        if (autoPlay && wasAnimatingWhenDetached)
            playAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        // Recorded before calling super so the flag reflects the animation as it was when detach
        // began.
        if (isAnimating()) {
            wasAnimatingWhenDetached = true;
        }
        LLog.i("LazLottieInfo", "cancel animation when detach: " + wasAnimatingWhenDetached);
        super.onDetachedFromWindow();
    }

    /**
     * Set immediately or not. If Set to false,user only loads data at first and then hold
     * animation until playAnimation is called which will start to play animation immediately
     * if data has been loaded.
     *
     * @param playImmediately
     */
    public void setPlayImmediately(boolean playImmediately) {
        this.playImmediately = playImmediately;
    }

    /**
     * Only cancels a running animation; caches, listener and URL are kept.
     */
    public void release() {
        if (isAnimating()) {
            cancelAnimation();
        }
    }

    /**
     * Set default cache and http loader
     */
    public void setDefaultCacheAndLoader() {
        // Fills only the layers that are still null, so caches or a loader given earlier through
        // the setters are kept; it must run before setLottieUrl for the defaults to take part.
        if (mLottieMemCache == null) {
            mLottieMemCache = new LazLottieMemCacheImpl();
            mLottieMemCache.build();
        }
        if (mLottieDiskCache == null) {
            mLottieDiskCache = new LazLottieDiskCacheImpl();
            mLottieDiskCache.build("", 0L);
        }
        if (mLottieHttpLoader == null) {
            mLottieHttpLoader = new LazNetworkLoaderImpl();
        }
    }

}
