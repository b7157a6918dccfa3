package common.framework.base.model;

/**
 * The payload of the Weex resource response (nothing reads its fields).
 */
public class WeexResourceData {
}
