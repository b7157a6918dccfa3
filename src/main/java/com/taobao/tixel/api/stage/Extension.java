package com.taobao.tixel.api.stage;

/**
 * A feature that a compositor's stage takes on; callers look one up by its type.
 */
public interface Extension {
}
