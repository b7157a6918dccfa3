/*
 * Builds a message with no fields of its own, card type 10007 and data type 10010; callers fill
 * data through putData.
 */
package app.message.builder;

/**
 * Description:  默认卡片
 */

public class DefaultCardBuilder extends MessageBuilder<DefaultCardBuilder> {
    @Override
    public int getCardType() {
        return 10007;
    }

    @Override
    public int getMessageDataType() {
        return 10010;
    }
}
