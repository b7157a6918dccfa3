/*
 * Writes and reads its fields in the same order: scene params, action name, start params, then
 * token. A null action travels as a null string.
 */
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the mini-app container kernel (ariver) SDK: StartClientBundle, the start and scene params a container activity is started with. */
public class StartClientBundle implements Parcelable {
    public Bundle sceneParams;
    public StartAction startAction;
    public Bundle startParams;
    public long startToken;

    public StartClientBundle() {
    }

    protected StartClientBundle(Parcel in) {
        sceneParams = in.readBundle(getClass().getClassLoader());
        String action = in.readString();
        startAction = action != null ? StartAction.valueOf(action) : null;
        startParams = in.readBundle(getClass().getClassLoader());
        startToken = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(sceneParams);
        dest.writeString(startAction != null ? startAction.name() : null);
        dest.writeBundle(startParams);
        dest.writeLong(startToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StartClientBundle> CREATOR = new Creator<StartClientBundle>() {
        @Override
        public StartClientBundle createFromParcel(Parcel in) {
            return new StartClientBundle(in);
        }

        @Override
        public StartClientBundle[] newArray(int size) {
            return new StartClientBundle[size];
        }
    };
}
