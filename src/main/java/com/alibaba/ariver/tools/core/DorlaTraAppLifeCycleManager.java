package com.alibaba.ariver.tools.core;

/**
 * Follows the debugged app's lifecycle for the debugging tools; one is made at each install.
 */
public interface DorlaTraAppLifeCycleManager {
}
