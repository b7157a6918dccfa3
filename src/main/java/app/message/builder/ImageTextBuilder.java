/*
 * Builds a message with card and data type 4 that pairs an image URL with text under the keys
 * imgUrl and txt; calling a setter again overwrites the earlier value.
 */
package app.message.builder;

import androidx.annotation.NonNull;

/**
 * Description: 构建图片+文本消息
 */

public class ImageTextBuilder extends MessageBuilder<ImageTextBuilder> {
    @Override
    public int getCardType() {
        return 4;
    }

    @Override
    public int getMessageDataType() {
        return 4;
    }

    public ImageTextBuilder setImgUrl(@NonNull String imgUrl) {
        data.put("imgUrl", imgUrl);
        return this;
    }

    public ImageTextBuilder setText(@NonNull String text) {
        data.put("txt", text);
        return this;
    }
}
