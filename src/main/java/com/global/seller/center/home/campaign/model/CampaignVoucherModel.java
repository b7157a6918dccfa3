/*
 * Wraps the campaign voucher mtop calls (list, fetch one for editing, save a draft, edit, submit
 * as pending, deactivate) and turns each reply into a callback on a caller-supplied listener.
 * Every method builds a String-to-String parameter map and posts it through
 * NetUtil.postDefaultMap. The anonymous AbsMtopListener then sends the error or success path to
 * the matching listener interface declared at the bottom. The class holds no state, so calls are
 * independent and need no order. A null listener is allowed; the reply is then dropped.
 */
package com.global.seller.center.home.campaign.model;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.home.campaign.dto.VoucherItemDto;
import com.global.seller.center.home.campaign.dto.VoucherListData;
import com.global.seller.center.home.campaign.dto.VoucherSaveResponse;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CampaignVoucherModel {

    /**
     * The mtop API names the methods below post to: list, draft save, pending submit, edit, info
     * and deactivate.
     */
    public static final String API_VOUCHER_LIST = "mtop.daraz.campaign.voucher.list";
    public static final String API_VOUCHER_DRAFT_SAVE = "mtop.daraz.campaign.voucher.savedraft";
    public static final String API_VOUCHER_SUBMIT_PENDING = "mtop.daraz.campaign.voucher.pending";
    public static final String API_VOUCHER_EDIT= "mtop.daraz.campaign.voucher.edit";
    public static final String API_VOUCHER_INFO= "mtop.daraz.campaign.voucher.info";
    public static final String API_VOUCHER_DEACTIVE = "mtop.daraz.campaign.voucher.deactive";

    /**
     * Posts the voucher id to the deactivate API and reports through listener.deActive: false with
     * errorMsg on a network or server error, false with "data is null" when the reply has no
     * "model", otherwise true with the parsed reply.
     */
    public void deActiveVoucher(String sessionId,String voucherId,VoucherDeActiveListener listener){
        Map<String, String> params = new HashMap<>();
        // The session id travels under the key "sceneId". Every method here that builds its own
        // map uses this key.
        params.put("sceneId", sessionId);
        params.put("voucherId", voucherId);
        NetUtil.postDefaultMap(API_VOUCHER_DEACTIVE, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                if(listener != null){
                    listener.deActive(false,null, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                // A success callback with no "model" field still counts as a failure, so listeners
                // never get a true flag with nothing behind it.
                if(response == null || response.isNull("model")){
                    if(listener != null){
                        listener.deActive(false,null,"data is null");
                    }
                    return;
                }
                // The whole reply, not just "model", is parsed into VoucherSaveResponse, the same
                // bean the save and pending calls return.
                VoucherSaveResponse responseBean = JSON.parseObject(response.toString(),VoucherSaveResponse.class);
                if(listener != null){
                    listener.deActive(true,responseBean,"");
                }

            }
        });
    }

    /**
     * Fetches one voucher's details for the edit screen and hands back only the "model" object,
     * parsed as a VoucherItemDto.
     */
    public void obtainVoucherEditInfo(String sessionId, String voucherId, VoucherInfoListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sessionId);
        params.put("voucherId", voucherId);
        NetUtil.postDefaultMap(API_VOUCHER_INFO, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                if(listener != null){
                    listener.voucherInfo(false,null, errorMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                if(response == null || response.isNull("model")){
                    if(listener != null){
                        listener.voucherInfo(false,null,"data is null");
                    }
                    return;
                }
                VoucherItemDto item = JSON.parseObject(response.optJSONObject("model").toString(),VoucherItemDto.class);
                if(listener != null){
                    listener.voucherInfo(true,item,"");
                }
            }
        });
    }

    /**
     * Requests one page of vouchers filtered by status. The isLoadMore flag is not sent; it is
     * only passed back on every callback so the listener can tell whether to append the page or
     * replace the list.
     */
    public void obtainVoucherList(String sessionId, String status, int currentPage, int pageSize, VoucherListener listener, boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sessionId);
        // The parameter map holds only strings, so page numbers are turned into text, e.g. 3
        // becomes "3".
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        params.put("status", status);
        NetUtil.postDefaultMap(API_VOUCHER_LIST, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                if(listener != null){
                    listener.obtainVoucherList(false,null, errorMsg,isLoadMore);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                if(response == null || response.isNull("model")){
                    if(listener != null){
                        listener.obtainVoucherList(false,null,"data is null",isLoadMore);
                    }
                    return;
                }
                VoucherListData data = JSON.parseObject(response.optJSONObject("model").toString(),VoucherListData.class);
                if(listener != null){
                    listener.obtainVoucherList(true,data,"",isLoadMore);
                }
            }
        });
    }

    /**
     * Submits a voucher as pending. Both flags on every callback are false, which sets these
     * results apart from saveVoucher's.
     */
    public void pendingVoucher(String sessionId, String voucherId, VoucherSaveListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sessionId);
        params.put("voucherId", voucherId);
        NetUtil.postDefaultMap(API_VOUCHER_SUBMIT_PENDING, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                if(listener != null){
                    listener.saveVoucher(false,null, errorMsg,false,false);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                // Only a null reply counts as a failure here. A reply without "model" is still
                // parsed and reported as success.
                if(response == null){
                    if(listener != null){
                        listener.saveVoucher(false,null,"data is null",false,false);
                    }
                    return;
                }
                VoucherSaveResponse responseBean = JSON.parseObject(response.toString(),VoucherSaveResponse.class);
                if(listener != null){
                    listener.saveVoucher(true,responseBean,"",false,false);
                }

            }
        });
    }

    /**
     * Sends the caller's params unchanged, with no sceneId added. Type 2 posts to the edit API
     * with isEdit true; any other type, e.g. 1, posts to the draft-save API with isEdit false.
     */
    public void saveVoucher(int type,Map<String,String> params, VoucherSaveListener listener) {

        boolean isEdit = false;
        String api = API_VOUCHER_DRAFT_SAVE;
        // type 2 edits an existing voucher, anything else saves a draft
        if(type == 2){
            isEdit = true;
            api = API_VOUCHER_EDIT;
        }

        // The anonymous listener can only capture effectively final locals, and isEdit is
        // reassigned above, so its final value is copied here.
        boolean finalIsEdit = isEdit;
        NetUtil.postDefaultMap(api, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                if(listener != null){
                    // The fourth argument is true on every outcome of this method, for edits as
                    // well as drafts; pendingVoucher is the only caller of saveVoucher(...) that
                    // passes false.
                    listener.saveVoucher(false,null, errorMsg,true, finalIsEdit);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject response) {
                if(response == null){
                    if(listener != null){
                        listener.saveVoucher(false,null,"data is null",true, finalIsEdit);
                    }
                    return;
                }
                VoucherSaveResponse responseBean = JSON.parseObject(response.toString(),VoucherSaveResponse.class);
                if(listener != null){
                    listener.saveVoucher(true,responseBean,"",true, finalIsEdit);
                }

            }
        });
    }

    /**
     * For all four listeners, a false flag comes with a null payload and a message taken from
     * errorMsg or the text "data is null". A true flag comes with an empty message.
     */
    public interface VoucherDeActiveListener{
        void deActive(boolean isOk, VoucherSaveResponse response, String msg);
    }

    public interface VoucherSaveListener{
        void saveVoucher(boolean isOk, VoucherSaveResponse response, String msg, boolean isDraft, boolean isEdit);
    }

    public interface VoucherListener{
        void obtainVoucherList(boolean isOk, VoucherListData response, String msg,boolean isLoadMore);
    }
    public interface VoucherInfoListener{
        void voucherInfo(boolean isOk, VoucherItemDto response, String msg);
    }
}
