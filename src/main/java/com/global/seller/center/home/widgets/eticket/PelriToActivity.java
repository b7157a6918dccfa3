/*
 * Builds an h0 instance from a DXEngineConfig, registers a notification listener that forwards
 * selected events to an adapter, parses a fixed JSON payload and shows it in a PelriToView about
 * one second later. Everything happens in onCreate, in this order: config, h0 instance, adapter,
 * listener, payload parse, view setup, then a delayed render. The single h0 instance is shared:
 * the adapter is built from its h() result, the listener is registered on it with n, and the view
 * receives it through setEngineRouter. The listener reaches the adapter through the static
 * getAdapter accessor. While the render waits, the view shows a frame animation on its background.
 */
package com.global.seller.center.home.widgets.eticket;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;

import app.resources.ResourceIds;
import d.w.g.d0.h0;
import d.w.g.d0.r0.c_2;
import d.w.g.d0.r0.d_2;
import d.w.g.d0.t0.f.e_2;

/**
 * Hosts one PelriToView that renders a fixed JSON payload through an engine built here. Engine,
 * adapter and view all live only as long as this activity instance.
 */
public class PelriToActivity extends AppCompatActivity {
    /**
     * Created once per onCreate and kept in a field so that three later steps reach the same
     * instance: the adapter is built from its h() result, the listener is registered on it, and
     * the view gets it as its engine router.
     */
    private h0 engine;
    /**
     * Written only in onCreate, where it is set before the listener is registered, so the listener
     * never reads it through getAdapter before it holds a value.
     */
    private PelriToAccessExampleAdapter adapter;
    private JSONObject templateData;

    /**
     * Static accessor that returns the adapter field of the given instance. The anonymous listener
     * calls it with PelriToActivity.this, which gives the same object as reading adapter directly.
     * A null argument throws NullPointerException, and on an instance whose onCreate has not yet
     * run it returns null.
     */
    public static PelriToAccessExampleAdapter getAdapter(PelriToActivity userXDemoActivity) {
        // Returns the field as it is, with no copy and no check.
        return userXDemoActivity.adapter;
    }

    /**
     * All setup runs here on the main thread, once for each activity instance the framework
     * creates. A new instance builds its own engine, adapter, listener and view and parses the
     * payload again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first, as Activity requires. The saved state bundle is not
        // read anywhere else in this method.
        super.onCreate(savedInstanceState);

        // The builder takes a string key, and the chain k(2).h() yields the DXEngineConfig. The
        // config is passed unchanged to the h0 constructor on the next line and is not kept in a
        // field.
        DXEngineConfig config = new DXEngineConfig.Builder("lazada_seller").k(2).h();
        // Assigned to the field rather than a local, so the adapter, the listener registration and
        // the view all work against this one instance.
        engine = new h0(config);
        // The adapter receives this activity as its first argument and whatever engine.h() returns
        // as its second. It must be built before the listener below, because the listener forwards
        // events to it.
        adapter = new PelriToAccessExampleAdapter(this,engine.h());
        // The listener is registered with n before the payload is parsed and well before
        // renderView is posted, so it is in place before the render that happens about a second
        // later.
        engine.n(new IDXNotificationListener() {
            // Receives a c_2 result. The body reads only the sizes of its c and a collections and
            // the entries of c.
            @Override
            public void onNotificationListener(c_2 dxNotificationResult) {
                // The combined size test lets the body continue when either collection has
                // entries, but only c is iterated. For example, c of size 0 and a of size 3 enters
                // this branch, the loop then runs zero times, and nothing reaches the adapter.
                if (dxNotificationResult.c.size() > 0 || dxNotificationResult.a.size() > 0) {
                    // Entries of c are visited in iteration order. Each matching entry is
                    // forwarded separately, so three matching entries lead to three calls to the
                    // adapter's d.
                    for (d_2 event : dxNotificationResult.c) {
                        // Only entries whose e field equals 1000 are forwarded. Any other value is
                        // passed over with no effect.
                        if (event.e  == 1000) {
                            // Reads a_6 from the matching entry, calls c() on it and hands the
                            // result to the adapter's d method. The adapter is reached through the
                            // static accessor with the enclosing instance. A null a_6 would throw
                            // NullPointerException here, and nothing in this listener catches it.
                            getAdapter(PelriToActivity.this).d(event.a_6.c());
                        }
                    }
                }
            }
        });
        // The payload is a literal string holding one root object. That object has a
        // reuseTemplateID, an empty template object, a header object, one numeric height key and a
        // list of eight entries whose spmd values run from 1 to 8. Each entry has exactly one
        // element in tags and one in items. The entries with id 5963 and 5965 have no topOfferIds
        // key. Any edit must keep the text valid JSON, because the parse below has no error
        // handling.
        String testJsonText = "\n" +
                "  {\n" +
                "    \"reuseTemplateID\": \"home_v31more\",\n" +
                "    \"template\": {\n" +
                "    },\n" +
                "    \"header\": {\n" +
                "      \"bgColor\": \"#ff7300\",\n" +
                "      \"linkUrl\": \"\",\n" +
                "      \"bgImageUrl\": \"https://gw.alicdn.com/tfs/TB1CCOnM4TpK1RjSZFKXXa2wXXa-751-70.png\"\n" +
                "    },\n" +
                "    \"AMPromotionEnterCollectionCell_375.000000_height_\": 221,\n" +
                "    \"list\": [\n" +
                "      {\n" +
                "        \"subTitle\": \"好货让利\",\n" +
                "        \"topOfferIds\": \"552765830871;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11074.html?__positionId__=undefined&__pageId__=11074&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=552765830871&zpSortType=&poolId=781&bizId=5991&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.1\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/609\\/004\\/9400906_1860724748.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-a784056339eb330c5dfebfc055863f67.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E5%A5%BD%E8%B4%A7%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5991^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5991^sceneidentity@zp^topOfferIds@552765830871;^zpResourceId@\",\n" +
                "        \"id\": \"5991\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11074.html?__positionId__=undefined&__pageId__=11074&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=552765830871&zpSortType=&poolId=781&bizId=5991&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.1\",\n" +
                "        \"subDacuTitle\": \"好货让利\",\n" +
                "        \"mainDacuTitle\": \"实商主会场\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"实商主会场\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"1\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"甄选推荐\",\n" +
                "        \"topOfferIds\": \"567658132594;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11111.html?__positionId__=undefined&__pageId__=11111&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567658132594&zpSortType=日用百货&poolId=781&bizId=5993&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.2\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/488\\/354\\/9453884_641665445.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-f2ec538db390b2a419ff20c304781349.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E7%94%84%E9%80%89%E6%8E%A8%E8%8D%90%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5993^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5993^sceneidentity@zp^topOfferIds@567658132594;^zpResourceId@\",\n" +
                "        \"id\": \"5993\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11111.html?__positionId__=undefined&__pageId__=11111&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567658132594&zpSortType=日用百货&poolId=781&bizId=5993&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.2\",\n" +
                "        \"subDacuTitle\": \"甄选推荐\",\n" +
                "        \"mainDacuTitle\": \"热销爆款\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"热销爆款\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"2\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"畅销精选\",\n" +
                "        \"topOfferIds\": \"574213630319;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11082.html?__positionId__=undefined&__pageId__=11082&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=574213630319&zpSortType=服饰配件&poolId=781&bizId=6333&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.3\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/377\\/304\\/10403773_1683568252.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-9180ad3d188a28b4af9847ec68a71994.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E7%95%85%E9%94%80%E7%B2%BE%E9%80%89%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@6333^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@6333^sceneidentity@zp^topOfferIds@574213630319;^zpResourceId@\",\n" +
                "        \"id\": \"6333\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11082.html?__positionId__=undefined&__pageId__=11082&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=574213630319&zpSortType=服饰配件&poolId=781&bizId=6333&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.3\",\n" +
                "        \"subDacuTitle\": \"畅销精选\",\n" +
                "        \"mainDacuTitle\": \"实力品牌\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"实力品牌\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"3\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"镇店之宝\",\n" +
                "        \"topOfferIds\": \"556949106004;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11103.html?__positionId__=undefined&__pageId__=11103&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=556949106004&zpSortType=数码电脑&poolId=781&bizId=5994&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.4\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/186\\/182\\/9281681_400815284.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-4c7c1c7e1564a6122e9b6b97a6fdeff9.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%95%87%E5%BA%97%E4%B9%8B%E5%AE%9D%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5994^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5994^sceneidentity@zp^topOfferIds@556949106004;^zpResourceId@\",\n" +
                "        \"id\": \"5994\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11103.html?__positionId__=undefined&__pageId__=11103&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=556949106004&zpSortType=数码电脑&poolId=781&bizId=5994&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.4\",\n" +
                "        \"subDacuTitle\": \"镇店之宝\",\n" +
                "        \"mainDacuTitle\": \"专利优品\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"专利优品\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"4\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"限时让利\",\n" +
                "        \"topOfferIds\": \"546351643195;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11108.html?__positionId__=undefined&__pageId__=11108&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=546351643195&zpSortType=家纺家饰&poolId=781&bizId=5959&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.5\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/789\\/086\\/9680987_961994868.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-db14f12126f94b88a4e38d1d84363fae.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%99%90%E6%97%B6%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5959^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5959^sceneidentity@zp^topOfferIds@546351643195;^zpResourceId@\",\n" +
                "        \"id\": \"5959\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11108.html?__positionId__=undefined&__pageId__=11108&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=546351643195&zpSortType=家纺家饰&poolId=781&bizId=5959&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.5\",\n" +
                "        \"subDacuTitle\": \"限时让利\",\n" +
                "        \"mainDacuTitle\": \"限时秒批\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"限时秒批\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"5\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"限时让利\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11113.html?__positionId__=undefined&__pageId__=11113&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5963&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.6\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/img.alicdn.com\\/tfs\\/TB10bHnpgTqK1RjSZPhXXXfOFXa-220-220.png\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-db14f12126f94b88a4e38d1d84363fae.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E9%99%90%E6%97%B6%E8%AE%A9%E5%88%A9%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5963^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5963^sceneidentity@zp^zpResourceId@\",\n" +
                "        \"id\": \"5963\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11113.html?__positionId__=undefined&__pageId__=11113&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5963&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.6\",\n" +
                "        \"subDacuTitle\": \"限时让利\",\n" +
                "        \"mainDacuTitle\": \"好货特卖\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"好货特卖\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"6\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"店长推荐\",\n" +
                "        \"topOfferIds\": \"567680558842;\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11123.html?__positionId__=undefined&__pageId__=11123&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567680558842&zpSortType=配饰&poolId=781&bizId=5964&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.7\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/cbu01.alicdn.com\\/img\\/ibank\\/2018\\/694\\/001\\/10100496_618442356.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-084c4d6a72d78d7b13ab02bc477c8b50.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%22%E5%BA%97%E9%95%BF%E6%8E%A8%E8%8D%90%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5964^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5964^sceneidentity@zp^topOfferIds@567680558842;^zpResourceId@\",\n" +
                "        \"id\": \"5964\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11123.html?__positionId__=undefined&__pageId__=11123&__weex__=true&traceId=0b11ce3615428096093458127e04e4&topOfferIds=567680558842&zpSortType=配饰&poolId=781&bizId=5964&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.7\",\n" +
                "        \"subDacuTitle\": \"店长推荐\",\n" +
                "        \"mainDacuTitle\": \"镇店之宝\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"镇店之宝\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"7\"\n" +
                "      },\n" +
                "      {\n" +
                "        \"subTitle\": \"30天低价\",\n" +
                "        \"cover_rec\": false,\n" +
                "        \"subTitleColor\": \"#NANNANNAN\",\n" +
                "        \"tags\": [\n" +
                "          {\n" +
                "            \"bgColor\": \"\",\n" +
                "            \"bgImageUrl\": \"\",\n" +
                "            \"text\": \"\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "          {\n" +
                "            \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11115.html?__positionId__=undefined&__pageId__=11115&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5965&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.8\",\n" +
                "            \"textColor\": \"\",\n" +
                "            \"icon\": \"\",\n" +
                "            \"imageUrl\": \"https:\\/\\/img.alicdn.com\\/tfs\\/TB1gr2rpkvoK1RjSZFNXXcxMVXa-220-220.jpg\",\n" +
                "            \"bgImageUrl\": \"https:\\/\\/ilce.alicdn.com\\/montage\\/65333-8a9213516d3ffe379720c3a88484d1bd.jpg?content=%7B%223%22%3A%7B%22attrs%22%3A%7B%22value%22%3A%2230%E5%A4%A9%E4%BD%8E%E4%BB%B7%22%7D%7D%7D&channel=12&img_path=https:\\/\\/img.alicdn.com\\/tfs\\/TB1M5.WhY_I8KJjy1XaXXbsxpXa-164-28.jpg&set=\"\n" +
                "          }\n" +
                "        ],\n" +
                "        \"bgImgUrl\": \"\",\n" +
                "        \"posNum\": \"1\",\n" +
                "        \"mainTitleImg\": \"\",\n" +
                "        \"schemaId\": \"2485\",\n" +
                "        \"expo_data\": \"poolId@781^bizId@5965^traceId@0b11ce3615428096093458127e04e4^poolId@781^bizId@5965^sceneidentity@zp^zpResourceId@\",\n" +
                "        \"id\": \"5965\",\n" +
                "        \"subTitleImg\": \"\",\n" +
                "        \"identityId\": \"781\",\n" +
                "        \"mainTitleIcon\": \"\",\n" +
                "        \"linkUrl\": \"https:\\/\\/cui.m.1688.com\\/weex\\/undefined\\/11115.html?__positionId__=undefined&__pageId__=11115&__weex__=true&traceId=0b11ce3615428096093458127e04e4&poolId=781&bizId=5965&sceneidentity=zp&zpResourceId=&abScmId=&spm=a262eq.10462506\\/.14287724.8\",\n" +
                "        \"subDacuTitle\": \"30天低价\",\n" +
                "        \"mainDacuTitle\": \"疯狂店促\",\n" +
                "        \"mainTitleColor\": \"\",\n" +
                "        \"bgColor\": \"\",\n" +
                "        \"mainTitle\": \"疯狂店促\",\n" +
                "        \"identityName\": \"1121超级实商日-8门洞\",\n" +
                "        \"spmd\": \"8\"\n" +
                "      }\n" +
                "    ]\n" +
                "  }\n" +
                "";

        // fastjson's JSON.parseObject turns the text into a JSONObject in one synchronous call on
        // the main thread. Malformed text would throw a JSONException straight out of onCreate.
        // The result stays in this local, which the posted lambda captures for the later render.
        JSONObject text = JSON.parseObject(testJsonText);

        // The e_2 instance only carries the values handed to setTemplateInfo. It is not stored
        // anywhere after that call.
        e_2 info = new e_2();
        // The value 6 set here becomes the third argument of setTemplateInfo.
        info.a_8 = 6;
        // This string becomes the first argument of setTemplateInfo.
        info.a_7 = "lazada_seller_test";
        // Created with this activity as its context and not kept in a field. The posted lambda and
        // the content view hold the only references this class makes to it.
        PelriToView dx=new PelriToView(this);
        // The view gets the same h0 instance the listener is registered on, and it gets it before
        // any render is scheduled.
        dx.setEngineRouter(engine);
        // Only a_7 and a_8 are assigned above, so b goes in with whatever value a fresh e_2 holds
        // for it.
        dx.setTemplateInfo(info.a_7,info.b,info.a_8);
        // The drawable resource set here has to be an animation drawable. The next line casts the
        // background to AnimationDrawable and would throw ClassCastException for any other
        // drawable type.
        dx.setBackgroundResource(ResourceIds.drawable.pelrito_loading_bg);
        // getBackground returns the drawable that setBackgroundResource just installed on this
        // view.
        AnimationDrawable animationDrawable = (AnimationDrawable) dx.getBackground();
        // The frame animation starts now and keeps running on the background while the render
        // waits out its delay.
        animationDrawable.start();
        // The PelriToView becomes the entire content of the activity, replacing any layout.
        setContentView(dx);
        // renderView runs on the main thread through the view's message queue, roughly 1000
        // milliseconds after this post. The lambda captures dx and text, both effectively final
        // locals. Until it runs, the view shows only the animated background. Changing the delay
        // changes only how long that background is shown before the payload is rendered.
        dx.postDelayed(() -> dx.renderView(text),1000);

    }

}
