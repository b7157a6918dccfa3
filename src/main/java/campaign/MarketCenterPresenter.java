package campaign;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiPresenter;
import com.global.seller.center.home.widgets.campaignV2.CampaignContract;
import com.global.seller.center.home.widgets.campaignV2.CampaignModel;
import com.global.seller.center.home.widgets.campaignV3.MarketCenterEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the market-centre widget through the campaign model and hands the "model" array of its
 * answer to the view as MarketCenterEntity items; a failed or empty answer shows null.
 */
public class MarketCenterPresenter extends ApiPresenter implements CampaignContract.Presenter {

    public CampaignContract.View<MarketCenterEntity> view;

    public MarketCenterPresenter(CampaignContract.View<MarketCenterEntity> view) {
        this.view = view;
        this.model = new CampaignModel(this);
    }

    @Override
    public void onResponseError() {
        view.onNetworkTaskFinished();
        view.showView(null);
    }

    @Override
    public void onResponseSuccess(JSONObject data) {
        view.onNetworkTaskFinished();
        JSONArray model = data == null ? null : data.optJSONArray("model");
        view.showView(model == null ? null : JSON.parseArray(model.toString(), MarketCenterEntity.class));
    }
}
