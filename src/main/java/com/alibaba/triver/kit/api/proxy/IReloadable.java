package com.alibaba.triver.kit.api.proxy;

/**
 * A proxy that keeps state loaded from storage and can load it again, as a container does when it
 * starts.
 */
public interface IReloadable {

    void reload();
}
