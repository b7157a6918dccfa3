/*
 * Wraps the network calls a seller uses to manage campaign SKU drafts for one scene: listing
 * drafts page by page, editing price or channel stock, deleting, resubmitting, submitting the
 * whole draft list to pending, and batch-accepting RDH invitations. Every method builds a string
 * argument map with the scene id, fires one request through NetUtil.requestMtop and returns at
 * once; the outcome arrives later on the given listener. The class keeps no state, so calls are
 * independent and may come in any order. Listeners may be null, and then the result is simply
 * dropped.
 */
package com.global.seller.center.home.campaign.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.campaign.dto.SelectProductData;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import com.global.seller.center.home.campaign.utils.CampaignArgs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CampaignDraftModel {

    private static final String API_DRAFT_SUBMIT_TO_PENDING = "mtop.daraz.campaign.sku.list.submit.to.pending";
    private static final String API_UPDATE_DRAFT = "mtop.daraz.campaign.sku.draft.price.update";
    private static final String API_UPDATE_DRAFT_RDH = "mtop.daraz.campaign.rdh.editPrice";
    private static final String API_UPDATE_STOCK = "mtop.daraz.campaign.sku.draft.stock.update";
    private static final String API_ACCEPT_JOIN_RDN = "mtop.daraz.campaign.rdh.batch.accept";
    private static final String API_SEARCH_DRAFT_PRODUCT = "mtop.daraz.campaign." +
            "seller.sku.list.draft.query";
    private static final String API_DELETE_DRAFT = "mtop.daraz.campaign.sku.draft.delete";
    private static final String API_RESUBMIT = "mtop.daraz.campaign.sku.resubmit";


    /**
     * Accepts several RDH invitations in one request and reports through SubmitToPendingListener,
     * like resubmit and submitToPending. The id list is sent as a fastjson array string, so [11,
     * 12] becomes "[11,12]". A null list leaves the invitationIdList argument out entirely, while
     * an empty list sends "[]".
     */
    public void acceptJoinRDH(String sceneId, List<Long> progressIdList, SubmitToPendingListener
            listener) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        if (progressIdList != null) {
            args.put("invitationIdList", JSON.toJSONString(progressIdList));
        }

        NetUtil.requestMtop(API_ACCEPT_JOIN_RDN, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.submitPending(false, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.submitPending(true, "");
                }
            }
        });
    }

    /**
     * Removes one draft row by id. The outcome comes back on UpdateDraftListener.deleteDraft, not
     * updateDraft, so one listener object can serve both edits and deletes.
     */
    public void deleteDraft(String sceneId, String id, UpdateDraftListener listener) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        args.put("id", id);

        NetUtil.requestMtop(API_DELETE_DRAFT, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.deleteDraft(false, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.deleteDraft(true, "");
                }
            }
        });
    }

    /**
     * Fetches one page of drafts and parses the model object into SelectProductData, reusing the
     * listener type of SelectProductModel. The page numbers are passed as given, with no paging
     * state kept here, and loadMore is only echoed back unchanged in every callback.
     */
    public void obtainDraftProducts(String sceneId, int currentPage, int pageSize,
                                     SelectProductModel.SelectProductModelListener listener,
                                     boolean loadMore) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        args.put("currentPage", "" + currentPage);
        args.put("pageSize", "" + pageSize);

        NetUtil.requestMtop(API_SEARCH_DRAFT_PRODUCT, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.searchProducts(false, null, retMsg, loadMore);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                // A missing or null model counts as a failure with a fixed message, not as an
                // empty page.
                if (data != null && !data.isNull("model")) {
                    JSONObject modelObject = data.optJSONObject("model");
                    SelectProductData selectProductData = JSON.parseObject(modelObject.toString(),
                            SelectProductData.class);
                    if (listener != null) {
                        listener.searchProducts(true, selectProductData, "", loadMore);
                    }
                } else {
                    if (listener != null) {
                        listener.searchProducts(false, null, "data is null", loadMore);
                    }
                }
            }
        });
    }

    /**
     * Sends a SKU again with a new promotion price. channelStock is added only when the campaign
     * type supports it; for other types the argument is ignored even when it is not null.
     */
    public void resubmit(int bizType, String sceneId, String id, String promotionPrice, String
            channelStock,
                              SubmitToPendingListener listener) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        args.put("id", id);
        args.put("promotionPrice", promotionPrice);

        if (CampaignArgs.supportsChannelStock(bizType)) {
            args.put("channelStock", channelStock);
        }

        NetUtil.requestMtop(API_RESUBMIT, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.submitPending(false, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.submitPending(true, "");
                }
            }
        });
    }

    /**
     * Moves the scene's drafts to pending in one call. Only the scene id is sent, so no SKU
     * selection is passed from here.
     */
    public void submitToPending(String sceneId, SubmitToPendingListener listener) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);

        NetUtil.requestMtop(API_DRAFT_SUBMIT_TO_PENDING, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.submitPending(false, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.submitPending(true, "");
                }
            }
        });
    }

    /**
     * Updates the promotion price of one draft and reports the result on
     * UpdateDraftListener.updateDraft.
     */
    public void updateDraftPrice(int bizType, String sceneId, String id, String promotionPrice,
                                 UpdateDraftListener listener) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        args.put("id", id);
        args.put("promotionPrice", promotionPrice);

        // RDH campaigns edit the price through the invitation instead of the draft
        String api = API_UPDATE_DRAFT;
        // For an RDH type the same id goes out twice, as id and as invitationId, and the request
        // targets the RDH edit endpoint; all other types use the plain draft endpoint.
        if (CampaignArgs.isRdh(bizType)) {
            args.put("invitationId", id);
            api = API_UPDATE_DRAFT_RDH;
        }

        NetUtil.requestMtop(api, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.updateDraft(false, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.updateDraft(true, "");
                }
            }
        });
    }

    /**
     * The stock value is sent under the channelStock key, the same key resubmit uses, with no
     * check on bizType.
     */
    public void updateDraftStock(String sceneId, String id, String stock, UpdateDraftListener
            listener) {
        Map<String, String> args = new HashMap<>();
        args.put("sceneId", sceneId);
        args.put("id", id);
        args.put("channelStock", stock);

        NetUtil.requestMtop(API_UPDATE_STOCK, args, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.updateDraft(false, retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                if (listener != null) {
                    listener.updateDraft(true, "");
                }
            }
        });
    }

    /**
     * In both methods needSave is true with an empty message on success, and false with the
     * server's message on error.
     */
    public interface UpdateDraftListener {
        public void updateDraft(boolean needSave, String message);

        public void deleteDraft(boolean needSave, String message);
    }

    /**
     * Shared by acceptJoinRDH, resubmit and submitToPending, so a listener cannot tell from the
     * call which of them finished.
     */
    public interface SubmitToPendingListener {
        public void submitPending(boolean needSave, String message);
    }

}
