package product;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.bean.MultiLangValueBean;
import com.sc.lazada.addproduct.bean.SkuData;

import java.util.List;
import java.util.Map;

/**
 * The product body that the add, edit and optimize forms submit: each part of the form under its
 * field key, and the category, qualification, package, warranty and video members (the property
 * map) at the top level under their own names.
 */
public class ProductJsonBuilder {
    public JSONObject global;
    public List<MultiLangValueBean> title;
    public String description;
    public String enDescription;
    public JSONArray shortDescription;
    public List<ImageBean> mainImage;
    public JSONObject productAttributes;
    public JSONObject propCascadeParent;
    @JSONField(unwrapped = true)
    public Map<String, Object> properties;
    public JSONArray multiLanguageSequence;
    public List<SkuData> sku;
    public JSONObject standardSizeChart;
    public Category categoryPath;
    public String productId;

    public static ProductJsonBuilder build(List<MultiLangValueBean> title, String description, String enDescription,
                                           JSONArray shortDescription, JSONObject global, List<ImageBean> mainImages,
                                           JSONObject productAttributes, JSONObject cascadeParent,
                                           Map<String, Object> properties, JSONArray multiLanguageSequence,
                                           List<SkuData> skuList, JSONObject standardSizeChart, Category category,
                                           String productId) {
        ProductJsonBuilder builder = new ProductJsonBuilder();
        builder.title = title;
        builder.description = description;
        builder.enDescription = enDescription;
        builder.shortDescription = shortDescription;
        builder.global = global;
        builder.mainImage = mainImages;
        builder.productAttributes = productAttributes;
        builder.propCascadeParent = cascadeParent;
        builder.properties = properties;
        builder.multiLanguageSequence = multiLanguageSequence;
        builder.sku = skuList;
        builder.standardSizeChart = standardSizeChart;
        builder.categoryPath = category;
        builder.productId = productId;
        return builder;
    }
}
