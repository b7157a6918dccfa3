/*
 * Holds one product edit submission and supports Java serialization. logisticsSize is a
 * JSONObject, so it is kept out of the serialized field list and written right after the other
 * fields as its JSON text. readObject then parses it back at the same point in the stream.
 */
package com.sc.lazada.addproduct.bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditSubmitEntity implements Serializable {

    public String productId;
    public String title;
    public String description;
    public String shortDescription;
    public double logisticsWeight;
    public Global global;
    public List<SkuItem> sku;
    public List<String> images;
    public JSONObject logisticsSize;

    /**
     * Only these eight fields pass through defaultWriteObject and defaultReadObject; adding a
     * field here changes the stream format.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("productId", String.class),
            new ObjectStreamField("title", String.class),
            new ObjectStreamField("description", String.class),
            new ObjectStreamField("shortDescription", String.class),
            new ObjectStreamField("logisticsWeight", double.class),
            new ObjectStreamField("global", Global.class),
            new ObjectStreamField("sku", List.class),
            new ObjectStreamField("images", List.class)
    };

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null size is written as null, so readObject can restore a null.
        out.writeObject(logisticsSize == null ? null : logisticsSize.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must be read at the same stream position where writeObject wrote it, directly after the
        // default fields.
        String size = (String) in.readObject();
        try {
            logisticsSize = size == null ? null : new JSONObject(size);
        } catch (JSONException e) {
            // Bad JSON becomes an InvalidObjectException, so deserialization fails instead of
            // returning an object with a wrong size.
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public static class Global implements Serializable{

        public long id;
        public String name;
        public long sellerId;
        public String originalLocale;
        /**
         * It is typed as Object, so any value stored here must itself be Serializable when
         * written, or serialization fails.
         */
        public Object scanImageFlag;
        public long renderTimestamp;
    }
}
