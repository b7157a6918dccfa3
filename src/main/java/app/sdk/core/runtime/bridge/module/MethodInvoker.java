package app.sdk.core.runtime.bridge.module;

/**
 * Calls one method of a bridge module for JS (nothing in the program calls it through this type).
 */
public interface MethodInvoker {
}
