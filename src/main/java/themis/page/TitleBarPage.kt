/*
 * A page variant whose teardown also destroys the title bar of its bound context.
 */
package themis.page

import android.os.Bundle
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar
import com.taobao.themis.kernel.runtime.TMSRenderProtocol

class TitleBarPage(instance: TMSInstance, url: String, pageStartParams: Bundle) :
    BasePage(instance, url, pageStartParams) {

    override fun createRenderProtocol(): TMSRenderProtocol =
        mInstance.v().createRender(this)

    override fun destroy() {
        super.destroy()
        // Without a bound context there is no title bar to destroy. The render is destroyed last,
        // after the base teardown.
        val titleBar: ITitleBar? = mPageContext?.getTitleBar()
        titleBar?.onDestroy()
        mRender.destroy()
    }
}
