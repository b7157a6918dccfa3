// Stand-in for the process interaction SDK (no registry serves it): gives the class loader of a kind.
package com.taobao.process.interaction.classloader;

public interface RVClassLoaderFactory {
    ClassLoader getClassLoader(String classLoaderType);
}
