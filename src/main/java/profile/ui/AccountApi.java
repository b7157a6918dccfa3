/*
 * Wraps account, verification and profile server operations as static methods. Each method builds
 * a string parameter map, picks an MTOP API name and passes both, with the caller's listener, to
 * NetUtil.postDefaultMap, so results arrive only through that listener. No state is kept between
 * calls. Phone endpoints arrive as one string holding a calling code and a number separated by a
 * space; several methods split it and drop the first character of the code before sending.
 * Depending on the method, the email or SMS channel is chosen by a verifyType string, a bizCode, a
 * boolean flag or an "@" test.
 */
package profile.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.AccountSettingInfo;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.profile.utils.DefaultAbsMtopListenerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户API接口类
 * 提供账户设置、手机/邮箱验证、密码修改等功能接口
 */
public class AccountApi {

	/**
	 * 获取账户设置信息
	 * 调用MTOP接口查询当前账户的设置信息
	 * @param defaultAbsMtopListenerImpl MTOP请求监听器实现
	 */
	public static void getAccountSettings(DefaultAbsMtopListenerImpl<AccountSettingInfo> defaultAbsMtopListenerImpl) {
		String apiName = "mtop.lazada.merchant.platform.account.setting.get";
		// No parameters are added, so the request carries only the API name.
		Map<String, String> params = new HashMap<String, String>();
		NetUtil.postDefaultMap(apiName, params, defaultAbsMtopListenerImpl);
	}

	/**
	 * 发送验证码到指定手机或邮箱
	 * 根据验证类型调用相应的MTOP接口发送验证码
	 * @param verifyType 验证类型（sms短信/email邮箱）
	 * @param request 对应的请求对象（包含目标手机号或邮箱）
	 * @param mtopListener MTOP请求监听器
	 */
	public static void sendAuthCode(String verifyType, OtpType request, AbsMtopListener mtopListener) {
		// Any verifyType other than exactly "sms" or "email" (case-sensitive) matches neither
		// branch, so nothing is posted and the listener is never called.
		String apiName = null;
		Map<String, String> params = new HashMap<String, String>();
		if ("sms".equals(verifyType)) {
			// 发送短信验证码
			apiName = "mtop.lazada.merchant.platform.sms.authcode.send";
			// The request's nationCode is sent as given, unlike the ForTarget methods, which strip
			// the leading character themselves; bizCode is fixed to user_auth_sms on this branch.
			params.put("nationCode", request.nationCode);
			params.put("phone", request.phone);
			params.put("bizCode", "user_auth_sms");
			NetUtil.postDefaultMap(apiName, params, mtopListener);
		} else if ("email".equals(verifyType)) {
			// 发送邮箱验证码
			apiName = "mtop.lazada.merchant.platform.email.authcode.send";
			// Only the email field of the request is read on this branch.
			params.put("email", request.email);
			params.put("bizCode", "user_auth_email");
			NetUtil.postDefaultMap(apiName, params, mtopListener);
		}
	}

	/**
	 * 发送验证码到指定目标（手机/邮箱）
	 * 邮箱类业务场景代码发送邮箱验证码，否则发送短信验证码
	 * @param toEndpoint 目标地址（手机号或邮箱）
	 * @param bizCode 验证码业务场景代码
	 * @param defaultAbsMtopListenerImpl MTOP请求监听器实现
	 */
	public static void sendAuthCodeForTarget(String toEndpoint, String bizCode, DefaultAbsMtopListenerImpl defaultAbsMtopListenerImpl) {
		String apiName = null;
		Map<String, String> params = new HashMap<String, String>();
		// bizCode is sent on every path and also picks the channel: the three email codes below
		// select the email API, and any other value with a non-empty endpoint selects SMS.
		params.put("bizCode", bizCode);

		if ("user_auth_email".equals(bizCode)
				|| "verify_new_login_email".equals(bizCode)
				|| "verify_new_contact_email".equals(bizCode)) {
			// 邮箱验证码
			apiName = "mtop.lazada.merchant.platform.email.authcode.send";
			params.put("email", toEndpoint);
		} else if (!TextUtils.isEmpty(toEndpoint)) {
			// 短信验证码，toEndpoint格式：+国家代码 手机号
			apiName = "mtop.lazada.merchant.platform.sms.authcode.send";
			// Example: "+65 91234567" splits on the single space into ["+65", "91234567"], and
			// substring(1) drops the plus, giving nationCode "65" and phone "91234567"; an
			// endpoint with more or fewer spaces does not give two parts, so neither field is
			// added.
			String[] numberArray = toEndpoint.split(" ");
			if (numberArray != null && numberArray.length == 2) {
				// 去掉+号
				params.put("nationCode", numberArray[0].substring(1));
				params.put("phone", numberArray[1]);
			}
		}
		NetUtil.postDefaultMap(apiName, params, defaultAbsMtopListenerImpl);
	}

	/**
	 * 验证短信或邮箱验证码
	 * 根据验证类型调用相应的MTOP接口验证OTP
	 * @param verifyType 验证类型（sms短信/email邮箱）
	 * @param request 对应的请求对象
	 * @param code 用户输入的验证码
	 * @param mtopListener MTOP请求监听器
	 */
	public static void verifyAuthCode(String verifyType, OtpType request, String code, AbsMtopListener mtopListener) {
		String apiName = null;
		Map<String, String> params = new HashMap<String, String>();
		// The channel rule is the same as in sendAuthCode: other verifyType values post nothing.
		if ("sms".equals(verifyType)) {
			// 验证短信验证码
			apiName = "mtop.lazada.merchant.platform.sms.authcode.verify";
			params.put("nationCode", request.nationCode);
			params.put("phone", request.phone);
			// The user's code goes in verifyCode, next to the same bizCode that sendAuthCode uses
			// for the SMS channel.
			params.put("verifyCode", code);
			params.put("bizCode", "user_auth_sms");
			NetUtil.postDefaultMap(apiName, params, mtopListener);
		} else if ("email".equals(verifyType)) {
			// 验证邮箱验证码
			apiName = "mtop.lazada.merchant.platform.email.authcode.verify";
			params.put("email", request.email);
			params.put("verifyCode", code);
			params.put("bizCode", "user_auth_email");
			NetUtil.postDefaultMap(apiName, params, mtopListener);
		}
	}

	/**
	 * 验证用户输入的验证码（短信/邮箱）
	 * 支持多种业务场景的验证码验证
	 * @param toEndpoint 目标地址（手机号或邮箱）
	 * @param code 用户输入的验证码
	 * @param bizCode 验证码业务场景代码
	 * @param defaultAbsMtopListenerImpl MTOP请求监听器实现
	 */
	public static void verifyAuthCodeForTarget(String toEndpoint, String code, String bizCode, DefaultAbsMtopListenerImpl defaultAbsMtopListenerImpl) {
		String apiName = null;
		Map<String, String> params = new HashMap<String, String>();
		// bizCode and verifyCode are added before branching, so every path sends them; the channel
		// choice mirrors sendAuthCodeForTarget.
		params.put("bizCode", bizCode);
		params.put("verifyCode", code);
		if ("user_auth_email".equals(bizCode)
				|| "verify_new_login_email".equals(bizCode)
				|| "verify_new_contact_email".equals(bizCode)) {
			// 验证邮箱验证码
			apiName = "mtop.lazada.merchant.platform.email.authcode.verify";
			params.put("email", toEndpoint);
		} else if (!TextUtils.isEmpty(toEndpoint)) {
			// 验证短信验证码
			apiName = "mtop.lazada.merchant.platform.sms.authcode.verify";
			// The split is the same as in sendAuthCodeForTarget, e.g. "+60 123456789" gives
			// nationCode "60" and phone "123456789".
			String[] numberArray = toEndpoint.split(" ");
			if (numberArray != null && numberArray.length == 2) {
				// 去掉+号
				params.put("nationCode", numberArray[0].substring(1));
				params.put("phone", numberArray[1]);
			}
		}
		NetUtil.postDefaultMap(apiName, params, defaultAbsMtopListenerImpl);
	}

	/**
	 * 重置密码
	 * 通过验证码验证后重置用户密码
	 * @param verifyCode 验证码（authToken）
	 * @param password 新密码
	 * @param mtopListener MTOP请求监听器
	 */
	public static void updatePassword(String verifyCode, String password, AbsMtopListener mtopListener) {
		String apiName = "mtop.lazada.merchant.platform.user.password.update";
		Map<String, String> params = new HashMap<String, String>();
		// The verification token goes under authToken, and the password is sent as given with no
		// local check; ProfileUtils.validatePassword can be run on it first.
		params.put("authToken", verifyCode);
		params.put("newPassword", password);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 检查手机号或邮箱
	 * 指定字段名时使用个人资料字段检查接口，否则使用登录手机号/邮箱检查接口
	 * @param verifyType 字段名
	 * @param toEndpoint 待检查的地址
	 * @param mtopListener MTOP请求监听器
	 */
	public static void checkField(String verifyType, String toEndpoint, AbsMtopListener mtopListener) {
		String apiName = null;
		Map params = new HashMap();
		// toEndpoint must be non-null, because split runs before any check. One part after
		// splitting on a space is treated as an email; more parts are treated as "+code number".
		String[] numberArray = toEndpoint.split(" ");
		if (numberArray == null) {
			return;
		}
		// A non-empty verifyType selects the profile field-check API, sent as
		// fieldName/fieldValue; a null or empty verifyType falls back to the login email or phone
		// check API.
		if (!TextUtils.isEmpty(verifyType)) {
			// 使用个人资料字段检查接口
			apiName = "mtop.lazada.global.merchant.profile.field.check";
			params.put("fieldName", verifyType);
			// For "+63 9171234567", fieldValue becomes "63,9171234567": the plus is removed and
			// the two parts are joined by a comma, whereas the login check below sends them as
			// separate nationCode and phone.
			if (numberArray.length == 1) {
				// 邮箱
				params.put("fieldValue", numberArray[0]);
			} else {
				// 手机号，格式：国家代码,手机号
				params.put("fieldValue", numberArray[0].substring(1) + "," + numberArray[1]);
			}
		} else {
			// 使用登录接口检查
			if (numberArray.length == 1) {
				// 邮箱
				apiName = "mtop.lazada.merchant.platform.login.email.check";
				params.put("email", numberArray[0]);
			} else {
				// 手机号
				apiName = "mtop.lazada.merchant.platform.login.phone.check";
				params.put("nationCode", numberArray[0].substring(1));
				params.put("phone", numberArray[1]);
			}
		}
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 更新登录手机号或邮箱
	 * 提交新的登录联系方式到服务器
	 * @param isEmail 是否是邮箱（true:邮箱/false:手机号）
	 * @param verifyToken 作为authToken提交的token
	 * @param authToken 作为newEmailToken/newPhoneToken提交的token
	 * @param loginToEndpoint 登录联系方式（邮箱或手机号）
	 * @param mtopListener MTOP请求监听器
	 */
	public static void updateLoginContact(boolean isEmail, String verifyToken, String authToken, String loginToEndpoint, AbsMtopListener mtopListener) {
		String apiName = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("authToken", verifyToken);
		// isEmail alone picks the channel; on the phone branch, newPhoneToken is added only
		// together with nationCode and phone, when the endpoint splits into exactly two parts.
		if (isEmail) {
			// 更新登录邮箱
			apiName = "mtop.lazada.merchant.platform.login.email.update";
			params.put("email", loginToEndpoint);
			params.put("newEmailToken", authToken);
		} else if (!TextUtils.isEmpty(loginToEndpoint)) {
			// 更新登录手机号
			apiName = "mtop.lazada.merchant.platform.login.phone.update";
			String[] numberArray = loginToEndpoint.split(" ");
			if (numberArray != null && numberArray.length == 2) {
				// 去掉+号
				params.put("nationCode", numberArray[0].substring(1));
				params.put("phone", numberArray[1]);
				params.put("newPhoneToken", authToken);
			}
		}
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 获取个人资料字段历史记录
	 * 查询某个字段的历史修改记录
	 * @param fieldId 字段ID
	 * @param pageSize 每页大小
	 * @param pageIndex 页码
	 * @param mtopListener MTOP请求监听器
	 */
	public static void getFieldHistory(String fieldId, String pageSize, String pageIndex, AbsMtopListener mtopListener) {
		String apiName = "mtop.lazada.merchant.platform.user.profile.field.history";
		Map<String, String> params = new HashMap<String, String>();
		// The paging values are strings forwarded unchanged; no range check is made here.
		params.put("fieldId", fieldId);
		params.put("pageSize", pageSize);
		params.put("pageIndex", pageIndex);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 查询个人资料QC BPMS列表
	 * @param mtopListener MTOP请求监听器
	 */
	public static void getQcBpmsList(AbsMtopListener mtopListener) {
		// Parameterless call: only the API name tells it apart from rejectQc below.
		String apiName = "mtop.lazada.merchant.platform.user.profile.qc.bpms.list";
		Map<String, String> params = new HashMap();
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 拒绝个人资料QC
	 * @param mtopListener MTOP请求监听器
	 */
	public static void rejectQc(AbsMtopListener mtopListener) {
		String apiName = "mtop.lazada.merchant.platform.user.profile.qc.reject";
		Map<String, String> params = new HashMap();
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 渲染个人配置组
	 * 获取指定配置组的渲染信息
	 * @param groupId 配置组ID
	 * @param mtopListener MTOP请求监听器
	 */
	public static void renderProfileGroup(String groupId, AbsMtopListener mtopListener) {
		String apiName = "mtop.lazada.merchant.platform.user.profile.render";
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 更新个人配置组
	 * 提交个人配置组的更新信息到服务器
	 * @param groupId 配置组ID
	 * @param authToken 授权token
	 * @param updateJson 更新信息（JSON格式）
	 * @param mtopListener MTOP请求监听器
	 */
	public static void updateProfileGroup(String groupId, String authToken, String updateJson, AbsMtopListener mtopListener) {
		String apiName = "mtop.lazada.merchant.platform.user.profile.update";
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("authToken", authToken);
		// updateJson is forwarded as a raw string under valueMap without parsing, so the caller
		// must already have serialized it to JSON.
		params.put("valueMap", updateJson);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 更新子账号凭证手机号
	 * 只有格式为"+国家代码 手机号"时才发送请求
	 * @param groupId 组ID
	 * @param fieldName 字段名
	 * @param newPhone 新手机号
	 * @param mtopListener MTOP请求监听器
	 */
	public static void updateCredential(String groupId, String fieldName, String newPhone, AbsMtopListener mtopListener) {
		String apiName = "mtop.global.merchant.subaccount.sellerprofile.credential.update";
		Map<String, String> params = new HashMap<String, String>();
		// newPhone must be non-null; groupId is put first, but nothing is posted unless the split
		// gives exactly two parts.
		params.put("groupId", groupId);
		String[] numberArray = newPhone.split(" ");
		if (numberArray.length == 2) {
			// 去掉+号
			params.put("nationCode", numberArray[0].substring(1));
			params.put("newPhone", numberArray[1]);
			// fieldMap is a JSON object keyed by fieldName, e.g. fieldName "phone" with "+66
			// 812345678" gives {"phone":"812345678"}; the calling code is left out of it and sent
			// separately as nationCode.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(fieldName, numberArray[1]);
			params.put("fieldMap", jsonObject.toJSONString());
			NetUtil.postDefaultMap(apiName, params, mtopListener);
		}
	}

	/**
	 * 修改登录密码：旧密码、新密码及修改凭证
	 */
	public static void changePassword(String oldPassword, String newPassword, String token, AbsMtopListener mtopListener) {
		String apiName = "mtop.global.seller.passwordManage.changePassword";
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		// All three values are forwarded unchanged, with no local checks.
		params.put("token", token);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 向子账号的联系方式发送验证码
	 */
	public static void sendSubAccountOtp(String changeType, String account, AbsMtopListener mtopListener) {
		String apiName = "mtop.global.merchant.subaccount.sellerprofile.otp.send";
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the ForTarget methods, account is sent whole, with no split into calling code and
		// number.
		params.put("changeType", changeType);
		params.put("account", account);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 校验发给子账号联系方式的验证码
	 */
	public static void verifySubAccountOtp(String changeType, String account, String code, AbsMtopListener mtopListener) {
		String apiName = "mtop.global.merchant.subaccount.sellerprofile.otp.verify";
		Map<String, String> params = new HashMap<String, String>();
		params.put("changeType", changeType);
		params.put("account", account);
		params.put("verifyCode", code);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 获取当前登录账号的用户信息（邮箱、手机号）
	 */
	public static void fetchUserInfo(AbsMtopListener mtopListener) {
		String apiName = "mtop.global.seller.member.getUserInfo";
		// A fresh empty map is posted, so the request names no user itself.
		NetUtil.postDefaultMap(apiName, new HashMap<String, String>(), mtopListener);
	}

	/**
	 * 获取子账号的用户信息（含国家区号）
	 */
	public static void fetchSubAccountUserInfo(AbsMtopListener mtopListener) {
		String apiName = "mtop.global.merchant.subaccount.user.info.get";
		NetUtil.postDefaultMap(apiName, new HashMap<String, String>(), mtopListener);
	}

	/**
	 * 为指定的变更类型申请校验token
	 */
	public static void checkVerificationToken(String changeType, AbsMtopListener mtopListener) {
		String apiName = "mtop.global.seller.identification.verificationToken";
		Map<String, String> params = new HashMap<String, String>();
		// The changeType argument is sent under the key tokenType.
		params.put("tokenType", changeType);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 向账号发送验证码：邮箱地址发邮件，其余发短信
	 */
	public static void sendVerificationCode(String changeType, String token, String account, AbsMtopListener mtopListener) {
		String apiName = isEmailAccount(account) ? "mtop.global.seller.verificationCode.sendEmail"
				: "mtop.global.seller.verificationCode.sendSms";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", changeType);
		params.put("token", token);
		params.put("account", account);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * 校验发往账号的验证码：邮箱地址走邮件校验，其余走短信校验
	 */
	public static void verifyIdentificationCode(String changeType, String token, String account, String code, AbsMtopListener mtopListener) {
		// This uses the same "@" test as sendVerificationCode, so passing the same account string
		// checks the code on the channel it was sent through.
		String apiName = isEmailAccount(account) ? "mtop.global.seller.identification.verifyIdentificationEmailCode"
				: "mtop.global.seller.identification.verifyIdentificationOTPCode";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", changeType);
		params.put("token", token);
		params.put("account", account);
		params.put("code", code);
		NetUtil.postDefaultMap(apiName, params, mtopListener);
	}

	/**
	 * Null-safe; any string containing "@" counts as an email, with no further format check.
	 */
	private static boolean isEmailAccount(String account) {
		return account != null && account.contains("@");
	}
}
