package com.taobao.message.msgboxtree.tree.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConfig;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.msgboxtree.tree.Tree;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Nodes are kept in a map keyed by node code, and a read-write lock guards both the root and the
 * map.
 */
public class TreeImpl implements Tree{

    private String identifier;
    private Node mRootNode;
    private Map<Code, Node> mNodeMap;
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    private SessionDatasource sessionDatasource = null;


    /**
     * The session datasource is looked up once, by identifier. getNode falls back to it when the
     * map has no matching node.
     */
    public TreeImpl(String identifier) {
        initData();
        this.identifier = identifier;
        sessionDatasource = DataSourceManager.getInstance().get(SessionDatasource.class,identifier);
    }

    /**
     * lock write
     */
    private void lockWrite(){
        mReadWriteLock.writeLock().lock();
    }

    /**
     * unlock write
     */
    private void unlockWrite(){
        mReadWriteLock.writeLock().unlock();
    }

    /**
     * lock read
     */
    private void lockRead(){
        mReadWriteLock.readLock().lock();
    }

    /**
     * unlock read
     */
    private void unlockRead(){
        mReadWriteLock.readLock().unlock();
    }

    /**
     * init Data
     */
    private void initData(){
        // Clears and reuses the same map on rebuild instead of allocating a new one.
        if(mNodeMap == null){
            mNodeMap = new HashMap<>(8);
        }else{
            mNodeMap.clear();
        }
    }

    /**
     * Add node to Tree
     * @param node The node you want to add
     */
    @Override
    public void addNode(Node node){
        lockWrite();
        try {
            // Only debug builds reject a null node here.
            if (node == null && Env.isDebug()) {
                throw new IllegalArgumentException(
                        "Contains an empty node. Build Tree Error.");
            }
            addNodeImpl(node);
        }finally {
            unlockWrite();
        }
    }
    /**
     * Add a node to mNodeMap
     * @param node The node you want to add
     */
    private void addNodeImpl(@NonNull Node node){
        // A later node with an equal code replaces the earlier one.
        mNodeMap.put(node.getNodeCode(), node);
    }

    /**
     * Reset the tree and use the given config as its root node
     * @param nodeConfig The root node
     */
    @Override
    public void build(NodeConfig nodeConfig){
        lockWrite();
        try {
            // Build discards every node added before and stores the root in the map under its own
            // code.
            mRootNode = nodeConfig;
            initData();
            addNodeImpl(nodeConfig);
            // With a null config, addNodeImpl throws first. The catch below prints any exception,
            // so build never throws to its caller.
            if (mRootNode == null && Env.isDebug()) {
                throw new IllegalArgumentException(
                        "The root node has not been found");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            unlockWrite();
        }
    }

    /**
     * Get the node from this tree
     * @param nodeCode The node you want to find
     * @return the node you want
     */
    @Override
    public Node getNode(Code nodeCode){
        lockRead();
        // A node id of "12" is looked up under the id of IM_NODE_CODE, keeping the original client
        // id.
        if(TextUtils.equals("12",nodeCode.getId())){
            nodeCode = new Code(NodeConstant.IM_NODE_CODE.getId(),nodeCode.getClientId());
        }
        try{
            Node node = mNodeMap.get(nodeCode);
            if(node != null){
                return node;
            }
            // On a miss, sessions for this code are loaded from the datasource and put in the map
            // before the second lookup. The result is null if none match.
            List<Code> nodeCodes = new ArrayList<>();
            nodeCodes.add(nodeCode);
            List<SessionModel> sessionModels = sessionDatasource.getSessionsWithCodeList(nodeCodes, CallContext.obtain(identifier));
            if(sessionModels != null && sessionModels.size()>0){
                unlockRead();
                lockWrite();
                try {
                    for(SessionModel sessionModel : sessionModels){
                        addNodeImpl(sessionModel);
                    }
                }finally {
                    lockRead();
                    unlockWrite();
                }
            }
            return mNodeMap.get(nodeCode);
        }finally {
            unlockRead();
        }
    }

    @Override
    public NodeConfig getNodeConfig(){
        // build only stores a NodeConfig, so this cast holds. The result is null before build.
        return (NodeConfig) mRootNode;
    }

    /**
     * Get the root node from this tree
     * @return the root node
     */
    @Override
    public Node getRootNode(){
        lockRead();
        try{
            return mRootNode;
        }finally {
            unlockRead();
        }
    }

    /**
     * Check the node is available for this tree
     * @param node The new node
     * @return node is available or not
     */
    private boolean checkNode(@NonNull Node node){
        return !mNodeMap.containsKey(node.getNodeCode());
    }

}
