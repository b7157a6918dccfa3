/*
 * Keeps one shared manager that owns the list of permission beans and resolves guidance image URLs
 * for a brand key, SDK level and permission type. getImageUrls first asks the OrangeConfig
 * namespace "system_permission_guidance_images" and, if that yields nothing, reads a JSON table
 * embedded in the code. Both paths hand their per-SDK object to findNearestConfig, which picks the
 * highest SDK key not above the target, and then read the array stored under the type number. The
 * bean list is filled once by the private constructor and is read through findByType and
 * getPermissionBeans.
 */
package com.global.seller.center.business.message.strongnotification.settings.permission;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 强通知相关权限数据的单例类
 */
public class PermissionDataManager {
    /**
     * Returns the one instance held by InstanceHolder. Every caller shares the same bean list.
     */
    public static PermissionDataManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Filled only in the constructor, with types 2, 1, 5 and 4 in that order. The list is public
     * and mutable, so any caller's change is seen by all callers.
     */
    @NonNull
    public final List<PermissionBean> permissionBeans = new ArrayList<>();

    /**
     * The JVM initialises this nested class on its first use, so the instance is created lazily.
     * Class initialisation is done once, even under concurrent first calls. The field is also
     * public, so it can be read directly.
     */
    public static final class InstanceHolder {
        public static final PermissionDataManager instance = new PermissionDataManager();

        public static PermissionDataManager getInstance() {
            return instance;
        }
    }

    /**
     * country must be non-null, since it is lower-cased before use. Lower-casing makes a brand
     * such as "Oppo" match the "oppo" key in both sources. A remote result that is null or empty
     * falls through to the built-in table, so a remote array only wins when it has at least one
     * element.
     */
    @Nullable
    public String[] getImageUrls(String country, int sdk, int mType) {
        // 转小写
        country = country.toLowerCase();

        // 先找远端的
        String[] urls = getRemoteImageUrls(country, sdk, mType);
        if (null != urls && urls.length > 0) {
            return urls;
        }
        // 再取当前版本 apk 内置的
        return getDefaultImageUrls(country, sdk, mType);
    }

    /**
     * 找到最接近目标 SDK 的配置
     *
     * 例如 json 内为某个 bid：{"16": {}，"23": {}}，传入 sdk 为 19 则使用 16 的配置
     *
     * @param sdkConfigs json 类型，key 为 sdk 版本号，value 为 具体指定 type 的配置
     * @param targetSdk 目标 sdk 版本
     * @return 某个 bid 的某个 sdk 下的配置 json
     */
    @Nullable
    public final JSONObject findNearestConfig(JSONObject sdkConfigs, int targetSdk) {
        if (sdkConfigs == null) {
            return null;
        }
        // Starting at 0 means only keys that parse to a positive number can be chosen. A key of
        // "0" or a negative number never wins.
        int nearestSDK = 0;
        Set<String> sdks = sdkConfigs.keySet();
        for (String item : sdks) {
            int currentSDK = NumberParser.toInt(item);
            // The best key is the largest one that does not exceed the target. With keys "23" and
            // "30": target 29 gives 23, target 30 gives 30, and target 20 gives nothing. Key order
            // in the set does not matter.
            if (targetSdk >= currentSDK && currentSDK > nearestSDK) {
                nearestSDK = currentSDK;
            }
        }
        // 找到了
        if (nearestSDK > 0) {
            // The winning number is turned back into a string to fetch its value, so this relies
            // on the key being written in that same plain decimal form.
            return sdkConfigs.getJSONObject(String.valueOf(nearestSDK));
        } else {
            // 没找到
            return null;
        }
    }

    /**
     * 从本地默认地址取权限指引示例图
     */
    @Nullable
    public final String[] getDefaultImageUrls(String country, int sdk, int mType) {
        // Any exception from parsing or casting is caught below, so malformed data yields null
        // instead of reaching the caller.
        try {
            // The table nests four levels: brand key ("default", "huawei", "oppo", "vivo",
            // "xiaomi"), then SDK level, then permission type number, then an array of URLs. Only
            // "oppo" has two SDK levels, 23 and 30. The others have 23 alone.
            String bidDefaultConfigJsonStr = "{\n" +
                    "  \"default\": {\n" +
                    "    \"23\": {\n" +
                    "      \"1\": [\n" +
                    "        \"https://static.images.example/imgextra/i2/O1CN01we2pU81ngYDdcJAH8_!!6000000005119-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"5\": [\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01o0omL81HoHCIh4utj_!!6000000000804-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01kBh3dk29XmAuISsjt_!!6000000008078-2-tps-1142-1148.png\"\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  },\n" +
                    "  \"huawei\": {\n" +
                    "    \"23\": {\n" +
                    "      \"1\": [\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01tefe1z27VpGHIKbjL_!!6000000007803-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"3\": [\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN018bb1xV1y6n4N4hjby_!!6000000006530-2-tps-1078-1148.png\"\n" +
                    "      ],\n" +
                    "      \"4\": [\n" +
                    "        \"https://static.images.example/imgextra/i2/O1CN01wSYkoZ1Fkx5cf3LMO_!!6000000000526-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01EGFzNd1XU9eDgBAS4_!!6000000002926-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"5\": [\n" +
                    "        \"https://static.images.example/imgextra/i2/O1CN01wSYkoZ1Fkx5cf3LMO_!!6000000000526-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i3/O1CN01AE8Xc31FUvE9c0l8w_!!6000000000491-2-tps-1142-1148.png\"\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  },\n" +
                    "  \"oppo\": {\n" +
                    "    \"30\": {\n" +
                    "      \"1\": [\n" +
                    "        \"https://static.images.example/imgextra/i2/O1CN01zmBnN01N4NBvDrf6I_!!6000000001516-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01oA1js31ItbPqyQPg1_!!6000000000951-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"3\": [\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01fq047z1tlUBDENjyC_!!6000000005942-2-tps-1140-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01Nm9dWK1Js3hLVeq1m_!!6000000001083-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"4\": [\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01zQIcl81PnpjkmfCVf_!!6000000001886-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01RyHgkZ1R3h4HxepT3_!!6000000002056-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i3/O1CN01HfQZjd1TB8jtVFOok_!!6000000002343-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"5\": [\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01zQIcl81PnpjkmfCVf_!!6000000001886-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01PtDvUr1RTne74pVlp_!!6000000002113-2-tps-1142-1148.png\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    \"23\": {\n" +
                    "      \"1\": [\n" +
                    "        \"https://static.images.example/imgextra/i2/O1CN01zmBnN01N4NBvDrf6I_!!6000000001516-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01oA1js31ItbPqyQPg1_!!6000000000951-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"3\": [\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01fq047z1tlUBDENjyC_!!6000000005942-2-tps-1140-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01Nm9dWK1Js3hLVeq1m_!!6000000001083-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"4\": [\n" +
                    "        \"https://static.images.example/imgextra/i2/O1CN01iCe33N1U3BThzmO4v_!!6000000002461-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"5\": [\n" +
                    "        \"https://static.images.example/imgextra/i3/O1CN01i5aDGt1EPb0MgCCSq_!!6000000000344-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i3/O1CN016Te4Is25WAK8Z2hTd_!!6000000007533-2-tps-1142-1148.png\"\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  },\n" +
                    "  \"vivo\": {\n" +
                    "    \"23\": {\n" +
                    "      \"1\": [\n" +
                    "        \"https://static.images.example/imgextra/i3/O1CN01UKhnZT1zvutdlNGE3_!!6000000006777-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"3\": [\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN016l3QCq20x7YNZLWg7_!!6000000006915-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"4\": [\n" +
                    "        \"https://static.images.example/imgextra/i3/O1CN01CSk4ko25KG1eBbrnE_!!6000000007507-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"5\": [\n" +
                    "        \"https://static.images.example/imgextra/i2/O1CN01Vlc9OI26E8LSIsjnz_!!6000000007629-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01uq0MDl1QJtSiCZqTo_!!6000000001956-2-tps-1142-1148.png\"\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  },\n" +
                    "  \"xiaomi\": {\n" +
                    "    \"23\": {\n" +
                    "      \"1\": [\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01HGFI7K1uUMzm0Gtmn_!!6000000006040-2-tps-1142-1148.png\",\n" +
                    "        \"https://static.images.example/imgextra/i3/O1CN01P38SMy1tqWXM9utPp_!!6000000005953-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"3\": [\n" +
                    "        \"https://static.images.example/imgextra/i1/O1CN01dT0oiH1yBpQPE57zB_!!6000000006541-2-tps-1078-1148.png\"\n" +
                    "      ],\n" +
                    "      \"4\": [\n" +
                    "        \"https://static.images.example/imgextra/i4/O1CN01owVWcq275GHpxgJwF_!!6000000007745-2-tps-1142-1148.png\"\n" +
                    "      ],\n" +
                    "      \"5\": [\n" +
                    "        \"https://static.images.example/imgextra/i2/O1CN01F0T4Ze1Y2xkWkdTqo_!!6000000003002-2-tps-1142-1148.png\"\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  }\n" +
                    "}";

            // The string is parsed on every call; nothing is cached between calls.
            JSONObject configJSONObject = JSON.parseObject(bidDefaultConfigJsonStr);
            if (configJSONObject != null) {
                // 入参不一定存在，取 default
                JSONObject bidConfig = configJSONObject.getJSONObject(country);
                if (bidConfig == null) {
                    bidConfig = configJSONObject.getJSONObject("default");
                }
                // 如果还找不到，说明配置有问题
                if (bidConfig == null) {
                    // This is reached only if the table itself lacks "default", since any unknown
                    // brand has already been switched to it.
                    return null;
                }
                // For "oppo" at SDK 29, keys 23 and 30 give 23. At SDK 22 no key qualifies, so the
                // result is null for every brand.
                JSONObject typeObject = findNearestConfig(bidConfig, sdk);
                if (typeObject != null) {
                    // The type is looked up as its decimal string. Type 2 appears under no brand,
                    // so it always ends as null here. Type 3 exists only under the brand entries,
                    // not under "default".
                    JSONArray jsonArray = typeObject.getJSONArray(String.valueOf(mType));
                    if (jsonArray != null) {
                        // Converts the fastjson array into a plain String array. An empty JSON
                        // array gives an empty array, not null.
                        return jsonArray.toArray(new String[0]);
                    }
                }
            }
        } catch (Exception e) {
            // The failure is only printed, and control falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从远程 Orange 配置取权限指引示例图
     */
    @Nullable
    public final String[] getRemoteImageUrls(String country, int sdk, int mType) {
        // An empty or null brand skips the remote lookup. getImageUrls then uses the built-in
        // table, whose own lookup falls back to "default".
        if (TextUtils.isEmpty(country)) {
            return null;
        }

        // The brand is the key within the namespace, and the last argument null is the value used
        // when no config is found. The JSON kept under a brand therefore starts at the SDK level,
        // with no brand layer above it.
        String remoteConfig = OrangeConfig.getInstance().getConfig("system_permission_guidance_images", country, null);
        if (!TextUtils.isEmpty(remoteConfig)) {
            try {
                JSONObject configJSONObject = JSON.parseObject(remoteConfig);
                if (configJSONObject != null) {
                    // Same SDK and type resolution as the built-in table. For example, a remote
                    // value {"26": {"1": [...]}} answers SDK 28 with type 1, but returns null for
                    // type 5 or for SDK 25.
                    JSONObject typeObject = findNearestConfig(configJSONObject, sdk);
                    if (typeObject != null) {
                        JSONArray jsonArray = typeObject.getJSONArray(String.valueOf(mType));
                        if (jsonArray != null) {
                            return jsonArray.toArray(new String[0]);
                        }
                    }
                }
            } catch (Exception e) {
                // Bad remote JSON only prints the error. The method then returns null, so
                // getImageUrls falls back to the built-in URLs.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据类型找实体
     *
     * @param type 权限类型
     * @return 实体
     */
    public PermissionBean findByType(int type) {
        PermissionBean permissionBean;
        // Linear scan in list order. The first bean with a matching type is returned, and null if
        // none matches, so callers must check for null.
        for (int i = 0; i < permissionBeans.size(); i++) {
            permissionBean = permissionBeans.get(i);
            if (permissionBean.mType == type) {
                return permissionBean;
            }
        }
        return null;
    }

    @NonNull
    public List<PermissionBean> getPermissionBeans() {
        // Returns the field itself, so changes made through the returned list alter the shared
        // singleton state.
        return permissionBeans;
    }

    /**
     * Runs once, from InstanceHolder. Each bean's map is built with an initializer block inside an
     * anonymous HashMap subclass and holds keys "en", "id", "ms", "vi" and "th". Because every map
     * has "en", getInstructionsImages can fall back to it.
     */
    private PermissionDataManager() {
        // Type 2 carries three images per language. The other beans carry two.
        permissionBeans.add(new PermissionBean(2,
                R.string.lazada_permission_notifications,
                R.string.lazada_permission_notifications_instructions,
                R.drawable.ic_message_guidance_dialog_allow_notification,
                // 通知
                new HashMap<String, String[]>() {
                    {
                        String[] enImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN01oU16W61pzS2GVMfkJ_!!6000000005431-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i2/O1CN01sCF75M1nEcIhll24m_!!6000000005058-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i3/O1CN01lLgiWf1nhTFpAa3iK_!!6000000005121-2-tps-654-500.png"
                        };
                        // The "en" array is what getInstructionsImages returns for any language
                        // code without its own entry.
                        put("en", enImageRes);

                        String[] idImageRes = new String[]{
                                "https://static.images.example/imgextra/i3/O1CN01TrkwBi1Zmb4GrsWSX_!!6000000003237-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i2/O1CN01nR2mBd1E39qJ1fM6E_!!6000000000295-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i3/O1CN01lLgiWf1nhTFpAa3iK_!!6000000005121-2-tps-654-500.png"
                        };
                        put("id", idImageRes);

                        String[] myImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN01yejpxK1YLkEReGuw7_!!6000000003043-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i2/O1CN01nR2mBd1E39qJ1fM6E_!!6000000000295-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i4/O1CN01PVfdJ71n97YITYCkH_!!6000000005046-2-tps-654-500.png"
                        };
                        put("ms", myImageRes);

                        String[] vnImageRes = new String[]{
                                "https://static.images.example/imgextra/i4/O1CN01vSQYXJ1GZnIXK9Bzh_!!6000000000637-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i1/O1CN01jcU5uX1C9S3QjLC9s_!!6000000000038-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i2/O1CN01Elxcqx1k8iLpZ6Yho_!!6000000004639-2-tps-654-500.png"
                        };
                        put("vi", vnImageRes);

                        String[] thImageRes = new String[]{
                                "https://static.images.example/imgextra/i2/O1CN01g2dS8A1bEMhJdR8YK_!!6000000003433-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i4/O1CN01SaunER1cr7pgF5VFY_!!6000000003653-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i4/O1CN01XJM8fl1y1IYolZ0Wa_!!6000000006518-2-tps-654-500.png"
                        };
                        put("th", thImageRes);
                    }}));
        // Type 1, with its own string and drawable resources and two images per language.
        permissionBeans.add(new PermissionBean(1,
                R.string.lazada_permission_display_over_other_apps,
                R.string.lazada_permission_display_over_other_apps_instructions,
                R.drawable.ic_message_guidance_dialog_display_over_other_apps,
                // 显示在其他应用上层
                new HashMap<String, String[]>() {
                    {
                        String[] enImageRes = new String[]{
                                "https://static.images.example/imgextra/i2/O1CN01kU8nlL1pL9BJRGCLb_!!6000000005343-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i1/O1CN01pGetnq1jWhTgYGV4T_!!6000000004556-2-tps-654-500.png"
                        };
                        put("en", enImageRes);

                        String[] idImageRes = new String[]{
                                "https://static.images.example/imgextra/i3/O1CN01bcf4BP1oxmz0n0E5l_!!6000000005292-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i2/O1CN01o6Pyf61NHCWqbnU0c_!!6000000001544-2-tps-654-500.png"
                        };
                        put("id", idImageRes);

                        String[] myImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN01qPGBjF1T5BpzVmUZK_!!6000000002330-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i1/O1CN016Q0ELi28PhpDcTvzp_!!6000000007925-2-tps-654-500.png"
                        };
                        put("ms", myImageRes);

                        String[] vnImageRes = new String[]{
                                "https://static.images.example/imgextra/i2/O1CN01YczLQW1koqn5xLw2H_!!6000000004731-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i2/O1CN01P9LgZn1ky0iDUf3xS_!!6000000004751-2-tps-654-500.png"
                        };
                        put("vi", vnImageRes);

                        String[] thImageRes = new String[]{
                                "https://static.images.example/imgextra/i3/O1CN01fbXuBG1foKG3ElXis_!!6000000004053-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i3/O1CN01YPD8pg1PMocHfpETa_!!6000000001827-2-tps-654-500.png"
                        };
                        put("th", thImageRes);
                    }}));
        // Type 5, with two images per language.
        permissionBeans.add(new PermissionBean(5,
                R.string.lazada_permission_background_activity,
                R.string.lazada_permission_background_activity_instructions,
                R.drawable.ic_message_guidance_dialog_background_settings,
                // 后台活动
                new HashMap<String, String[]>() {
                    {
                        String[] enImageRes = new String[]{
                                "https://static.images.example/imgextra/i4/O1CN01cQgWAv1UZFReKypkV_!!6000000002531-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i4/O1CN01ReCiXF1KvYZweQNW9_!!6000000001226-2-tps-654-500.png"
                        };
                        put("en", enImageRes);
                        String[] idImageRes = new String[]{
                                "https://static.images.example/imgextra/i2/O1CN01kf23b01OEHcQ1wmuu_!!6000000001673-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i1/O1CN01mPmGmi1fcsM79RgCQ_!!6000000004028-2-tps-654-500.png"
                        };
                        put("id", idImageRes);
                        String[] myImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN01goSvpZ1EyPLrqmCQa_!!6000000000420-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i3/O1CN01SbIrgC1SYDJxB8tr7_!!6000000002258-2-tps-654-500.png"
                        };
                        put("ms", myImageRes);
                        String[] vnImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN016B7Ozy1PF1soIpi3B_!!6000000001810-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i1/O1CN01nuVx681C8XGJhSbnG_!!6000000000036-2-tps-654-500.png"
                        };
                        put("vi", vnImageRes);
                        String[] thImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN010ZdJDv20lDV5ZrSHv_!!6000000006889-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i2/O1CN01MhB5o21ZOK4o7iD4j_!!6000000003184-2-tps-654-500.png"
                        };
                        put("th", thImageRes);
                    }}));

        // Type 4 passes 0 as its dialog image resource, so code that shows the drawable has to
        // handle a zero id.
        permissionBeans.add(new PermissionBean(4,
                R.string.lazada_permission_auto_launch,
                R.string.lazada_permission_auto_launch_instructions,
                0,
                // 自启动
                new HashMap<String, String[]>() {
                    {
                        String[] enImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN01lg0eC11Hgx6NOg0bB_!!6000000000788-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i2/O1CN01dWXMW61YYZJtN6Moo_!!6000000003071-2-tps-654-500.png"
                        };
                        put("en", enImageRes);
                        String[] idImageRes = new String[]{
                                "https://static.images.example/imgextra/i2/O1CN01CPZdFf1emfCin7qrx_!!6000000003914-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i4/O1CN01EbWkaI1DVivhfFiEP_!!6000000000222-2-tps-654-500.png"
                        };
                        put("id", idImageRes);
                        String[] myImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN01jFtEc01U8E4ukUyAX_!!6000000002472-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i1/O1CN017TS1SP26zJNwTnsou_!!6000000007732-2-tps-654-500.png",
                        };
                        put("ms", myImageRes);
                        String[] vnImageRes = new String[]{
                                "https://static.images.example/imgextra/i1/O1CN01OqxHoG1c99oDyqQx7_!!6000000003557-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i3/O1CN017AeLBh1logG8uL2X8_!!6000000004866-2-tps-654-500.png"
                        };
                        put("vi", vnImageRes);
                        String[] thImageRes = new String[]{
                                "https://static.images.example/imgextra/i2/O1CN01mimzJy1rIyXMEGX9J_!!6000000005609-2-tps-654-500.png",
                                "https://static.images.example/imgextra/i1/O1CN013V3x6C1zk0qL2Um3j_!!6000000006751-2-tps-654-500.png"
                        };

                        // "th" is the last key added. A language code outside these five gets the
                        // "en" array.
                        put("th", thImageRes);
                    }}));
    }
}
