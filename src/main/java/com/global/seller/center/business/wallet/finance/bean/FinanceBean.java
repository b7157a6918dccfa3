/*
 * Holds one finance screen's data: whether the wallet is activated, an earnings and a wallet
 * profile, a list of statements and two page URLs. mockData fills the profiles and statements with
 * fixed sample values. setTab then stamps a tab name onto each statement and copies each
 * statement's currency into its first row. Calling setTab before statementData is filled does
 * nothing, so the list must be filled first.
 */
package com.global.seller.center.business.wallet.finance.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceBean implements Serializable {
    public boolean activate;
    public FinanceProfileBean earnings;
    public FinanceProfileBean wallet;
    public List<StatementBean> statementData;
    public String walletActivationPageUrl;
    public String financeHelpPageUrl;//提现帮助页面Url

    /**
     * Replaces earnings, wallet and statementData outright and leaves activate and both URLs
     * untouched. All ten statements get the same period, amount and ten rows. Only statementNo
     * differs, built by string concatenation from left to right: for i = 3 and curtab "paid" it is
     * "2803paid", and a null curtab gives "2803null".
     */
    public void mockData(String curtab) {
        earnings = new FinanceProfileBean();
        earnings.title = "earnings";
        earnings.tips = "tips";
        earnings.currency = "SGD";
        earnings.amount = "3,671.08";

        wallet = new FinanceProfileBean();
        wallet.title = "wallet";
        wallet.tips = "Available balance";
        wallet.currency = "SGD";
        wallet.amount = "3,671.08";

        statementData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            StatementBean statementBean = new StatementBean();
            statementBean.statementNo = "280" + i + curtab;
            statementBean.statementPeriod = "11 February 2019 - 18 February 2019";
            statementBean.amount = "-1,856.00";
            statementBean.currency = "SGD";
            statementBean.statementRows = new ArrayList<>();
            statementBean.statementRows.add(new StatementItemBean("Opening balance from previous statement", "-1,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Total amount of orders paid by customers", "1,100,123,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Shipping fee (Paid by customer)", "-1,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Northmart Promotional Fees", "100,100,123,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Shipping fee (Charge by Northmart)", "-1,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Transactoin fee", "1,123,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Returns", "-1,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Sub-total", "-1,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Closing Balance", "-1,856.00"));
            statementBean.statementRows.add(new StatementItemBean("Payout Amount (SGD)", "15,983,856.00"));
            statementData.add(statementBean);
        }
    }

    public void setTab(String tabName) {
        // A null list returns at once; an empty one simply skips the loop.
        if (statementData == null) return;
        for (int i = 0; i < statementData.size(); i++) {
            statementData.get(i).tabName = tabName;
            // Only the first row receives the currency, and only when the row list is non-null and
            // non-empty; later rows keep whatever currency they had.
            if (statementData.get(i).statementRows != null && statementData.get(i).statementRows.size() > 0) {
                statementData.get(i).statementRows.get(0).currency = statementData.get(i).currency;
            }
        }
    }
}
