package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import java.util.Map;

/**
 * The card templates the app ships, by card type, used until the server's templates arrive.
 */
public interface IDxMsgCardTemplateProvider {

    Map<String, DxMsgCardTemplateData> getDefaultDxMsgCardTemplate();
}
