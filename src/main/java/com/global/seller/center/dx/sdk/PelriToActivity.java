/*
 * Sets up a screen that renders one view from a template engine using sample data. In onCreate, a
 * config builder makes the engine, and the engine's h() result goes into the adapter. A
 * notification listener is then passed to the engine, and a hard-coded JSON document is parsed. A
 * DXTemplateItem supplies the template name and numbers to a PelriToView, which is wired to the
 * same engine. The view gets an animated background and becomes the content view, and rendering is
 * posted on the view for one second later. The engine and adapter fields are shared between
 * onCreate and the listener, which reads adapter each time a notification arrives.
 */
package com.global.seller.center.dx.sdk;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.o0_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import n10.b_2;
import n10.c_2;

/**
 * Activity that builds a PelriTo engine, passes template notifications to an adapter, and shows
 * one PelriToView. That view renders a fixed JSON payload one second after the screen is set,
 * with an animated background during the wait.
 */
public class PelriToActivity extends AppCompatActivity {


    /**
     * Static helper so the delayed lambda in onCreate has a single named call to make. It does
     * nothing but forward the JSON to the view. In onCreate it runs only after the view has its
     * engine, its template info, its background and a place as the content view. Callers elsewhere
     * get no such ordering from this method itself.
     */
    public static void renderWithData(PelriToView dxView, JSONObject jsonObject){
        // Rendering happens on whatever thread calls this. From onCreate that is the main thread,
        // because the call arrives through View.postDelayed.
        dxView.renderView(jsonObject);
    }
    /**
     * Built in onCreate from this activity and the engine's h() result. It is assigned before the
     * listener is handed to the engine, so the listener's removeUrlViewType call finds it set even
     * if a notification comes straight away.
     */
    public PelriToAccessExampleAdapter adapter;
    /**
     * Created once per onCreate from the built config. The same instance is used three times: its
     * h() result goes into the adapter, the listener is passed to its q method, and the view gets
     * it through setEngineRouter. Replacing it later would leave the view and the adapter still
     * tied to the old instance.
     */
    public o0_2 engine;
    public JSONObject jsonData;
    /**
     * Everything this screen needs is built here, in one pass. A configuration change that
     * recreates the activity builds a new engine, adapter and view and schedules the render again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires AppCompatActivity.onCreate to run before the activity does its own
        // setup. setContentView below depends on it, and skipping it makes the framework throw.
        super.onCreate(savedInstanceState);
        // The builder takes a fixed identifier string and an integer passed through x. Both reach
        // the engine only through the config built on the next line.
        DXEngineConfig.b_2 b = new DXEngineConfig.b_2("lazada_seller").x(2);
        // r() turns the builder into the DXEngineConfig that the engine constructor takes. The
        // builder is not used again after this.
        DXEngineConfig config = b.r();
        // The engine exists before the adapter and the listener because both use it. The adapter
        // needs its h() result and the listener is passed to it.
        engine = new o0_2(config);
        // The adapter receives the activity as its first argument and the engine's h() result as
        // its second. It must be created after the engine and before the listener below that calls
        // into it.
        adapter = new PelriToAccessExampleAdapter(this,engine.h());
        // The anonymous listener is an inner class, so it holds a reference to this activity. That
        // reference lasts as long as the engine keeps the listener. It reaches the adapter through
        // the field at call time, so it sees whatever adapter is assigned then.
        engine.q(new IDXNotificationListener() {
            // Called with a b_2 result. The two lists it reads are its fields c and a; only c is
            // walked.
            @Override
            public void onNotificationListener(b_2 templateDownloadResult) {
                // The branch is entered when either list has at least one entry, but the loop
                // reads only c. For example, with c empty and a holding two entries, the condition
                // is true and the loop runs zero times. With c holding three entries, each of the
                // three is checked.
                if(templateDownloadResult.c.size()>0 || templateDownloadResult.a.size() > 0){
                    // Entries are visited in list order. Each one is judged on its own, so several
                    // entries can each cause a removal in one notification.
                    for(c_2 item : templateDownloadResult.c){
                        // Only entries whose field c equals 1000 lead to a removal. Entries with
                        // any other value pass through with no effect on the adapter.
                        if(item.c == 1000){
                            // The key comes from calling c() on the entry's field a. Two matching
                            // entries with the same key make two calls with that key.
                            adapter.removeUrlViewType(item.a.c());
                        }
                    }
                }
            }
        });

        // fastjson's JSON.parseObject turns the literal into a JSONObject. The leading newline is
        // whitespace that the parser skips. Malformed text would throw here, inside onCreate,
        // before any view is shown. The document has a top-level reuse template id, an empty
        // template object, a header object with a colour and image, a numeric height entry, and a
        // list of eight entries with spmd values from 1 to 8. Each entry has one tag and one item.
        // The sixth and eighth entries have no topOfferIds key. The variable is captured by the
        // lambda below, so it must stay effectively final.
        JSONObject jsonObject = JSON.parseObject("\n" +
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
                "");

        // Only fields a and b are set here. Field c is left at whatever the constructor gives it
        // and is still passed on to setTemplateInfo. The item serves only to hold these three
        // values; it is not handed to the engine or the adapter in this method.
        DXTemplateItem dxTemplateItem = new DXTemplateItem();
        // The integer is passed to setTemplateInfo as the third argument.
        dxTemplateItem.b = 6;
        // The template name is passed to setTemplateInfo as the first argument. It is a different
        // string from the one given to the config builder.
        dxTemplateItem.a = "lazada_seller_test";

        // The activity is the view's context. The view is a local that the lambda captures, so it
        // must stay effectively final. It is set up fully before it is attached, so the first
        // layout already has the engine and the background.
        PelriToView dxView = new PelriToView(this);
        // The view is attached to the engine before it gets its template info and well before the
        // delayed render. As a result, every later call on the view works against the same engine
        // that carries the listener.
        dxView.setEngineRouter(engine);
        // The arguments are taken in the order a, c, b, which is not the order in which the fields
        // were set above. Swapping them would pass the integer where the name or c belongs.
        dxView.setTemplateInfo(dxTemplateItem.a,dxTemplateItem.c,dxTemplateItem.b);
        // The cast on the next line needs this resource to inflate to an AnimationDrawable, as an
        // animation-list drawable does. Any other drawable type makes getBackground fail the cast
        // with a ClassCastException. The animation starts before the view is attached, and nothing
        // in this method stops it when the render arrives.
        dxView.setBackgroundResource(R.drawable.pelrito_loading_bg);

        ((AnimationDrawable)dxView.getBackground()).start();
        // The view replaces the whole content of the activity. The render is posted after this
        // call, and View.postDelayed runs the lambda on the main thread about 1000 milliseconds
        // later, after this method has returned. Until then the screen shows only the animated
        // background.
        this.setContentView(dxView);

        // Render the sample data after a delay while the loading animation runs
        dxView.postDelayed(() -> renderWithData(dxView,jsonObject),1000);
    }

}
