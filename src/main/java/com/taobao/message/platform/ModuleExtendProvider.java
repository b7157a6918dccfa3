/*
 * Supplies the PlatformExternalProvider that the two-argument injectDependency stores for start to
 * call.
 */
package com.taobao.message.platform;

public interface ModuleExtendProvider {

    PlatformExternalProvider getPlatformExternalProvider();
}
