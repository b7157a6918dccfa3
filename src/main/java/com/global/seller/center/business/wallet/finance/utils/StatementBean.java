/*
 * Wraps one list of StatementItem so it can cross an Android Parcel. writeToParcel writes the list
 * as a typed list, and the Parcel constructor and readFromParcel both rebuild it with
 * StatementItem.CREATOR, so all three must change together. It shares its simple name with the
 * finance bean StatementBean, so code that uses both must qualify one of them.
 */
package com.global.seller.center.business.wallet.finance.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StatementBean implements Parcelable {
    private List<StatementItem> statementData;

    public List<StatementItem> getStatementData() {
        return statementData;
    }

    public void readFromParcel(Parcel source) {
        this.statementData = source.createTypedArrayList(StatementItem.CREATOR);
    }

    public void setStatementData(List<StatementItem> statementData) {
        this.statementData = statementData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.statementData);
    }

    public StatementBean() {
    }

    public StatementBean(Parcel in) {
        this.statementData = in.createTypedArrayList(StatementItem.CREATOR);
    }

    public static final Parcelable.Creator<StatementBean> CREATOR = new Parcelable.Creator<StatementBean>() {
        @Override
        public StatementBean createFromParcel(Parcel source) {
            return new StatementBean(source);
        }

        @Override
        public StatementBean[] newArray(int size) {
            return new StatementBean[size];
        }
    };
}
