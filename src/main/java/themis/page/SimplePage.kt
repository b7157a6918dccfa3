package themis.page

import android.os.Bundle
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.runtime.TMSRenderProtocol

class SimplePage(instance: TMSInstance, url: String, pageStartParams: Bundle) :
    BasePage(instance, url, pageStartParams) {

    override fun createRenderProtocol(): TMSRenderProtocol =
        mInstance.v().createRender(this)

    /**
     * Base teardown runs first; the render is destroyed after the page has left PageManager.
     */
    override fun destroy() {
        super.destroy()
        mRender.destroy()
    }
}
