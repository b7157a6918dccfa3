/*
 * Builds a fastjson request object for the given image path, with a fixed 2000 by 2000 size and
 * quality 80.
 */
package image;

import com.alibaba.fastjson.JSONObject;

public class ThumbnailParams {

    public static JSONObject buildParams(String imagePath){
        JSONObject params = new JSONObject();

        params.put("imagePath", imagePath);
        params.put("width",2000);
        params.put("height",2000);
        params.put("quality",80);

        return params;
    }

}
