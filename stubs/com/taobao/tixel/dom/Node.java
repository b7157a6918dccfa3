// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a node of a media document (a tree, as in DOM).
package com.taobao.tixel.dom;

public interface Node {
    Node getParentNode();

    NodeList getChildNodes();

    boolean hasChildNodes();

    Node getFirstChild();

    Node getLastChild();

    Node getPreviousSibling();

    Node getNextSibling();

    void appendChild(Node newChild);

    Node insertBefore(Node newChild, Node refChild);

    Node replaceChild(Node newChild, Node oldChild);

    void removeChild(Node oldChild);

    Node cloneNode();
}
