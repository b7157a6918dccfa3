/*
 * Implements the shared lifecycle of a page. Construction picks a unique token and asks the
 * subclass for its render. bindContext then creates the JS API handler and starts rendering, and
 * destroy tears the page down. Render-success listeners registered before the first frame are
 * queued and fired once, while listeners added later are called at once. Most other page calls are
 * forwarded straight to the render.
 */
package themis.page

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.monitor.procedure.ProcedureManagerProxy
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.ability.TMSJSAPIHandler
import com.taobao.themis.kernel.container.context.PageContext
import com.taobao.themis.kernel.page.ITMSPage
import com.taobao.themis.kernel.runtime.TMSRenderListener
import com.taobao.themis.kernel.runtime.TMSRenderProtocol
import themis.log.PageTrace
import themis.log.ThemisLogger
import themis.manager.PageManager
import themis.params.PageStartParams
import themis.util.ParamsUtils
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

abstract class BasePage(
    val mInstance: TMSInstance,
    val mUrl: String,
    pageStartParams: Bundle
) : ITMSPage {
    /**
     * Tokens come from one counter shared by all pages, so the first page gets page_1, the next
     * gets page_2, and so on.
     */
    val mToken: String = "page_" + tokenCounter.incrementAndGet()
    val mPageStartParams: PageStartParams = PageStartParams(pageStartParams)

    val renderListeners = ArrayList<ITMSPage.RenderListener>()
    val rendered = AtomicBoolean(false)
    private val destroyed = AtomicBoolean(false)
    /**
     * createRenderProtocol is called during base construction, before any subclass property is
     * initialised. An override may therefore rely only on state already set up here, such as
     * mInstance.
     */
    val mRender: TMSRenderProtocol = createRenderProtocol()

    /**
     * This stays null until bindContext runs.
     */
    var jsHandler: TMSJSAPIHandler? = null
    var mPageContext: PageContext? = null

    abstract fun createRenderProtocol(): TMSRenderProtocol

    override fun addRenderListener(listener: ITMSPage.RenderListener) {
        if (rendered.get()) {
            listener.onRenderSuccess()
        } else {
            renderListeners.add(listener)
        }
    }

    override fun bindContext(pageContext: PageContext) {
        this.jsHandler = TMSJSAPIHandler(this)
        this.mPageContext = pageContext
        // Rendering only starts here, so a page that is never bound never renders and never
        // notifies its listeners.
        mRender.render(object : TMSRenderListener {
            override fun onRenderReady() {
                mInstance.r().c("firstPageRenderFinish")
                val appMonitor = ProcedureManagerProxy.PROXY
                // Records the stage on the launcher procedure using the monotonic uptime clock.
                appMonitor.getLauncherProcedure().stage("TMS_finishLoad", SystemClock.uptimeMillis())
            }

            override fun onRenderSuccess() {
                val appMonitor = ProcedureManagerProxy.PROXY
                appMonitor.getLauncherProcedure().stage("TMS_firstFrame", SystemClock.uptimeMillis())
                // The flag is set before the queued listeners are notified. The queue is then
                // cleared, so each listener fires once.
                rendered.set(true)
                for (renderListener in renderListeners) {
                    renderListener.onRenderSuccess()
                }
                renderListeners.clear()
            }

            // A render error leaves rendered false, so queued listeners stay pending.
            override fun onRenderError(errorCode: String?, errorMessage: String?) {}
        })
    }

    /**
     * The order is fixed: the JS handler is stopped, the page is removed from PageManager, and
     * only then does isDestroyed report true.
     */
    override fun destroy() {
        jsHandler?.terminal()
        onNodeExit()
        destroyed.set(true)
    }

    override fun execJSToRender(script: ByteArray, name: String) =
        mRender.execJSToRender(script, name)

    override fun execJSToRender(script: String, name: String) =
        mRender.execJSToRender(script, name)

    override fun getCurrentPageSnapshot(): Bitmap? =
        mRender.getCurrentPageSnapshot()

    override fun getInstance(): TMSInstance = mInstance

    override fun getJSHandler(): TMSJSAPIHandler? = jsHandler

    override fun getPageContext(): PageContext? = mPageContext

    override fun getPageStartParams(): PageStartParams = mPageStartParams

    override fun getPageUrl(): String = mUrl

    override fun getRender(): TMSRenderProtocol = mRender

    override fun getToken(): String = mToken

    override fun getView(): View? = mRender.getView()

    override fun isDestroyed(): Boolean = destroyed.get()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mRender.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNodeExit() {
        PageManager.instance().removePage(this)
    }

    override fun onPause() {
        mRender.onPause()
    }

    override fun onResume() {
        mRender.onResume()
    }

    override fun requestLayout() {
        mRender.requestLayout()
    }

    override fun sendEventToRender(event: String, param: JSONObject?) {
        mRender.fireEvent(event, param)
        // Only the JSONObject variant logs the fired event, keyed by the page's trace id and a
        // span id derived from it.
        ThemisLogger.logEvent(
            "Themis/JSBridge/NativeEvent",
            "ON_NEVENT_FIRE",
            PageTrace.traceIdOf(this),
            ThemisLogger.spanIdOf(PageTrace.traceIdOf(this)),
            ParamsUtils.of("name" to event, "params" to param)
        )
    }

    override fun sendEventToRender(event: String, params: JSONArray?) {
        mRender.fireEvent(event, params)
    }

    companion object {
        private val tokenCounter = AtomicInteger(0)
    }
}
