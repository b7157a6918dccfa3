/*
 * Carries one event through the publish queue: an EventType that picks which listeners get it, a
 * typed data payload and an optional untyped extra. All fields are public and mutable, so setters
 * and direct writes are equivalent.
 */
package app.abtest;

import com.alibaba.ut.abtest.event.EventType;

public class AbTestEvent<T> {
  public EventType type;

  public T         data;

  public Object extra;

  public Object getExtra(){
    return extra;
  }

  public EventType getType() {
    return this.type;
  }

  public T getData() {
    return this.data;
  }

  public void setExtra(Object extra){
    this.extra=extra;
  }

  public void setType(EventType type) {
    this.type = type;
  }

  public void setData(T data) {
    this.data = data;
  }

  public AbTestEvent(){

  }
  public AbTestEvent(EventType type, T data) {
    this.type = type;
    this.data = data;
  }

  public AbTestEvent(EventType type, T data, Object extra) {
    this.type = type;
    this.data = data;
    this.extra = extra;
  }
}
