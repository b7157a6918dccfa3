package config;

import com.global.seller.center.business.message.app.init.DefaultMessageConfig;
import com.global.seller.center.middleware.kit.config.IAccsConfig;
import com.global.seller.center.middleware.kit.config.IMessageConfig;
import com.global.seller.center.middleware.kit.config.IMtopConfig;
import com.global.seller.center.middleware.kit.config.IQAPConfig;
import com.global.seller.center.middleware.net.MtopConfigImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config2.DefaultAppConfig;

/**
 * The app's configuration in all its roles: the app's switches, the web container, the gateway,
 * the push channel and the messaging kit. Gateway and messaging settings are those of their own
 * config classes, but for the order screens' API names, which are the app's own; the push channel has
 * no host configured in this build.
 */
public class AppConfigImpl extends DefaultAppConfig implements IQAPConfig, IMtopConfig, IAccsConfig, IMessageConfig {

    /** The seller centre's web pages, in every environment. */
    public static final String H5_DOMAIN = "https://m.sellercenter.example";

    /** The gateway APIs the order screens read by key: the order list's tabs, the order detail and the return detail. */
    public static final Map<String, String> ORDER_MTOP_API = new HashMap<>();

    static {
        ORDER_MTOP_API.put("MTOP_LAZADA_LSMS_ORDER_QUERY", "mtop.lazada.lsms.order.query");
        ORDER_MTOP_API.put("MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY", "mtop.lazada.lsms.reverse.order.query");
        ORDER_MTOP_API.put("MTOP_LAZADA_ORDER_DETAIL_INFO", "mtop.lazada.order.detail.info");
        ORDER_MTOP_API.put("MTOP_LAZADA_ORDER_DETAIL_VALIDATE", "mtop.lazada.order.detail.validate");
        ORDER_MTOP_API.put("MTOP_RETURN_ORDER_DETAIL", "mtop.lazada.lsms.reverse.order.detail");
    }

    public final IMtopConfig mtopConfig = new MtopConfigImpl();
    public final IMessageConfig messageConfig = new DefaultMessageConfig();

    /** The countries the sign-in screens offer before the server's list arrives (those the login's country items know). */
    @Override
    public List<String> getDefaultCountryList() {
        return Arrays.asList("INDONESIA", "MALAYSIA", "PHILIPPINES", "SINGAPORE", "THAILAND", "VIETNAM",
                "PAKISTAN", "SRILANKA", "BANGLADESH", "NEPAL", "MYANMAR");
    }

    // IQAPConfig

    @Override
    public String getH5Domain(int env) {
        return H5_DOMAIN;
    }

    @Override
    public int getShortUrlPathSize() {
        return 0;
    }

    @Override
    public Map<String, String> getUCHASettings() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getQapPackage() {
        return new HashMap<>();
    }

    // IMtopConfig

    @Override
    public String getMtopDomain(int type, String countryName) {
        return mtopConfig.getMtopDomain(type, countryName);
    }

    @Override
    public String getMtopDomain(int type) {
        return mtopConfig.getMtopDomain(type);
    }

    @Override
    public Map<String, String> getMtopHeader() {
        return mtopConfig.getMtopHeader();
    }

    @Override
    public Map<String, String> getOrderMtopApi() {
        return ORDER_MTOP_API;
    }

    @Override
    public boolean registerSessionUserId() {
        return mtopConfig.registerSessionUserId();
    }

    // IAccsConfig: no push host or key is configured here.

    @Override
    public String getLazadaInAppHost(int env, String appKey) {
        return null;
    }

    @Override
    public String getLazadaChannelHost(int env, String appKey) {
        return null;
    }

    @Override
    public String getTaobaoInAppHost(int env) {
        return null;
    }

    @Override
    public String getTaobaoChannelHost(int env) {
        return null;
    }

    @Override
    public String getBindUserId(String userId) {
        return userId;
    }

    @Override
    public String getOssToken() {
        return null;
    }

    @Override
    public String[] getAmdcServerDomain() {
        return new String[0];
    }

    @Override
    public String[] getOrangeHost(int env) {
        return new String[0];
    }

    @Override
    public String[] getAccsServiceId() {
        return new String[0];
    }

    @Override
    public Map<String, String> getTLogServiceConfig() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getAccsServiceConfig() {
        return new HashMap<>();
    }

    // IMessageConfig

    @Override
    public String getAusBizType() {
        return messageConfig.getAusBizType();
    }

    @Override
    public int getAccountType(String userId) {
        return messageConfig.getAccountType(userId);
    }

    @Override
    public long getBizCode() {
        return messageConfig.getBizCode();
    }

    @Override
    public boolean encryptMessageData() {
        return messageConfig.encryptMessageData();
    }

    @Override
    public String getMtopAccessKey() {
        return messageConfig.getMtopAccessKey();
    }

    @Override
    public String getMtopAccessToken() {
        return messageConfig.getMtopAccessToken();
    }

    @Override
    public String getMasterUserId(String userId) {
        return messageConfig.getMasterUserId(userId);
    }

    @Override
    public int getNamespace(String userId) {
        return messageConfig.getNamespace(userId);
    }

    @Override
    public Map<String, String> getRemoteApis() {
        return messageConfig.getRemoteApis();
    }
}
