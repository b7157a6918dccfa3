/*
 * Checks how container metadata and component trees are parsed into template items and widget
 * nodes, and how the registry indexes nodes. info builds a container info object with a given type
 * and version and a fixed name and url. component builds an IDMComponent stub whose container type
 * comes from that info and whose layout type is linear only when it has children. The first test
 * covers which type and version pairs parse and which give null. The second converts a two-child
 * tree, then adds, finds and removes nodes in a registry by key and by tag.
 */
package app.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class ModelParserTest {

    static JSONObject info(String type, String version) {
        JSONObject o = new JSONObject();
        o.put("containerType", type);
        o.put("name", "order_card");
        o.put("version", version);
        o.put("url", "https://templates/order_card.zip");
        return o;
    }

    /**
     * A component without children reports a null layout type; with children it reports linear,
     * which the converted node takes as its type.
     */
    static IDMComponent component(String key, String tag, JSONObject containerInfo, List<IDMComponent> children) {
        return new IDMComponent() {
            public JSONObject getData() { return new JSONObject(); }
            public String getContainerType() { return containerInfo == null ? null : containerInfo.getString("containerType"); }
            public String getLayoutType() { return children == null ? null : "linear"; }
            public JSONObject getLayoutStyle() { return null; }
            public String getKey() { return key; }
            public String getTag() { return tag; }
            public JSONObject getContainerInfo() { return containerInfo; }
            public List<IDMComponent> getChildren() { return children; }
        };
    }

    @Test
    public void templateItemNeedsAKnownTypeAndForPelritoANumericVersion() {
        // A pelrito info with a whole-number version string yields an item carrying the name, the
        // version parsed as the long 12, and the url.
        DXTemplateItem item = ModelParser.parseTemplateItem(info("pelrito", "12"));
        assertEquals("order_card", item.a);
        assertEquals(12L, item.b);
        assertEquals("https://templates/order_card.zip", item.c);

        // For pelrito, a dotted or empty version gives null, and so do an unknown container type
        // and a null info.
        assertNull(ModelParser.parseTemplateItem(info("pelrito", "1.2")));
        assertNull(ModelParser.parseTemplateItem(info("pelrito", "")));
        assertNull(ModelParser.parseTemplateItem(info("web", "3")));
        assertNull(ModelParser.parseTemplateItem(null));

        // nativex accepts the dotted version that pelrito rejects, and the test expects null where
        // the pelrito item held the url.
        DXTemplateItem nativeItem = ModelParser.parseTemplateItem(info("nativex", "1.2"));
        assertEquals("order_card", nativeItem.a);
        assertNull(nativeItem.c);
    }

    @Test
    public void componentTreeBecomesNodesThatTheRegistryIndexesByKeyAndTag() {
        IDMComponent first = component("card_1", "card", info("pelrito", "3"), null);
        // The nativex child has a null version, and conversion still keeps it as a child.
        IDMComponent second = component("card_2", "card", info("nativex", null), null);
        IDMComponent root = component("root", null, null, Arrays.asList(first, second));

        // Conversion recurses into the children, sets each child's parent to the new node and
        // takes the component name from the container type.
        WidgetNode node = ModelParser.convertComponent(root);
        assertEquals("linear", node.getType());
        assertEquals(2, node.getChildren().size());
        WidgetNode child = node.getChildren().get(0);
        assertSame(node, child.getParent());
        assertEquals("pelrito", child.getComponentName());
        assertEquals(3L, child.getTemplateItem().b);

        // Only the two children are added, not the root.
        ModelRegistry registry = new ModelRegistry("lazada_seller");
        for (WidgetNode n : node.getChildren()) {
            registry.addModel(n);
        }
        assertSame(child, registry.getModelById("card_1"));
        // Both children share the tag card, so the tag lookup returns two nodes.
        assertEquals(2, registry.getModelsByTag("card").size());
        assertNull(registry.getModelById("missing"));

        // Removing a node drops it from both the key index and the tag list, which leaves only
        // card_2 under card.
        registry.removeModel(child);
        assertNull(registry.getModelById("card_1"));
        assertEquals(1, registry.getModelsByTag("card").size());
        assertTrue(registry.getModelsByTag("card").get(0) != child);
    }
}
