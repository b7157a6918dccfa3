/*
 * Maps message type codes to shared transformer instances, filled with four entries when the class
 * loads; getTransformer falls back to the no-op transformer, e.g. 10004 yields
 * OrderCardTransformer while an unregistered 99 yields DEFAULT_TRANSFORMER.
 */
package app.message.transform;

import com.zalnotra.msg.ui.component.messageflow.message.pelrito.datatransform.IDataTransformer;

import java.util.HashMap;
import java.util.Map;

public class TransformerRegistry {
    public static final IDataTransformer DEFAULT_TRANSFORMER = new NoOpDataTransformer();
    public static final Map<Integer, IDataTransformer> transformers = new HashMap<>();

    static {
        // 预注册所有转化器
        registerTransformer(10003, new ProductCardTransformer());
        registerTransformer(10005, new VoucherCardTransformer());
        registerTransformer(10004, new OrderCardTransformer());
        registerTransformer(200014, new OfferStateTransformer());
    }

    public static IDataTransformer getTransformer(int type) {
        IDataTransformer transformer = transformers.get(type);
        return transformer != null ? transformer : DEFAULT_TRANSFORMER;
    }

    /**
     * Replaces any transformer already registered for the same type.
     */
    public static void registerTransformer(int type, IDataTransformer transformer) {
        transformers.put(type, transformer);
    }

}
