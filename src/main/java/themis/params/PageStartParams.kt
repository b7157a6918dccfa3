/*
 * Wraps a page-start Bundle and exposes typed, read-only views of its entries, with navigation-bar
 * settings grouped in an inner class that reads the same Bundle. Every getter reads the Bundle on
 * each call, so nothing is cached and later changes to the Bundle show up on the next read.
 * Boolean flags go either through the shared BoolParamReader, which compares the value's text, or
 * through BundleUtils.
 */
package themis.params

import android.os.Bundle
import android.text.TextUtils
import app.statusbar.BundleUtils
import app.statusbar.TitleBarUtils
import com.taobao.themis.kernel.basic.TMSLogger

class PageStartParams(val params: Bundle) {

    companion object {
        /**
         * Holds no state, so one instance is shared by every PageStartParams and its
         * NavigationBar.
         */
        private val READER = BoolParamReader()
    }

    /**
     * Declared inner so its getters read the outer params Bundle directly instead of keeping a
     * copy.
     */
    inner class NavigationBar {

        val isAllowsBounceVertical: Boolean
            get() = BundleUtils.getBoolean(params, "allowsBounceVertical", true)

        val defaultTitle: String?
            get() = params.getString("defaultTitle")

        val isHideBackHome: Boolean
            get() = READER.readBoolean(params, "hideBackHome", false)

        /**
         * Pull-to-refresh depends on vertical bounce: if bounce is off, this is false even when
         * "pullRefresh" is set.
         */
        val isPullRefresh: Boolean
            get() = if (!isAllowsBounceVertical) {
                false
            } else BundleUtils.getBoolean(params, "pullRefresh", false)

        val isShowNavigationBar: Boolean
            get() = READER.readBoolean(params, "showNavigationBar", true)

        val isShowNavigationBarLogo: Boolean
            get() = READER.readBoolean(params, "showNavigationBarLogo", false)

        val navigationBarBackgroundBg: String?
            get() = params.getString("navigationBarBackgroundBg")

        val titleBarColor: String?
            get() = TitleBarUtils.getString(params, "titleBarColor")

        val isNavigationBarForceEnable: Boolean
            get() = READER.readBoolean(params, "navigationBarForceEnable", false)

        val navigationBarTextStyle: String?
            get() {
                // Maps "white" to "light" and "black" to "dark". Any other value, including null,
                // is returned unchanged.
                var textStyle = params.getString("navigationBarTextStyle")
                if ("white" == textStyle) {
                    textStyle = "light"
                } else if ("black" == textStyle) {
                    textStyle = "dark"
                }
                return textStyle
            }

        val titleImage: String?
            get() = params.getString("titleImage")

        val isTitlePenetrate: Boolean
            get() = READER.readBoolean(params, "titlePenetrate", false)

        val hasTransparentTitle: Boolean
            get() {
                val transparentTitle = params.getString("transparentTitle")
                // True for any non-empty value except "none". An absent key and an empty string
                // both give false.
                return (!TextUtils.isEmpty(transparentTitle) && "none" != transparentTitle)
            }
    }

    object Keys

    class BoolParamReader {

        fun readBoolean(params: Bundle, key: String, defVal: Boolean): Boolean {
            return parseBoolean(params, key, defVal)
        }

        // A present value counts as true only if its text is "true".
        fun parseBoolean(params: Bundle, key: String, defVal: Boolean): Boolean {
            // Bundle.get returns null both when the key is absent and when it is mapped to null,
            // and either case keeps defVal. A stored Boolean true gives "true" and so true. A
            // stored string "1" gives false.
            val defValue = params.get(key)
            var nativeRet = defVal
            if (defValue != null) {
                nativeRet = if ("false" == defValue.toString()) false else "true" == defValue.toString()
            }
            return nativeRet
        }
    }

    val navigationBar: NavigationBar = NavigationBar()

    val backgroundColor: String
        get() = BundleUtils.getString(params, "backgroundColor", "")

    val backgroundImageResize: String?
        get() {
            return params.getString("backgroundImageResize")
        }

    val backgroundImageUrl: String?
        get() {
            return params.getString("backgroundImageUrl")
        }

    val isHideHomeTitleArea: Boolean
        get() = READER.readBoolean(params, "hideHomeTitleArea", false)

    val isHomePage: Boolean
        get() = READER.readBoolean(params, "isHomePage", false)

    /**
     * "48" gives 48. A non-numeric value such as "4.5" throws NumberFormatException, which is
     * logged, and the result falls through to null. An absent or empty value gives null without
     * logging.
     */
    fun getPullInterceptDistance(): Int? {
        val intercept = params.getString("pullInterceptDistance")
        if (!TextUtils.isEmpty(intercept)) {
            try {
                return Integer.parseInt(intercept)
            } catch (e: Exception) {
                TMSLogger.c(
                    "TMS:PageStartParams",
                    "convertWindowModel parseInt error",
                    e
                )
            }
        }
        return null
    }

    val mixRenderType: String?
        get() = params.getString("mixRenderType")

    val isShowNavigationBarTitle: Boolean
        get() = READER.readBoolean(params, "showNavigationBarTitle", true)

    val navigationBarTag: String?
        get() = params.getString("navigationBarTag")

    val isPushWindowWithTransAnim: Boolean
        get() = BundleUtils.getBoolean(params, "pushWindowWithTransAnim", true)

}
