package themis.page

import android.os.Bundle
import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.runtime.TMSRenderProtocol

class SimplePage(instance: TMSInstance, url: String, pageStartParams: Bundle) :
    BasePage(instance, url, pageStartParams) {

    override fun createRenderProtocol(): TMSRenderProtocol =
        mInstance.v().createRender(this)

    /**
     * Base teardown only; unlike TitleBarPage, the render is not destroyed here.
     */
    override fun destroy() = super.destroy()
}
