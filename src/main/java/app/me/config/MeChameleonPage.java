/*
 * Sets up the rendering engine for the "me" page. The constructor starts the initializer and
 * creates a Chameleon named "me". It then loads a preset template configuration and keeps the
 * DXEngine that the Chameleon returns. The style, event and component steps run afterwards and
 * have empty bodies, so both getters return values fixed at construction.
 */
package app.me.config;

import com.global.seller.center.chameleon.Chameleon;
import com.global.seller.center.chameleon.ChameleonInitializer;
import com.taobao.android.dinamicx.DXEngine;

/**
 * 使用变色龙规则初始化
 */

public class MeChameleonPage {


    public DXEngine dxEngine;

    public Chameleon chameleon;


    public MeChameleonPage() {
        initChameleon();
        prepareStyles();
        prepareEvents();
        prepareComponents();
    }

    public Chameleon getChameleon() {
        return chameleon;
    }

    public DXEngine getDxEngine() {
        return dxEngine;
    }

    public final void initChameleon() {
        ChameleonInitializer.start();

        chameleon = new Chameleon("me");

        //me页面模版版本配置
        chameleon.setPresetTemplateConfiguration("{\"configurationVersion\":\"241114\",\"templateConfiguration\":{\"all\":{\"me_onboarding_v241030\":{\"name\":\"lazada_seller_me_onboarding\",\"version\":7,\"url\":\"https://pelrito.alibabausercontent.com/pub/lazada_seller_me_onboarding/1731564726285/lazada_seller_me_onboarding.zip\"}}}}");

        dxEngine = chameleon.getDXEngine();
    }


    public final void prepareStyles() {

    }


    public final void prepareEvents() {

    }


    public final void prepareComponents() {

    }

}
