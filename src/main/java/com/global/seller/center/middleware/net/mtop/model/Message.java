/*
 * Message block of a response envelope, resolving the error code, the error text and the success
 * text through nested Msg, Dialog and DialogList objects. Each level returns "" when the next
 * level is missing. The error getters therefore never return null. The success text can still be
 * null when dialog.content itself is null.
 */
package com.global.seller.center.middleware.net.mtop.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Message {
    public boolean success;
    public Msg msg;

    public String getErrorCode() {
        if (msg == null) {
            return "";
        }
        return msg.getErrorCode();
    }

    public String getErrorMessage() {
        if (msg == null) {
            return "";
        }
        return msg.getErrorMessage();
    }

    public String getSuccessMessage() {
        if (msg == null) {
            return "";
        }
        return msg.getSuccessMessage();
    }

    public static class Msg {
        public Dialog dialog;
        public DialogList dialogList;

        public String getErrorCode() {
            if (dialogList == null) {
                return "";
            }
            return dialogList.getCode();
        }

        public String getErrorMessage() {
            if (dialogList == null) {
                return "";
            }
            return dialogList.getMessage();
        }

        public String getSuccessMessage() {
            if (dialog == null) {
                return "";
            }
            return dialog.content;
        }

    }

    public static class Dialog {
        public String title;
        public String content;
        public String type;
    }

    public static class DialogList {
        public List<DialogMessage> message;

        /**
         * Gson skips transient fields, so these lazily computed values never come from or go into
         * JSON.
         */
        private transient boolean mParsed;
        private transient String mCode;
        private transient String mMsg;

        /**
         * Computes the values once; only the first DialogMessage is read, and later changes to
         * message are not seen.
         */
        private void parseIfNeed() {
            if (mParsed) {
                return;
            }
            mParsed = true;

            // A null or empty list makes both the code and the message "".
            if (message == null || message.isEmpty()) {
                mCode = "";
                mMsg = "";
                return;
            }
            DialogMessage dialogMessage = message.get(0);
            mCode = dialogMessage.code;
            mMsg = dialogMessage.msg;

            if (mCode == null) {
                mCode = "";
            }
            if (mMsg == null || mMsg.isEmpty()) {
                mMsg = "";
            } else {
                // msg 中带有 code 时，去掉其前面的 code 和分隔符
                if (mCode.length() > 0 && mMsg.length() > mCode.length() && mMsg.startsWith(mCode)) {
                    // Drops the code plus the single character after it: code "E001" with msg
                    // "E001:Bad item" gives "Bad item". The length check keeps the substring index
                    // within bounds.
                    mMsg = mMsg.substring(mCode.length() + 1);
                }
            }
        }

        public String getCode() {
            parseIfNeed();
            return mCode;
        }

        public String getMessage() {
            parseIfNeed();
            return mMsg;
        }
    }

    public static class DialogMessage {
        public String code;
        public String msg;
    }
}
