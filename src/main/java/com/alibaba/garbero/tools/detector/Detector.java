package com.alibaba.garbero.tools.detector;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One check of the mini-app environment: {@link #detect} runs it, {@link #getResult} tells its outcome
 * (code "SUCCESS", or a "FAIL_..." code with a message), its tag and the group it belongs to.
 */
public interface Detector {

    void detect(Context context);

    Result getResult();

    enum Type {
        COREENV, CORESDK, OPTIONSDK, UI, URGENT
    }

    class Result implements Parcelable {
        public String code;
        public String message;
        public String tag;
        public Type type;

        public Result() {
        }

        protected Result(Parcel in) {
            code = in.readString();
            message = in.readString();
            tag = in.readString();
            int t = in.readInt();
            type = t < 0 ? null : Type.values()[t];
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(message);
            dest.writeString(tag);
            dest.writeInt(type == null ? -1 : type.ordinal());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }
}
