// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the default address
// interceptor, which lets every address through.
package android.taobao.windvane.urlintercept;

public class WVURLIntercepterDefault {
}
