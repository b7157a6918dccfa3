/*
 * Returns the class loader that loaded this factory for every request, ignoring the requested
 * type.
 */
package classloader.impl;

import com.taobao.process.interaction.classloader.RVClassLoaderFactory;

public class DefaultClassLoaderFactory implements RVClassLoaderFactory {
    @Override
    public ClassLoader getClassLoader(String classLoaderType) {
        return DefaultClassLoaderFactory.class.getClassLoader();
    }
}
