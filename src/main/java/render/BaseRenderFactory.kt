/*
 * Holds the given TMSInstance for subclasses and gives onDestroy an empty default.
 */
package render

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.render_factory.ITMSRenderFactory

abstract class BaseRenderFactory(val tmsInstance: TMSInstance) : ITMSRenderFactory {

    override fun onDestroy() {

    }
}
