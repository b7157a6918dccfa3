/*
 * Turns a video id into an HTTPS play URL. The host is chosen from a static table keyed by the
 * current country code and by whether the build is online (prod) or not (pre). A country missing
 * from the table yields a null host.
 */
package video;

import app.locale2.CountryLocale;

import com.global.seller.center.middleware.kit.env.EnvConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * video play url builder,build the video play url use the videoId
 *
 */
public class VideoUrlBuilder {
    /**
     * Keys are the fixed prefix, the upper-case country code and "_pre" or "_prod"; the table
     * covers five countries.
     */
    public static final Map<String,String> hosts = new HashMap<>();
    static {
        hosts.put("DARAZ_PK_pre","pre-video-play.pk.example");
        hosts.put("DARAZ_PK_prod","video-play.pk.example");


        hosts.put("DARAZ_BD_pre","pre-video-play.bd.example");
        hosts.put("DARAZ_BD_prod","video-play.bd.example");


        hosts.put("DARAZ_LK_pre","pre-video-play.lk.example");
        hosts.put("DARAZ_LK_prod","video-play.lk.example");


        hosts.put("DARAZ_NP_pre","pre-video-play.np.example");
        hosts.put("DARAZ_NP_prod","video-play.np.example");


        hosts.put("DARAZ_MM_pre","pre-video-play.mm.example");
        hosts.put("DARAZ_MM_prod","video-play.mm.example");
    }

    /**
     * build videoUrl
     */
    public static final String buildVideoUrl(String videoId){
        final String country = CountryLocale.getCountryCode();
        // For example, country "pk" when online gives the key with "_PK_prod". For a country not
        // in the table, get returns null and the URL host becomes the text "null"; a null country
        // code throws at toUpperCase.
        final String key = "DARAZ_"+country.toUpperCase()+"_"+(EnvConfig.isOnline()?"prod":"pre");
        // Locale.ENGLISH keeps the formatting independent of the device locale.
        return String.format(Locale.ENGLISH,"https://%1$s/play/%2$s.mp4",hosts.get(key),videoId);
    }

}
