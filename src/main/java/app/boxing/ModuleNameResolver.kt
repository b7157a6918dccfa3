/*
 * Finds, by reflection, the name of the module that declares a continuation's class, going through
 * Class.getModule, Module.getDescriptor and ModuleDescriptor.name. The three Method handles are
 * resolved on the first call and cached. If any lookup fails, a shared fallback is cached instead,
 * and every later call returns null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.boxing

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object ModuleNameResolver {

    private var cachedMethods: ModuleMethods? = null
    private val fallbackMethods = ModuleMethods(null, null, null)

    private fun resolveMethods(impl: BaseContinuationImpl): ModuleMethods {
        return try {
            val moduleMethod = Class::class.java.getDeclaredMethod("getModule")
            val implLoader = impl.javaClass.classLoader
            val moduleClass = implLoader.loadClass("java.lang.Module")
            val descMethod = moduleClass.getDeclaredMethod("getDescriptor")
            val moduleDescriptorClass = implLoader.loadClass("java.lang.module.ModuleDescriptor")
            val nameMethod = moduleDescriptorClass.getDeclaredMethod("name")

            ModuleMethods(moduleMethod, descMethod, nameMethod).also {
                cachedMethods = it
            }
        } catch (e: Exception) {
            // Caching the fallback means a failed lookup is never retried.
            fallbackMethods.also { cachedMethods = it }
        }
    }

    fun getModuleName(continuation: BaseContinuationImpl): String? {
        val methods = cachedMethods ?: resolveMethods(continuation)
        // This is an identity check against the sentinel, so a failed resolution skips all
        // reflection.
        if (methods === fallbackMethods) {
            return null
        }
        val call = methods.moduleMethod?.invoke(continuation.javaClass) ?: return null
        // An unnamed module has no descriptor, so this yields null rather than a name.
        val invoke2 = methods.descriptorMethod?.invoke(call) ?: return null
        return methods.nameMethod?.invoke(invoke2) as? String
    }

    private class ModuleMethods(
        @JvmField val moduleMethod: Method?,
        @JvmField val descriptorMethod: Method?,
        @JvmField val nameMethod: Method?
    )
}
