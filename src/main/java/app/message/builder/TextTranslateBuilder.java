/*
 * Builds a text message with card and data type 1, holding the text under txt and, optionally, a
 * translation under translateTxt.
 */
package app.message.builder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Description: 文本及翻译卡片
 */

public class TextTranslateBuilder extends MessageBuilder<TextTranslateBuilder> {
    @Override
    public int getCardType() {
        return 1;
    }

    @Override
    public int getMessageDataType() {
        return 1;
    }

    public TextTranslateBuilder setText(@NonNull String text) {
        data.put("txt", text);
        return this;
    }

    /**
     * An empty translation is skipped, so an earlier translateTxt survives. setText("b") after
     * setTextAndTranslate("a", "t") leaves txt as "b" and translateTxt as "t".
     */
    public TextTranslateBuilder setTextAndTranslate(@NonNull String text, String translateText) {
        data.put("txt", text);
        if (!TextUtils.isEmpty(translateText)) {
            data.put("translateTxt", translateText);
        }
        return this;
    }
}
