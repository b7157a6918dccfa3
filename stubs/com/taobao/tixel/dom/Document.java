// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a media document: it makes its nodes and holds its root.
package com.taobao.tixel.dom;

public interface Document {
    <T extends Node> T createNode(Class<T> type);

    Node getDocumentElement();
}
