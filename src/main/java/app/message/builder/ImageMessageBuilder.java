/*
 * Builds an image message with card and data type 3. Size and storage key go into data and so into
 * the serialized template. The local and real image URLs go into localData, which build attaches
 * without serializing.
 */
package app.message.builder;

import androidx.annotation.NonNull;

/**
 * Description: 构造图片消息
 */

public class ImageMessageBuilder extends MessageBuilder<ImageMessageBuilder> {
    @Override
    public int getCardType() {
        return 3;
    }

    @Override
    public int getMessageDataType() {
        return 3;
    }

    /**
     * Stored as an Integer, so the template JSON carries a number rather than a string.
     */
    public ImageMessageBuilder setHeight(int height) {
        data.put("height", height);
        return this;
    }

    public ImageMessageBuilder setOssKey(@NonNull String osskey) {
        data.put("osskey", osskey);
        return this;
    }

    public ImageMessageBuilder setWidth(int width) {
        data.put("width", width);
        return this;
    }
    /**
     * Kept in localData, so it never appears in templateData.
     */
    public ImageMessageBuilder setLocalUrl(String localUrl) {
        localData.put("localUrl", localUrl);
        return this;
    }


    public ImageMessageBuilder setRealBigImageUrl(String realBigImageUrl) {
        localData.put("realBigImageUrl", realBigImageUrl);
        return this;
    }

    public ImageMessageBuilder setRealImageUrl(String realImageUrl) {
        localData.put("realImageUrl", realImageUrl);
        return this;
    }
}
