package com.alibaba.ariver.kernel.api.node;

/** Stand-in for the mini-app container kernel (ariver) SDK: Node, one node (app, page, ...) of the container's tree. */
public interface Node {
    default Node getParentNode() {
        return null;
    }

    default long getNodeId() {
        return System.identityHashCode(this);
    }

    /** This node or the nearest parent that is of the class, else null. */
    default <T> T bubbleFindNode(Class<T> clazz) {
        Node node = this;
        while (node != null) {
            if (clazz.isInstance(node)) {
                return clazz.cast(node);
            }
            node = node.getParentNode();
        }
        return null;
    }
}
