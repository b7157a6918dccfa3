package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mini-app container integration (ariver) SDK: RVManifest, what an app hands the container at init:
 * its proxies, bridge extensions, extensions and app-updater rules. {@link RVInitializer} applies them.
 */
public interface RVManifest {
    List<IProxyManifest> getProxies();

    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    List<AppUpdaterFactory.Rule> getAppUpdaterRules();

    interface IProxyManifest {
        Class<?> getProxyClass();

        /** Registers this entry in RVProxy. */
        void register();
    }

    class ProxyManifest<T> implements IProxyManifest {
        private final Class<T> proxyClass;
        private final T proxy;

        public ProxyManifest(Class<T> proxyClass, T proxy) {
            this.proxyClass = proxyClass;
            this.proxy = proxy;
        }

        @Override
        public Class<?> getProxyClass() {
            return proxyClass;
        }

        public T getProxy() {
            return proxy;
        }

        @Override
        public void register() {
            RVProxy.set(proxyClass, proxy);
        }
    }

    class LazyProxyManifest<T> implements IProxyManifest {
        private final Class<T> proxyClass;
        private final RVProxy.LazyGetter<T> getter;

        public LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<T> getter) {
            this.proxyClass = proxyClass;
            this.getter = getter;
        }

        @Override
        public Class<?> getProxyClass() {
            return proxyClass;
        }

        public RVProxy.LazyGetter<T> getGetter() {
            return getter;
        }

        @Override
        public void register() {
            RVProxy.setLazy(proxyClass, getter);
        }
    }

    class BridgeExtensionManifest {
        private final Class<? extends BridgeExtension> bridgeClass;
        private final List<BridgeDSL> dsls = new ArrayList<>();

        private BridgeExtensionManifest(Class<? extends BridgeExtension> bridgeClass) {
            this.bridgeClass = bridgeClass;
        }

        public static BridgeExtensionManifest make(Class<? extends BridgeExtension> bridgeClass) {
            return new BridgeExtensionManifest(bridgeClass);
        }

        public BridgeExtensionManifest addBridgeExtensionDSL(BridgeDSL dsl) {
            if (dsl != null) {
                dsls.add(dsl);
            }
            return this;
        }

        public Class<? extends BridgeExtension> getBridgeClass() {
            return bridgeClass;
        }

        public List<BridgeDSL> getBridgeDSLs() {
            return dsls;
        }
    }
}
