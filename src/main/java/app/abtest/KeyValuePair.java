/*
 * A mutable pair of strings; the no-argument constructor leaves key and value null until set
 * through the fields or setters.
 */
package app.abtest;

public class KeyValuePair  {
  public String key;

  public String value;
  public KeyValuePair(){
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }


  public void setKey(String key) {
    this.key = key;
  }

  public void setValue(String value) {
    this.value = value;
  }


  public KeyValuePair(String key, String value) {
    this.key = key;
    this.value = value;

  }

}
