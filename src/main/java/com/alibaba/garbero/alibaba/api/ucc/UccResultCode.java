/*
 * Declares no members, so it defines no result codes at all.
 */
package com.alibaba.garbero.alibaba.api.ucc;

public interface UccResultCode {
}
