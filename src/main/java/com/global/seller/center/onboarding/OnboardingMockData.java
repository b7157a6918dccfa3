/*
 * Builds fixed sample data for the onboarding screens: address form groups, bank branch entries,
 * two document tabs, a three-level location picker, default list options, a result page and a
 * to-do list. Every method is static, builds new lists on each call and keeps no state between
 * calls. Some keys are shared between methods: bankCode, siwft and bankBranch are entity keys in
 * the bank group of buildDocumentTabs and also BankBranch keys in buildBankBranches.
 */
package com.global.seller.center.onboarding;

import com.global.seller.center.onboarding.api.bean.BankBranch;
import com.global.seller.center.onboarding.api.bean.TodoData;
import com.global.seller.center.onboarding.api.bean.TodoItem;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.beans.DocumentTab;
import com.global.seller.center.onboarding.beans.LocationTree;
import com.global.seller.center.onboarding.beans.ResultBean;
import com.global.seller.center.onboarding.beans.TodoAction;
import com.global.seller.center.onboarding.beans.UIGroup;

import java.util.ArrayList;
import java.util.List;

public class OnboardingMockData {

    /**
     * Builds three groups of three address fields each. In the business and return groups, each
     * field's fifth argument is the key of the matching warehouse field; for example,
     * businessPostCode points to warehousePostCode.
     */
    public static List<UIGroup> buildAddressGroups() {
        List<UIGroup> groups = new ArrayList<>();

        List<UIEntity> entities = new ArrayList<>();
        entities.add(new UIEntity("warehouseAddress", "Adress", "Text", null, "", true));
        entities.add(new UIEntity("warehouseLocation", "Location", "Location", null, "", true));
        entities.add(new UIEntity("warehousePostCode", "Post Code", "List", null, "", true));

        List<UIEntity> entities1 = new ArrayList<>();
        // This switch entity has an empty key. Its boolean is true here and false in the return
        // group, the only setup difference between the two groups apart from keys and titles.
        entities1.add(new UIEntity("", "Same as WareHouse", "Switch", true));
        entities1.add(new UIEntity("businessAddress", "Adress", "Text", null, "warehouseAddress", true));
        entities1.add(new UIEntity("businessLocation", "Location", "Location", null, "warehouseLocation", true));
        entities1.add(new UIEntity("businessPostCode", "Post Code", "List", null, "warehousePostCode", true));

        List<UIEntity> entities2 = new ArrayList<>();
        entities2.add(new UIEntity("", "Same as WareHouse", "Switch", false));
        entities2.add(new UIEntity("returnAddress", "Adress", "Text", null, "warehouseAddress", true));
        entities2.add(new UIEntity("returnLocation", "Location", "Location", null, "warehouseLocation", true));
        entities2.add(new UIEntity("returnPostCode", "Post Code", "List", null, "warehousePostCode", true));

        // The list is returned in the order added: warehouse, business, return.
        groups.add(new UIGroup("Warehouse Address", "where you ship out your product", "", entities));
        groups.add(new UIGroup("Business Address", "where you company locates", "", entities1));
        groups.add(new UIGroup("Return Address", "where you get buyer return parcels", "", entities2));

        return groups;
    }

    /**
     * Returns three entries keyed like the bank fields of buildDocumentTabs: two plain values and,
     * under bankBranch, a list of three options with values 123, 456 and 789. The bankBranch
     * entity in buildDocumentTabs has no options of its own.
     */
    public static List<BankBranch> buildBankBranches() {
        List<UIEntity.Option> options = new ArrayList<>();
        options.add(new UIEntity.Option("南山支行", "123"));
        options.add(new UIEntity.Option("前海支行", "456"));
        options.add(new UIEntity.Option("后海支行", "789"));


        List<BankBranch> bankBranches = new ArrayList<>();
        bankBranches.add(new BankBranch("bankCode", "RJHIMYKL"));
        bankBranches.add(new BankBranch("siwft", "RJHIMYKL"));
        bankBranches.add(new BankBranch("bankBranch", options));

        return bankBranches;
    }

    /**
     * Returns two tabs. Step 1 holds an ID document group followed by an ID information group;
     * step 2 holds the bank information, business document and tax document groups, in that order.
     */
    public static List<DocumentTab> buildDocumentTabs() {
        //ID document
        UIEntity idDocument = new UIEntity("individualIdDocument", "ID DOUCMENT", "IdDocument", null, true);
        List<UIEntity> docList = new ArrayList<>();
        docList.add(idDocument);
        UIGroup uiGroup = new UIGroup("ID DOUCMENT", "", "", docList);

        List<UIEntity.Option> options = new ArrayList<>();
        options.add(new UIEntity.Option("Personal ID", "123321"));
        options.add(new UIEntity.Option("Passport", "456654"));
        // An ID type list with two options, valued 123321 and 456654.
        UIEntity idType = new UIEntity("individualIdType", "ID Type", "List", options, true);
        UIEntity idNumber = new UIEntity("individualIdNumber", "ID Numble", "Text", null, true);
        UIEntity idName = new UIEntity("individualName", "Person In Charge Name", "Text", null, true);
        List<UIEntity> uiEntities2 = new ArrayList<>();
        uiEntities2.add(idType);
        uiEntities2.add(idNumber);
        uiEntities2.add(idName);
        UIGroup uiGroup2 = new UIGroup("ID INFORMATION", "", "", uiEntities2);

        List<UIGroup> uiGroups1=new ArrayList<>();
        uiGroups1.add(uiGroup);
        uiGroups1.add(uiGroup2);
        DocumentTab documentTab1 = new DocumentTab("Step1: ID information", uiGroups1);


        //bankInformation
        List<UIEntity.Option> bankList = new ArrayList<>();
        bankList.add(new UIEntity.Option("工商银行", "123321"));
        bankList.add(new UIEntity.Option("招商银行", "456654"));
        bankList.add(new UIEntity.Option("中国银行", "789987"));

        UIEntity bankAccountName = new UIEntity("bankAccountName", "Account Name", "Text", null, true);
        UIEntity bankAccountNumber = new UIEntity("bankAccountNumber", "Account Number", "Text", null, true);
        UIEntity bankName = new UIEntity("bankName", "Bank", "List", bankList, true);
        // The branch list has null options here; buildBankBranches supplies entries under the same
        // key.
        UIEntity bankBranch = new UIEntity("bankBranch", "Branch Name", "List", null, true);
        UIEntity bankCode = new UIEntity("bankCode", "Bank Code", "Text", null, true);
        UIEntity siwft = new UIEntity("siwft", "Swift", "Text", null, true);

        List<UIEntity> uiEntities3 = new ArrayList<>();
        uiEntities3.add(bankAccountName);
        uiEntities3.add(bankAccountNumber);
        uiEntities3.add(bankName);
        uiEntities3.add(bankBranch);
        uiEntities3.add(bankCode);
        uiEntities3.add(siwft);
        UIGroup uiGroup3 = new UIGroup("Bank INFORMATION", "", "", uiEntities3);

        //business document
        UIEntity bankDocument = new UIEntity("bankDocument", "Business DOUCMENT", "BizDocument", null, true);
        List<UIEntity> uiEntities4 = new ArrayList<>();
        uiEntities4.add(bankDocument);
        UIGroup uiGroup4 = new UIGroup("Business DOUCMENT", "", "", uiEntities4);

        //tax document
        UIEntity taxDocument = new UIEntity("taxDocument", "Tax DOUCMENT", "BizDocument", null, true);
        List<UIEntity> uiEntities5 = new ArrayList<>();
        uiEntities5.add(taxDocument);
        UIGroup uiGroup5 = new UIGroup("Tax DOUCMENT", "", "", uiEntities5);

        List<UIGroup> uiGroups2=new ArrayList<>();
        uiGroups2.add(uiGroup3);
        uiGroups2.add(uiGroup4);
        uiGroups2.add(uiGroup5);
        DocumentTab documentTab2 = new DocumentTab("Step2: Bank information", uiGroups2);


        List<DocumentTab> tabs = new ArrayList<>();
        tabs.add(documentTab1);
        tabs.add(documentTab2);
        return tabs;
    }

    /**
     * Returns the next level of a location picker from the value chosen at the level above,
     * matched by prefix. "country…" gives level 1 with provinces valued province1 to province4,
     * "province…" gives level 2 with cities city1 to city4, and "city…" gives level 3 with
     * districts. Each option's value starts with the next prefix, so choosing "province2" leads to
     * the city list. Any other prefix returns null, and a null argument throws
     * NullPointerException.
     */
    public static LocationTree buildLocationTree(String parentAction) {
        LocationTree tree = null;
        if (parentAction.startsWith("country")) {
            List<UIEntity.Option> list = new ArrayList<>();
            list.add(new UIEntity.Option("广东", "province1"));
            list.add(new UIEntity.Option("湖南", "province2"));
            list.add(new UIEntity.Option("湖北", "province3"));
            list.add(new UIEntity.Option("浙江", "province4"));

            tree = new LocationTree(1, "省份", false, list);
        } else if (parentAction.startsWith("province")) {
            List<UIEntity.Option> list = new ArrayList<>();
            list.add(new UIEntity.Option("广州", "city1"));
            list.add(new UIEntity.Option("深圳", "city2"));
            list.add(new UIEntity.Option("珠海", "city3"));
            list.add(new UIEntity.Option("中山", "city4"));

            tree = new LocationTree(2, "城市", false, list);
        } else if (parentAction.startsWith("city")) {
            List<UIEntity.Option> list = new ArrayList<>();
            list.add(new UIEntity.Option("南山", "district1", true));
            list.add(new UIEntity.Option("福田", "district2", true));
            list.add(new UIEntity.Option("龙岗", "district3", true));
            list.add(new UIEntity.Option("光明", "district4", true));

            // Only the district level passes true, both to the tree and to each of its options.
            tree = new LocationTree(3, "区", true, list);
        }
        return tree;
    }

    /**
     * Three options whose labels equal their values: 123, 456 and 789.
     */
    public static List<UIEntity.Option> buildDefaultOptions() {
        List<UIEntity.Option> data = new ArrayList<>();
        data.add(new UIEntity.Option("123", "123"));
        data.add(new UIEntity.Option("456", "456"));
        data.add(new UIEntity.Option("789", "789"));
        return data;
    }

    /**
     * A result page with a title, a message and two to-do actions whose second argument is empty.
     */
    public static ResultBean buildResultPage() {
        List<TodoAction> list = new ArrayList<>();
        list.add(new TodoAction("Add Address", ""));
        list.add(new TodoAction("Add Document", ""));
        return new ResultBean("Congratulations !", "Your product is successfully published, let’s finish the following steps to make your product visible to your customers", list);
    }

    public static TodoData buildTodoData() {
        TodoData data = new TodoData();
        data.title = "Add information";
        List<TodoItem> items = new ArrayList<>();
        TodoItem item = new TodoItem();
        item.status = "ready";
        item.buttonText = "Add";
        item.desc = "To delivery your package";
        item.title = "Add your warehouse address";
        item.buttonAction = "shopseller://seller.example/onboarding/addAddress";
        items.add(item);

        item = new TodoItem();
        item.status = "ready";
        item.buttonText = "Add";
        item.desc = "Verfiy your Idenity";
        item.title = "Add your ID Information";
        // The two addDocument links differ only in their type query parameter: id here and bank
        // below.
        item.buttonAction = "shopseller://seller.example/onboarding/addDocument?type=id";
        items.add(item);

        item = new TodoItem();
        item.status = "rejected";
        item.buttonText = "Modify";
        item.desc = "Rejected, please modify it";
        item.title = "Add your Bank Information";
        item.buttonAction = "shopseller://seller.example/onboarding/addDocument?type=bank";
        items.add(item);

        item = new TodoItem();
        item.status = "pending";
        item.buttonText = "Modify";
        item.desc = "Being Reviewed";
        item.title = "Add your Shop Information";
        items.add(item);

        item = new TodoItem();
        item.status = "approved";
        item.buttonText = "View";
        item.desc = "Approved";
        item.title = "Add your Emergency Contactors";
        items.add(item);

        data.todoList = items;
        return data;
    }
}
