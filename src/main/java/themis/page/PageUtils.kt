/*
 * Reads whether a page is the home page from its start parameters.
 */
package themis.page

import com.taobao.themis.kernel.page.ITMSPage

fun ITMSPage.isHomePage(): Boolean =
    getPageStartParams().isHomePage
