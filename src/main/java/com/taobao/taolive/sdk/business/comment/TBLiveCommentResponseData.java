/*
 * TBLiveCommentResponseData is an empty class with no fields, methods or constructors declared.
 */
package com.taobao.taolive.sdk.business.comment;

public class TBLiveCommentResponseData {
}
