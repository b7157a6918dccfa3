/*
 * Signs request content with HMAC-SHA1 and returns the MAC as hex through HexEncoder. The key is
 * either appKey or a lazily built default key, chosen by useAppKey, which only the three-argument
 * constructor sets. sign still requires both appId and appKey in either mode.
 */
package auth.sign;

import util.ByteDecoder;
import util.HexEncoder;
import util.Logger2;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名类
 */
public class RequestSigner {

    /**
     * When true, sign keys the MAC with appKey, otherwise with getDefaultKey(); it stays false
     * with the two-argument constructor.
     */
    public boolean useAppKey = false;

    public String appId = null;
    public String appKey = null;
    public byte[] defaultKey = null;

    /**
     * hmacSha1
     */
    public static String hmacSha1(final byte[] key, final byte[] data) throws Exception {
        // Any exception from algorithm lookup, key setup or doFinal propagates to the caller; sign
        // catches it.
        Mac mac = Mac.getInstance("HmacSHA1");
        SecretKeySpec secret = new SecretKeySpec(key, mac.getAlgorithm());
        mac.init(secret);
        return HexEncoder.encode(mac.doFinal(data));
    }

    /**
     * 构造函数
     *
     * @param _appId  appId
     * @param _appKey appKey
     */
    public RequestSigner(String _appId, String _appKey) {
        appId = _appId;
        appKey = _appKey;
    }

    public RequestSigner(String _appId, String _appKey, boolean _isSupportHttps) {
        appId = _appId;
        appKey = _appKey;
        useAppKey = _isSupportHttps;
    }

    /**
     * 获取appKey
     *
     * @return appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取appId
     *
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    public final byte[] getDefaultKey() {
        // Decoded on the first call and cached in the field, so later calls return the same array.
        if (null == defaultKey) {
            // placeholder key bytes, decoded before use
            byte[] tempBytes = new byte[32];
            defaultKey = ByteDecoder.decode(tempBytes);
        }
        return defaultKey;
    }


    /**
     * 对内容加密
     *
     * @param content 请求
     * @return 签名，appId或appKey缺失时为null
     */
    public String sign(String content) {
        String signData = null;
        // Checked before content and before the key choice, so a missing appId or appKey logs an
        // error and returns null even in default-key mode.
        if (appId == null || appKey == null) {
            Logger2.error("There is no appkey,please check it!");
            return signData;
        }
        if (content == null) {
            return signData;
        }
        // From here the result is never null: the hex MAC on success, or this empty string if
        // hmacSha1 throws.
        signData = "";
        try {
            if (useAppKey) {
                signData = hmacSha1(appKey.getBytes(), content.getBytes());
            } else {
                signData = hmacSha1(getDefaultKey(), content.getBytes());
            }
        } catch (Exception e) {
        }
        return signData;
    }

    public boolean isUseAppKey() {
        return useAppKey;
    }

}
