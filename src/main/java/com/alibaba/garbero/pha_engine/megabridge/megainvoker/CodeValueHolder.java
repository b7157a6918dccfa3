/*
 * Pairs an int code, fixed at construction, with a value that setValue can replace; the
 * no-argument constructor gives code 0 and a null value.
 */
package com.alibaba.garbero.pha_engine.megabridge.megainvoker;

public class CodeValueHolder {
  public final int code;
  public Object value;

  public CodeValueHolder() {
    this.code = 0;
  }

  public CodeValueHolder(int code, Object value) {
    this.code = code;
    this.value = value;
  }

  public int getCode() {
    return code;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
