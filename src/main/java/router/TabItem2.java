/*
 * Holds one tab's display data: a tag name, a title given as text or as a string resource, icons
 * for the normal and selected states, a text color and two tracking page strings. getTitle prefers
 * non-blank literal text. When there is none, it falls back to the resource if titleRes is
 * positive, and otherwise returns the stored title, which may be null or blank.
 */
package router;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.global.seller.center.middleware.kit.utils.StringUtils2;

/**
 * @Description 标签页
 */
public class TabItem2 {
    /**
     * 标签名称
     */
    public String name;
    /**
     * 标签文本
     */
    public String title;
    /**
     * 标签文本资源ID
     */
    public int titleRes = -1;
    /**
     * 图标
     */
    public Drawable icon;
    /**
     * 选中的图标
     */
    public Drawable selectedIcon;
    /**
     * 文本颜色
     */
    public ColorStateList textColor;

    /**
     * ut页面id
     */
    public String pageName;
    /**
     * ut页面name
     */
    public String pageUrl;

    /**
     * Resource-title form: title stays null, so getTitle resolves titleRes.
     */
    public TabItem2(String tag, int titleId, Drawable icon,
                    Drawable selectedIcon, ColorStateList textColor, String pageName,
                    String pageUrl) {
        this.name = tag;
        this.titleRes = titleId;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.textColor = textColor;
        this.pageName = pageName;
        this.pageUrl = pageUrl;
    }

    /**
     * Text-title form: titleRes keeps its default of -1, so getTitle never falls back to a
     * resource.
     */
    public TabItem2(String tag, String titleStr, Drawable icon,
                    Drawable selectedIcon, ColorStateList textColor, String pageName,
                    String pageUrl) {
        this.name = tag;
        this.title = titleStr;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.textColor = textColor;
        this.pageName = pageName;
        this.pageUrl = pageUrl;
    }

    /**
     * 获取文本
     *
     * @param ctx
     * @return
     */
    public String getTitle(Context ctx) {
        if (StringUtils2.isNotBlank(title)) {
            return this.title;
        } else {
            // The positive check excludes the -1 default and 0, which is never a valid resource
            // id.
            if (this.titleRes > 0) {
                return ctx.getResources().getString(titleRes);
            }
            return this.title;
        }
    }
}
