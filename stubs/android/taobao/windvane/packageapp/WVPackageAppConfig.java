// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the offline page-package
// configuration.
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
