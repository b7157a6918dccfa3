/*
 * Maps profile rule and change-type strings to verification actions, page names, ProfileSpm keys
 * and localized titles; converts a lowercase country code to a calling code; turns a password
 * check into a localized error message; and colors error text. Each mapping is an if/else chain of
 * exact, case-sensitive comparisons that returns a fallback for unknown or null input: an empty
 * string, or "+65" for the calling code. All methods are static and keep no state.
 */
package profile.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import app.context.AppContext2;
import account.validator.PasswordValidator;
import com.sc.lazada.me.profile.ProfileSpm;
import com.shop.sellercenter.R;

/**
 * 个人配置工具类
 * 提供与个人资料相关的通用工具方法
 */
public class ProfileUtils {

    /**
     * 根据规则类型获取验证操作标识
     * @param rule 规则类型
     * @return 验证操作标识
     */
    public static String getVerifyActionForModify(String rule) {
        // Only the four modify rules map to an action, and "modify_password" or any unknown rule
        // gives "". For example, "modify_contact_email" gives "verify_new_contact_email", which
        // AccountApi routes to the email channel, while the two phone actions go to SMS.
        String action = "";
        if ("modify_phone".equals(rule)) {
            // 修改手机号：登录手机号
            action = "verify_new_login_phone";
        } else if ("modify_email".equals(rule)) {
            // 修改邮箱：登录邮箱
            action = "verify_new_login_email";
        } else if ("modify_contact_phone".equals(rule)) {
            // 修改联系电话
            action = "verify_new_contact_phone";
        } else if ("modify_contact_email".equals(rule)) {
            // 修改联系邮箱
            action = "verify_new_contact_email";
        }
        return action;
    }

    /**
     * 根据国家代码获取国家呼叫代码
     * @param countryCode 国家代码（ISO 3166-1 alpha-2）
     * @return 国家呼叫代码（如 +65, +60 等）
     */
    public static String getCountryCallingCode(String countryCode) {
        // Matching is case-sensitive, so "MY" falls through to the default. The result keeps the
        // plus sign, which AccountApi removes with substring(1) after splitting a string such as
        // "+60 123456".
        String callingCode = "+65";  // 默认新加坡
        if ("my".equals(countryCode)) {
            callingCode = "+60";  // 马来西亚
        } else if ("sg".equals(countryCode)) {
            callingCode = "+65";  // 新加坡
        } else if ("ph".equals(countryCode)) {
            callingCode = "+63";  // 菲律宾
        } else if ("id".equals(countryCode)) {
            callingCode = "+62";  // 印度尼西亚
        } else if ("th".equals(countryCode)) {
            callingCode = "+66";  // 泰国
        } else if ("vn".equals(countryCode)) {
            callingCode = "+84";  // 越南
        } else if ("pk".equals(countryCode)) {
            callingCode = "+92";  // 巴基斯坦
        } else if ("bd".equals(countryCode)) {
            callingCode = "+880";  // 孟加拉国
        } else if ("mm".equals(countryCode)) {
            callingCode = "+95";  // 缅甸
        } else if ("np".equals(countryCode)) {
            callingCode = "+977";  // 尼泊尔
        } else if ("lk".equals(countryCode)) {
            callingCode = "+94";  // 斯里兰卡
        }
        return callingCode;
    }

    /**
     * 根据变更类型获取账户设置标题
     * @param context 上下文
     * @param changeType 变更类型（CHANGE_PHONE/CHANGE_EMAIL/CHANGE_PASSWORD）
     * @return 账户设置标题
     */
    public static String getAccountSettingTitle(Context context, String changeType) {
        // Any other changeType, including null, yields "", so callers get an empty title rather
        // than an exception.
        String title = "";
        if ("CHANGE_PHONE".equals(changeType)) {
            // 更改手机号
            title = context.getResources().getString(R.string.laz_profile_account_setting_phone_title);
        } else if ("CHANGE_EMAIL".equals(changeType)) {
            // 更改邮箱
            title = context.getResources().getString(R.string.laz_profile_account_setting_email_title);
        } else if ("CHANGE_PASSWORD".equals(changeType)) {
            // 重置密码
            title = context.getResources().getString(R.string.laz_profile_account_setting_password_title);
        }
        return title;
    }

    /**
     * 验证密码
     * @param context 上下文
     * @param password 待验证的密码
     * @return 错误信息（null表示验证通过）
     */
    @Nullable
    public static String validatePassword(Context context, String password) {
        String errorMsg = null;
        // The checks run in order and stop at the first failure (empty, then length, then format),
        // so an empty password reports the required-field error, not the length error.
        PasswordValidator validator = new PasswordValidator(password);
        if (validator.isEmpty()) {
            // 密码不能为空
            errorMsg = context.getResources().getString(R.string.laz_profile_field_require_error);
        } else if (!validator.isLengthValid()) {
            // 密码长度不符合要求
            errorMsg = context.getResources().getString(R.string.laz_profile_password_length_error);
        } else if (!validator.isValid()) {
            // 密码格式不符合要求
            errorMsg = context.getResources().getString(R.string.laz_profile_password_format_error);
        } else {
            errorMsg = null;
        }
        return errorMsg;
    }

    /**
     * 构建错误文本（红色）
     * @param text 原始文本
     * @return 带颜色的SpannableString
     */
    public static SpannableString buildErrorText(String text) {
        SpannableString span = new SpannableString(text);
        // The color is read from the application context from AppContext2, not from a caller's
        // context.
        int color = AppContext2.getContext().getResources().getColor(R.color.lazada_profile_error);
        // The span covers the whole text; text must be non-null, because both SpannableString and
        // length() dereference it.
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 根据修改规则获取页面名称
     * @param rule 修改规则
     * @return 页面名称
     */
    public static String getPageName(String rule) {
        // Five rules map to a page name made of "Page_" plus the rule, and others give "". Unlike
        // getVerifyActionForModify, modify_password is covered here.
        String pageName = "";
        if ("modify_phone".equals(rule)) {
            // 编辑手机号
            pageName = "Page_modify_phone";
        } else if ("modify_email".equals(rule)) {
            // 编辑邮箱
            pageName = "Page_modify_email";
        } else if ("modify_contact_email".equals(rule)) {
            // 编辑联系邮箱
            pageName = "Page_modify_contact_email";
        } else if ("modify_contact_phone".equals(rule)) {
            // 编辑联系电话
            pageName = "Page_modify_contact_phone";
        } else if ("modify_password".equals(rule)) {
            // 编辑密码
            pageName = "Page_modify_password";
        }
        return pageName;
    }

    /**
     * 根据修改规则获取ProfileSpm中对应的字段值
     * @param rule 修改规则
     * @return 字段值
     */
    public static String getProfileFieldKey(String rule) {
        // This covers the same five rules as getPageName, so every rule with a page name also has
        // a ProfileSpm key; any other rule gives "".
        String key = "";
        if ("modify_phone".equals(rule)) {
            // 修改手机号
            key = ProfileSpm.modifyPhone;
        } else if ("modify_email".equals(rule)) {
            // 修改邮箱
            key = ProfileSpm.modifyEmail;
        } else if ("modify_contact_email".equals(rule)) {
            // 修改联系邮箱
            key = ProfileSpm.modifyContactEmail;
        } else if ("modify_contact_phone".equals(rule)) {
            // 修改联系电话
            key = ProfileSpm.modifyContactPhone;
        } else if ("modify_password".equals(rule)) {
            // 修改密码
            key = ProfileSpm.modifyPassword;
        }
        return key;
    }

    /**
     * 根据修改规则获取设置标题
     * @param context 上下文
     * @param rule 修改规则
     * @return 设置标题
     */
    public static String getSettingTitleForField(Context context, String rule) {
        String title = "";
        // Login and contact variants share one title, e.g. modify_contact_phone shows the same
        // phone title as modify_phone; these titles reuse the strings from getAccountSettingTitle.
        if ("modify_phone".equals(rule) || "modify_contact_phone".equals(rule)) {
            // 登录手机号 或 联系电话
            title = context.getResources().getString(R.string.laz_profile_account_setting_phone_title);
        } else if ("modify_email".equals(rule) || "modify_contact_email".equals(rule)) {
            // 登录邮箱 或 联系邮箱
            title = context.getResources().getString(R.string.laz_profile_account_setting_email_title);
        } else if ("modify_password".equals(rule)) {
            // 登录密码
            title = context.getResources().getString(R.string.laz_profile_account_setting_password_title);
        }
        return title;
    }
}
