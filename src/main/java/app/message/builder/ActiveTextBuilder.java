/*
 * Builds a text message with card type 2 and data type 2, storing the text under txt and an
 * accompanying activeContent string under its own key.
 */
package app.message.builder;

import androidx.annotation.NonNull;

/**
 * Description: 构建激活态文本消息
 */

public class ActiveTextBuilder extends MessageBuilder<ActiveTextBuilder> {

    @Override
    public int getCardType() {
        return 2;
    }

    @Override
    public int getMessageDataType() {
        return 2;
    }

    public ActiveTextBuilder setActiveContent(@NonNull String activeContent) {
        data.put("activeContent", activeContent);
        return this;
    }

    public ActiveTextBuilder setText(@NonNull String text) {
        data.put("txt", text);
        return this;
    }
}
