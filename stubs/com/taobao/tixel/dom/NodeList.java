// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): the children of a node.
package com.taobao.tixel.dom;

public interface NodeList extends Iterable<Node> {
    Node item(int index);

    int getLength();
}
