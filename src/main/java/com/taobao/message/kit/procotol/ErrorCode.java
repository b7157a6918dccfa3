/*
 * Has no members; ProtocolParser writes its 20001 code as a literal.
 */
package com.taobao.message.kit.procotol;

public class ErrorCode {
}
