/*
 * Holds an interaction card's text and ids plus a list of action items, and flattens that list
 * into numbered map keys. toMap writes the item at index i as action(i+1)Txt and action(i+1)Code.
 * fromMap reads those keys back, taking the item count from the actionSize string rather than from
 * the map.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interactioncard;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionContent implements RichMessageContentInterface, Serializable {
    public String sellerId;
    public String buyerUserId;
    public String txt;
    public String sellerMasterUserId;
    public String actionSize;
    /**
     * Starts empty, so when fromMap skips rebuilding the list this keeps its earlier contents.
     */
    public List<InteractionItem> interactionList = new ArrayList<>();

    /*
    这是测试数据
     */
    private List<InteractionItem> getTextItem(){
        List<InteractionItem> interactionItemList = new ArrayList<>();
        InteractionItem interactionItem = new InteractionItem();
        interactionItem.setActionTxt("Follow our store to join the game");
        interactionItem.setActionCode("action1Code1");
        interactionItemList.add(interactionItem);
        InteractionItem interactionItemq = new InteractionItem();
        interactionItemq.setActionTxt("Have questions?Q&A link");
        interactionItemq.setActionCode("action1Code2");
        interactionItemList.add(interactionItemq);

        InteractionItem interactionItemw = new InteractionItem();
        interactionItemw.setActionTxt("Hyperlink");
        interactionItemw.setActionCode("action1Code2");
        interactionItemList.add(interactionItemw);
        return interactionItemList;
    }
    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        map.put("sellerId", sellerId);
        map.put("txt", txt);
        map.put("sellerMasterUserId", sellerMasterUserId);
        map.put("buyerUserId", buyerUserId);
        map.put("actionSize", actionSize);
        // Numbering starts at 1: with two items the keys are action1Txt, action1Code, action2Txt
        // and action2Code. actionSize is written as stored and is not derived from the list size.
        if (interactionList != null && interactionList.size() > 0) {
            for (int i = 0; i < interactionList.size(); i++) {
                int j = i + 1;
                map.put("action" + j + "Txt", interactionList.get(i).getActionTxt());
                map.put("action" + j + "Code", interactionList.get(i).getActionCode());
            }
        }
        return map;
    }

    @Override
    public InteractionContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        this.sellerId = (String)map.get("sellerId");
        this.txt = (String)map.get("txt");
        this.sellerMasterUserId = (String)map.get("sellerMasterUserId");
        this.buyerUserId = (String)map.get("buyerUserId");
        this.actionSize = (String)map.get("actionSize");

        // With a null or empty actionSize the list is neither cleared nor rebuilt.
        if (!TextUtils.isEmpty(actionSize)) {
            // Stays 10 when the parsed size is negative; for example, "-1" yields ten items.
            int k = 10;
            try {
                int size = Integer.parseInt(actionSize);
                if (size >= 0) {
                    // each action is read from its own entries in the map
                    k = Math.min(size, map.size());
                }
            } catch (Exception e) {
                // unparsable size: fall back to the first 10 actions
                interactionList = new ArrayList<InteractionItem>();
                // Always builds exactly ten items; an item whose keys are absent gets a null text
                // and code.
                for (int i = 0; i < 10; ++i) {
                    int j = i + 1;
                    String actionTxt = (String)map.get("action" + j + "Txt");
                    String actionCode = (String)map.get("action" + j + "Code");
                    InteractionItem item = new InteractionItem();
                    item.setActionCode(actionCode);
                    item.setActionTxt(actionTxt);
                    interactionList.add(item);
                }
                // Returns early so the normal loop below does not append a second set of items.
                return this;
            }

            // The list is replaced rather than added to. For example, actionSize "3" with eight
            // map entries gives k = 3, so three items are built from action1 through action3.
            interactionList = new ArrayList<InteractionItem>();
            for (int i = 0; i < k; ++i) {
                int j = i + 1;
                String actionTxt = (String)map.get("action" + j + "Txt");
                String actionCode = (String)map.get("action" + j + "Code");
                InteractionItem item = new InteractionItem();
                item.setActionCode(actionCode);
                item.setActionTxt(actionTxt);
                interactionList.add(item);
            }
        }
        return this;
    }
}
