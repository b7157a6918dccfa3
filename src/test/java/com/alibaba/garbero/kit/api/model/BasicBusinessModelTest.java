/*
 * Serialises a BusinessInfoModel with Java object streams, reads it back, and checks that its two
 * string fields survive the round trip. The context is an org.json JSONObject, which is not
 * Serializable, so writing it as a plain field would throw NotSerializableException; this test
 * covers how the model handles it.
 */
package com.alibaba.garbero.kit.api.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicBusinessModelTest {

    @Test
    public void aModelWithAContextSerializes() throws Exception {
        BusinessInfoModel model = new BusinessInfoModel();
        model.attributionSceneId = "scene_1";
        model.ownerId = "owner_9";
        model.context = new JSONObject();
        model.context.put("appId", "3000000001");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(model);
        out.close();
        // The copy is read back from the written bytes; only the two string fields are asserted,
        // not the context.
        BusinessInfoModel copy = (BusinessInfoModel) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("scene_1", copy.attributionSceneId);
        assertEquals("owner_9", copy.ownerId);
    }
}
