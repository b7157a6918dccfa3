/*
 * Mutable pair of strings, with public key and value fields.
 */
package model.pair;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key,String value){
        this.key=key;
        this.value=value;
    }

    public StringPair(){}
}
