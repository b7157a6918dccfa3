// Stand-in for the remote config SDK (no registry serves it): any listener of config updates.
package com.taobao.orange;

public interface OBaseListener {
}
