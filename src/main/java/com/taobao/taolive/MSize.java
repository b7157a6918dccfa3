/*
 * Mutable width and height pair. Equality is by value through two equals overloads, which do not
 * override Object.equals, and comparing against a null MSize gives false.
 */
package com.taobao.taolive;

import java.io.Serializable;

public class MSize implements Serializable {
  public int width;
  public int height;

  public MSize() {

  }

  public void copy(MSize size) {
    if (size != null) {
      width = size.width;
      height = size.height;
    }
  }

  public boolean equals(int w, int h) {
    return width == w && height == h;
  }

  public boolean equals(MSize size) {
    return (size != null) ? equals(size.width, size.height) : false;
  }

  @Override
  public String toString() {
    String info = new String("MSize: width = " + width + " height= " + height);
    return info;
  }

  public MSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
