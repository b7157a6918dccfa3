package com.alibaba.ariver.tools.core;

/**
 * How the debugging tools run: on the device alone, or connected to a remote debugger.
 */
public enum DorlaTraStartMode {
    LOCAL,
    NETWORK
}
