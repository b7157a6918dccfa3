/*
 * Answers role and URI permission questions for the logged-in seller and loads the data they rely
 * on. init must run first, because it creates the four models that every load and check reads. The
 * load methods fill those models for a user, and the check methods consult them. A denied check
 * can also show a toast or a dialog. Most checks sit behind isPermissionCheckEnabled: when it is
 * off, URI and origin checks grant access and loadPermission does nothing. checkNewPermission and
 * the module methods ignore that switch.
 */
package app.permission2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.permission.role.IRolePermissionService;
import com.global.seller.center.permission.role.model.IModuleAccessModel;
import com.global.seller.center.permission.role.model.INewUriPermissionModel;
import com.global.seller.center.permission.role.model.IRolePermissionModel;
import com.global.seller.center.permission.role.model.IUriPermissionModel;
import com.global.seller.center.permission.role.model.ModuleAccessEntity;
import com.global.seller.center.permission.role.model.ModuleAccessModel;
import com.global.seller.center.permission.role.model.NewUriPermissionModel;
import com.global.seller.center.permission.role.model.RolePermissionModel;
import com.global.seller.center.permission.role.model.UriPermissionModel;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import app.utils.AccountUtils;
import app.utils.UrlUtils2;
import app.settings.SellerLinks;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

@Route(path = "/permission/role")
public class RolePermissionServiceImpl implements IRolePermissionService {

    /**
     * Application context used for toasts; it is set only by init.
     */
    public Context context;
    public IRolePermissionModel rolePermissionModel;
    public IUriPermissionModel uriPermissionModel;
    public IModuleAccessModel moduleAccessModel;
    public INewUriPermissionModel newUriPermissionModel;

    /**
     * Each model is created and then given the context through initModel before use; any other
     * method called before init meets null models.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        rolePermissionModel = new RolePermissionModel();
        rolePermissionModel.initModel(context);
        uriPermissionModel = new UriPermissionModel();
        uriPermissionModel.initModel(context);
        moduleAccessModel = new ModuleAccessModel();
        moduleAccessModel.initModel(context);
        newUriPermissionModel = new NewUriPermissionModel();
        newUriPermissionModel.initModel(context);
    }

    @Override
    public void loadModuleAccess(String userId) {
        loadModuleAccess(userId, false);
    }

    @Override
    public void loadModuleAccess(String userId, boolean forceFresh) {
        if (!TextUtils.isEmpty(userId)) {
            moduleAccessModel.loadModel(userId, forceFresh);
        }
    }

    @Override
    public void loadPermission(String userId) {
        loadPermission(userId, false);
    }

    @Override
    public void loadPermission(String userId, boolean forceFresh) {
        // Returning here leaves the role and URI models unloaded, which is harmless because every
        // check that reads them is behind the same switch.
        if (!isPermissionCheckEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            rolePermissionModel.loadModel(userId, forceFresh);
            uriPermissionModel.loadModel(userId, forceFresh);
        }
    }

    @Override
    public void loadNewPermission(String userId, boolean forceFresh){
        newUriPermissionModel.loadModel(userId,forceFresh);
    }

    @Override
    public boolean checkModulePermission(String moduleCode) {
        // Uses the current login's user id, which may be empty; the overload below then grants
        // access.
        return checkModulePermission(AppContext2.getLoginInterface().getUserId(), moduleCode);
    }

    @Override
    public boolean checkNewPermission(String uri) {
        boolean result = newUriPermissionModel.hasPermission(uri);
        Map<String, String> property = new HashMap<>();
        property.put("url", uri);
        if (result) {
            AnalyticsTracker.sendEventWithProperties("permission_check", "permission_checkhas_permission", property);
        } else {
            if (newUriPermissionModel.getUnauthorizedResources() != null) {
                property.put("unAuthorizedResources", JSON.toJSONString(newUriPermissionModel.getUnauthorizedResources()));
            }
            AnalyticsTracker.sendEventWithProperties("permission_check", "permission_checkno_permission", property);
        }
        return result;
    }

    /**
     * 判断模块是否可以查看
     *
     * @param userId
     * @param moduleCode
     * @return true:可查看 false:不允许查看
     */
    @Override
    public boolean checkModulePermission(String userId, String moduleCode) {
        // Fails open: an empty user or module code, or no access record, yields true. Only a
        // record marked disabled denies access, with a toast only when it carries tips.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(moduleCode)) {
            ModuleAccessEntity.ModuleAccess moduleAccess = moduleAccessModel.getModuleAccess(userId, moduleCode);
            if (moduleAccess != null && moduleAccess.isDisabled()) {
                String tips = moduleAccess.getTips();
                if (!TextUtils.isEmpty(tips)) {
                    Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean checkPermission(String uri) {
        return checkPermission(AppContext2.getLoginInterface().getUserId(), uri);
    }

    /**
     * 检查权限
     *
     * @param userId
     * @param uri
     * @return true:有权限； false:无权限
     */
    @Override
    public boolean checkPermission(String userId, String uri) {
        // Access is denied only if every gate holds: the switch is on, the user lacks full access,
        // both ids are non-empty and the URI's path is one the URI model checks. Even then it
        // requires a non-empty required permission that the role lacks. For example, with the
        // switch off, or a URI whose path the model does not track, the result is true with no
        // dialog. Showing the dialog is a side effect of a false result.
        if (isPermissionCheckEnabled() && !hasFullAccess(userId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(uri) && shouldCheckUri(uri)) {
            String permission = getRequiredPermission(userId, uri);
            if (!TextUtils.isEmpty(permission) && !hasRolePermission(userId, permission)) {
                showNoPermissionDialog();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean hasOriginPermission(String code) {
        return hasOriginPermission(AppContext2.getLoginInterface().getUserId(), code);
    }

    @Override
    public boolean hasOriginPermission(String userId, String code) {
        // Unlike checkPermission, this fails closed once checks apply: an empty id or code, or an
        // unknown account country, gives false.
        if (isPermissionCheckEnabled() && !hasFullAccess(userId)) {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(code)) {
                return false;
            }
            String countryCode = AccountUtils.getAccountCountry(userId);
            if (!TextUtils.isEmpty(countryCode)) {
                // The permission name is a fixed prefix, the upper-cased country and the code;
                // country "sg" with code "X" becomes prefix_SG_X.
                return hasRolePermission(userId, String.format("LAZADA_%s_%s", countryCode.toUpperCase(), code));
            }
            return false;
        }
        return true;
    }

    /**
     * 是否支持该uri检测
     *
     * @param uri
     */
    public final boolean shouldCheckUri(String uri) {
        // Only the path part of the URI is matched, so the query string does not matter; a URI
        // with no path is never checked.
        String uriPath = UrlUtils2.getUriPath(uri);
        if (!TextUtils.isEmpty(uriPath)) {
            return uriPermissionModel.shouldCheckPermission(uriPath);
        }
        return false;
    }

    /**
     * 获取该uri需要的权限
     *
     * @param userId
     * @param uri
     */
    public final String getRequiredPermission(String userId, String uri) {
        // The full URI, not just its path, goes to the model along with the user id.
        return uriPermissionModel.getRequirePermission(userId, uri);
    }

    /**
     * 是否有权限
     *
     * @param userId
     * @param permission
     */
    public final boolean hasRolePermission(String userId, String permission) {
        // Empty input counts as permitted, so a missing permission name never blocks.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(permission)) {
            // 用户ID为空或者权限为空，直接认为有权限
            return true;
        }
        return rolePermissionModel.hasPermission(userId, permission);
    }

    public final boolean hasFullAccess(String userId) {
        // An empty user id counts as full access, which makes callers skip all role checks.
        if (TextUtils.isEmpty(userId)) {
            // 用户ID为空，直接认为有权限
            return true;
        }
        return rolePermissionModel.isFullAccess(userId);
    }

    /**
     * 显示没有权限
     */
    public void showNoPermissionDialog() {
        // A dialog needs a live activity; without one, or while it is finishing, a long toast on
        // the app context shows the same message.
        Activity activity = AppContext2.getAppInterface().getTopActivity();
        if (null != activity && !activity.isFinishing()) {
            // The positive button opens the help center from the same activity.
            showAlertDialog(activity, R.string.lazada_no_role_permission_new, R.string.lazada_me_help_center, (dialog, which) -> { openHelpCenter(activity, dialog, which); });
        } else {
            Toast.makeText(context, R.string.lazada_no_role_permission_new, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showNoPermissionUI() {
        showNoPermissionDialog();
    }

    public static void openHelpCenter(final Activity activity, DialogInterface dialog, int which) {
        // Does nothing when no navigator service is registered.
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        if (navigatorService != null) {
            navigatorService.navigate(activity, SellerLinks.getHelpCenterUrl());
        }
    }

    /**
     * Returns null without showing anything when the activity is absent or finishing; a rightId of
     * -1 means no positive button.
     */
    public static AlertDialog showAlertDialog(Activity activity, int msgId, int rightId, DialogInterface.OnClickListener okListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msgId);

        if (rightId != -1) {
            builder.setPositiveButton(rightId, okListener);
        }

        final AlertDialog dialog = builder.create();
        dialog.show();
        Resources res = activity.getResources();
        // The colour is set after show() because AlertDialog.getButton returns the button only
        // once the dialog has been shown.
        if (rightId != -1) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(res.getColor(R.color.color_416ef4));
        }
        return dialog;
    }

    /**
     * 判断权限查询功能是否开启，使用权限版本和权限管控AB结果均为开启
     */
    public final boolean isPermissionCheckEnabled() {
        // Both conditions must hold: the component's business code must equal a fixed value, and
        // the remote config key "permission_check" must read "1".
        IComponentService componentServiceImp = ServiceLocator.getInstance().getService(IComponentService.class);
        String bizCode = componentServiceImp.getBizCode();
        if (!TextUtils.equals("lazada", bizCode)) {
            return false;
        }
        // Debug builds default to "1", so checks run there even when the config has no value;
        // release builds default to null, which turns checks off.
        String defaultValue = AppContext2.isDebug() ? "1" : null;
        String abValue = OrangeConfig.getInstance().getConfig("uri_permission_config", "permission_check", defaultValue);
        return TextUtils.equals(abValue, "1");
    }
}
