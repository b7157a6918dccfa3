/*
 * Keeps an in-memory table of message card templates keyed by card type name, filled by
 * loadAllTemplates from three sources in order: hard-coded entries plus any provider defaults,
 * then records read back from a serialized file, then Orange config JSON. Numeric type codes are
 * turned into names by toMsgCardType both when storing and when looking up, so either form reaches
 * the same entry. File and Orange entries pass through putTemplate, which keeps a stored template
 * of the same name unless the new version is higher. The shared map is concurrent, and the manager
 * is reached through a lazily created singleton.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.util.MessageConfig;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OrangeConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds PelriTo message card templates keyed by card type name. Entries come from built-ins, the
 * provider, a local file and Orange config.
 */
public class DxMsgCardTemplateManager {

    /**
     * Default engine version given to built-ins and to Orange entries that carry no dxVersion key.
     */
    private static final String DX_VERSION_35 = "3.5.0";

    /**
     * Resolved once when the class initializes, so Env's application must already be available
     * before the manager is first touched; saveTemplatesToFile also writes a sibling file with a
     * .bak suffix here.
     */
    public static final String dataFilePath = Env.getApplication().getApplicationContext()
            .getFilesDir().getAbsolutePath() + File.separator + "msg_card_temp_data";

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, for
     * example through getInstance, and class initialization makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static final DxMsgCardTemplateManager instance = new DxMsgCardTemplateManager();

        public static DxMsgCardTemplateManager getInstance() {
            return instance;
        }
    }

    public static DxMsgCardTemplateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Main lookup table; keys written via putTemplate are already normalized by toMsgCardType,
     * while built-ins and provider defaults are stored under the keys given there.
     */
    public Map<String, DxMsgCardTemplateData> templates = new ConcurrentHashMap<>();
    public Map<String, DxMsgCardTemplateData> localTemplates = new ConcurrentHashMap<>();

    /**
     * Optional source of extra default templates, read only inside putBuiltinTemplates.
     */
    @Nullable
    public IDxMsgCardTemplateProvider provider = null;

    public DxMsgCardTemplateManager() {
    }

    /**
     * Normalizes first, so a lookup by numeric code such as "10004" finds the entry stored as
     * im_order_card; returns null when nothing is stored.
     */
    public DxMsgCardTemplateData getTemplateData2(String msgCardType) {
        return templates.get(toMsgCardType(msgCardType));
    }

    /**
     * Strings that are not all digits come back unchanged; digit strings are parsed and mapped
     * through the table below, and unknown codes such as "12345" fall to default and are returned
     * as given. A digit string beyond the int range makes parseInt throw NumberFormatException.
     */
    public final String toMsgCardType(String zalvoVexMsgCardType) {
        if (!TextUtils.isDigitsOnly(zalvoVexMsgCardType)) {
            return zalvoVexMsgCardType;
        }
        switch (Integer.parseInt(zalvoVexMsgCardType)) {
            case 10003:
                return "lzd_im_product_card";
            case 10004:
                return "im_order_card";
            case 10005:
                return "im_voucher_card";
            case 10010:
                return "im_order_confirm_card";
            case 21001:
                return "im_goods_multi_card";
            case 21002:
                return "im_urgepay_card";
            case 200005:
                return "im_lottery_winning";
            case 200003:
                return "im_voucher_multi_card";
            case 200004:
                return "im_foucs_card";
            case 200006:
                return "im_txt_link_card";
            case 200007:
                return "im_order_multi_card";
            case 200011:
                return "im_cem_multi_style_card";
            case 200008:
                return "im_cem_urge_buy";
            case 200009:
                return "im_cem_urge_pay";
            case 200013:
                return "im_inviteorder_card";
            case 200014:
                return "lzd_im_make_offer_card";
            case 200017:
                return "im_welcomemessage_flexicombo_card";
            default:
                return zalvoVexMsgCardType;
        }
    }

    /**
     * Setting the provider reloads all three sources at once, so its defaults take effect
     * immediately; passing null still reloads, with only the built-ins as defaults.
     */
    public void setProvider(@Nullable IDxMsgCardTemplateProvider provider) {
        this.provider = provider;
        loadAllTemplates();
    }

    /**
     * Expects a JSON object whose keys are card types (names or numeric codes) and whose values
     * carry name, version, url and an optional dxVersion; an empty config or empty object leaves
     * the table unchanged.
     */
    public final void loadTemplatesFromOrange() {
        String value = OrangeConfig.getInstance().getConfig("im_dx_config", "template_data", "");
        if (TextUtils.isEmpty(value)) {
            return;
        }
        JSONObject jo = JSON.parseObject(value);
        if (jo == null || jo.size() == 0) {
            return;
        }
        // Keys whose value is null are skipped; every other entry goes through putTemplate, so it
        // replaces a stored template of the same name only when its version is higher.
        for (String msgCardType : jo.keySet()) {
            JSONObject hitObj = jo.getJSONObject(msgCardType);
            if (hitObj == null) {
                continue;
            } else {
                String dxVersion = DX_VERSION_35;
                // A dxVersion key that is present but null yields null here, not the default.
                if (hitObj.containsKey("dxVersion")) {
                    dxVersion = hitObj.getString("dxVersion");
                }
                putTemplate(msgCardType, new DxMsgCardTemplateData(dxVersion, hitObj.getString("name"),
                                                                   hitObj.getString("version"), hitObj.getString("url")));
            }
        }
    }


    public boolean isTemplateEnabled() {
        return MessageConfig.isDxCardEnabled();
    }

    /**
     * Writes directly with put, bypassing the version check, so each call resets these keys to the
     * built-in versions even if newer ones were loaded; provider defaults are applied last and
     * override built-ins under the same key.
     */
    public final void putBuiltinTemplates() {
        templates.put("im_cem_urge_buy", new DxMsgCardTemplateData(DX_VERSION_35,
                                                                   "im_cem_urge_buy",
                                                                   "27.0.0", "https://pelrito.alibabausercontent" +
                                                                   ".com/pub/im_cem_urge_buy/1670901772189/im_cem_urge_buy.zip"));
        templates.put("im_cem_urge_pay", new DxMsgCardTemplateData(DX_VERSION_35,
                                                                   "im_cem_urge_buy",
                                                                   "27.0.0", "https://pelrito.alibabausercontent" +
                                                                   ".com/pub/im_cem_urge_buy/1670901772189/im_cem_urge_buy.zip"));
        templates.put("im_order_card", new DxMsgCardTemplateData(DX_VERSION_35,
                                                                 "im_order_item", "63.0.0",
                                                                 "https://pelrito.alibabausercontent" +
                                                                 ".com/pub/im_order_item/1716877780243/im_order_item" +
                                                                 ".zip"));
        templates.put("im_voucher_card", new DxMsgCardTemplateData(DX_VERSION_35,
                                                                   "im_voucher_card", "15.0.0",
                                                                   "https://pelrito.alibabausercontent" +
                                                                   ".com/pub/im_voucher_card/1670902100156/im_voucher_card.zip"));
        templates.put("im_cem_multi_style_card",
                      new DxMsgCardTemplateData(DX_VERSION_35, "im_cem_multi_style_card",
                                                "47.0.0", "https://pelrito.alibabausercontent" +
                                                ".com/pub/im_cem_multi_style_card/1716869318137/im_cem_multi_style_card.zip"));
        templates.put("im_inviteorder_card",
                      new DxMsgCardTemplateData(DX_VERSION_35, "im_inviteorder_card",
                                                "14.0.0", "https://pelrito.alibabausercontent" +
                                                ".com/pub/im_inviteorder_card/1689062934487/im_inviteorder_card.zip"));
        templates.put("lzd_im_product_card", new DxMsgCardTemplateData(DX_VERSION_35,
                                                                       "lzd_im_product_card", "45.0.0",
                                                                       "https://pelrito.alibabausercontent" +
                                                                       ".com/pub/lzd_im_product_card/1716869149832/lzd_im_product_card" +
                                                                       ".zip"));
        templates.put("lzd_im_make_offer_card",
                      new DxMsgCardTemplateData(DX_VERSION_35, "lzd_seller_im_make_offer_card",
                                                "9.0.0", "https://pelrito.alibabausercontent" +
                                                ".com/pub/lzd_seller_im_make_offer_card/1679988262709/lzd_seller_im_make_offer_card" +
                                                ".zip"));
        templates.put("im_welcomemessage_flexicombo_card",
                      new DxMsgCardTemplateData(DX_VERSION_35, "im_welcomemessage_flexicombo_card",
                                                "25.0.0",
                                                "https://pelrito.alibabausercontent" +
                                                ".com/pub/im_welcomemessage_flexicombo_card/1716869979685/im_welcomemessage_flexicombo_card" +
                                                ".zip"));
        if (provider != null) {
            templates.putAll(provider.getDefaultDxMsgCardTemplate());
        }
    }

    /**
     * Order matters: built-ins reset the baseline first, and file and Orange records can then only
     * raise versions or swap names through putTemplate. Example: the built-in im_order_card is
     * im_order_item 63.0.0; a file record im_order_item 62.0.0 is ignored, while an Orange record
     * with 64.0.0 replaces it.
     */
    public void loadAllTemplates() {
        // 1. 加载默认模板
        putBuiltinTemplates();
        // 2. 恢复本地缓存模板
        restoreTemplatesFromFile();
        // 3. 加载后台更新模板
        loadTemplatesFromOrange();
    }

    /**
     * 将模板信息恢复到内存
     */
    public final void restoreTemplatesFromFile() {
        String filePath = dataFilePath;
        MessageLog.i("DxMsgCardTemplateManager", "restoreTemplateDataFromFile, filePath=" + filePath);
        File dataFile = new File(filePath);
        // No file means nothing has been saved yet; the table is left untouched.
        if (!dataFile.exists()) {
            return;
        }

        FileInputStream fis = null;
        BufferedInputStream bis = null;
        ObjectInputStream ois = null;

        try {
            fis = new FileInputStream(dataFile);
            //对象流必须作用在 节点流上
            bis = new BufferedInputStream(fis);
            ois = new ObjectInputStream(bis);

            FileTempData temp;
            // The file holds no record count, so reading goes on until ObjectInputStream throws
            // EOFException, which is the normal end and is caught below.
            while (true) {
                temp = (FileTempData) (ois.readObject());
                MessageLog.i("DxMsgCardTemplateManager", "read a templateObj=" + temp.toString());
                // Records are applied one at a time, so those read before a failure stay in the
                // table.
                putTemplate(temp.msgCardType, temp.templateData);
            }

        } catch (EOFException e) {
            MessageLog.i("DxMsgCardTemplateManager", "object read compeleted!");
        } catch (FileNotFoundException e) {
            // Other read failures are only logged; the table keeps whatever was applied before the
            // failure.
            MessageLog.e("DxMsgCardTemplateManager", "restoreTemplateDataFromFile, FileNotFoundException", e);
        } catch (IOException e) {
            MessageLog.e("DxMsgCardTemplateManager", "restoreTemplateDataFromFile, IOException", e);
        } catch (ClassNotFoundException e) {
            MessageLog.e("DxMsgCardTemplateManager", "restoreTemplateDataFromFile, ClassNotFoundException", e);
        } finally {
            // Each stream is closed in its own try, so a failing close still lets the next one
            // run; closing ois also closes the streams beneath it.
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                MessageLog.e("DxMsgCardTemplateManager", "restoreTemplateDataFromFile, ois close failed!");
            }
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                MessageLog.e("DxMsgCardTemplateManager", "restoreTemplateDataFromFile, bis close failed!");
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                MessageLog.e("DxMsgCardTemplateManager", "restoreTemplateDataFromFile, fis close failed!");
            }
        }
    }

    /**
     * 将信息保存到本地文件
     */
    public boolean saveTemplatesToFile(Map<String, DxMsgCardTemplateData> templates) {
        String filePath = dataFilePath;
        MessageLog.i("DxMsgCardTemplateManager", "saveTemplateDataToFile, filePath=" + filePath);
        File dataFile = new File(filePath);
        boolean isOk;

        // The file is created first so that a data file exists before the first write completes.
        if (!dataFile.exists()) {
            try {
                isOk = dataFile.createNewFile();
                // A false result from createNewFile ends the save; an IOException is only logged,
                // and the method goes on to the write.
                if (!isOk) {
                    return false;
                }
            } catch (IOException e) {
                MessageLog.e("DxMsgCardTemplateManager", "createNewFile", e);
            }
        }

        // Records go to a .bak file first and only then replace the data file by rename, so the
        // data file itself is never opened for writing; the false flag truncates any leftover
        // .bak.
        File backFile = new File(dataFile.getAbsolutePath() + ".bak");
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ObjectOutputStream oos = null;

        try {
            MessageLog.i("DxMsgCardTemplateManager", "backFile exist=" + backFile.exists());
            fos = new FileOutputStream(backFile, false);
            //对象流必须作用在 节点流上
            bos = new BufferedOutputStream(fos);
            oos = new ObjectOutputStream(bos);
            // Every entry of the given map, which need not be this manager's own table, is written
            // as one FileTempData record; DxMsgCardTemplateData must be Serializable, or
            // writeObject throws NotSerializableException, an IOException caught below.
            Iterator<String> it = templates.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                oos.writeObject(new FileTempData(key, templates.get(key)));
            }

            // The result is the rename's result, so true means the new content now sits at
            // dataFilePath; the streams are closed in finally after this value is taken.
            return backFile.renameTo(dataFile);
        } catch (FileNotFoundException e) {
            MessageLog.e("DxMsgCardTemplateManager", "saveTemplateDataToFile", e);
        } catch (IOException e) {
            MessageLog.e("DxMsgCardTemplateManager", "saveTemplateDataToFile， ObjectOutputStream cause IOException", e);
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                MessageLog.e("DxMsgCardTemplateManager", "saveTemplateDataToFile, oos close failed!");
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                MessageLog.e("DxMsgCardTemplateManager", "saveTemplateDataToFile, bos close failed!");
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                MessageLog.e("DxMsgCardTemplateManager", "saveTemplateDataToFile, fos close failed!");
            }
        }

        // Reached only after one of the caught exceptions.
        return false;
    }


    /**
     * Replaces the stored template unless the stored one has the same name and an equal or higher
     * version. A different name always replaces. Versions are compared segment by segment, numerically.
     */
    public void putTemplate(String msgCardType, DxMsgCardTemplateData templateData) {
        String msgCardTypeValue = toMsgCardType(msgCardType);
        // Looks up by the normalized key, so numeric and named types compete for one slot.
        // Example: stored im_order_item 63.0.0 and incoming im_order_item 63.0.0 compare to 0, so
        // the stored one is kept; an incoming template with any other name replaces it whatever
        // its version.
        DxMsgCardTemplateData existingTemplate = templates.get(msgCardTypeValue);
        // 如果当前已经是高版本模板或者相同版本，就不再处理
        if (existingTemplate != null && TextUtils.equals(templateData.getName(), existingTemplate.getName())
            && compareVersions(existingTemplate.getVersion(), templateData.getVersion()) >= 0) {
            return;
        }
        // 如果需要更新到最新的，那么直接替换掉
        templates.put(msgCardTypeValue, templateData);
    }

    /**
     * Returns a negative, zero or positive value like compareTo; both arguments must be non-null,
     * because split is called on each.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing trailing segments count as "0", so 1.2 equals 1.2.0.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // The regex strips leading zeros, but the lookahead keeps the last character, so "007"
            // becomes "7" and "000" becomes "0".
            String sa = i < pa.length ? pa[i].replaceFirst("^0+(?=.)", "") : "0";
            String sb = i < pb.length ? pb[i].replaceFirst("^0+(?=.)", "") : "0";
            boolean numeric = !sa.isEmpty() && !sb.isEmpty() && TextUtils.isDigitsOnly(sa) && TextUtils.isDigitsOnly(sb);
            // For two digit-only segments of different length, the longer is larger, so "10" beats
            // "9" without parsing and long numbers cannot overflow; otherwise compareTo decides,
            // which matches numeric order for equal-length digits and is plain character order for
            // others such as "1a" vs "1b".
            int c = numeric && sa.length() != sb.length() ? sa.length() - sb.length() : sa.compareTo(sb);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 支持序列化的临时数据对象
     */
    public static class FileTempData implements Serializable {

        /**
         * Fixed, so records written earlier still deserialize as long as the field layout stays
         * compatible.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Stored as given by the caller of saveTemplatesToFile; restore normalizes it again
         * through putTemplate.
         */
        private String msgCardType;
        private DxMsgCardTemplateData templateData;

        public FileTempData() {

        }

        public FileTempData(String msgCardType, DxMsgCardTemplateData templateData) {
            this.msgCardType = msgCardType;
            this.templateData = templateData;
        }

        public String getMsgCardType() {
            return msgCardType;
        }

        public DxMsgCardTemplateData getTemplateData() {
            return templateData;
        }

        public void setMsgCardType(String msgCardType) {
            this.msgCardType = msgCardType;
        }

        public void setTemplateData(DxMsgCardTemplateData templateData) {
            this.templateData = templateData;
        }

        @Override
        public String toString() {
            // Used by the restore log line for each record read.
            return "FileTempData{" +
                   "msgCardType='" + msgCardType + '\'' +
                   ", templateData=" + templateData +
                   '}';
        }
    }
}
