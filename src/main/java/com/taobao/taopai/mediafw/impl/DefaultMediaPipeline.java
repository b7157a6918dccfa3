/*
 * Runs a graph of media nodes on one Looper thread and moves every node toward a pipeline-wide
 * target. start sets STARTING, and advance then pushes nodes to EXECUTING in rounds, letting the
 * graph client mutate the graph between rounds, until every node is ready and the state becomes
 * STARTED. stop sets STOPPING, and nodes are walked down through IDLE to LOADED before the state
 * becomes STOPPED. Node callbacks re-enter advance, and the dispatching flag turns nested calls
 * into no-ops. Errors are stored, sent to the pipeline client and the tracker, and stop progress
 * in STARTING until reset clears them.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.mediafw.ConsumerPort;
import com.taobao.taopai.mediafw.MediaGraph;
import com.taobao.taopai.mediafw.MediaGraphClient;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaNodeFactory;
import com.taobao.taopai.mediafw.MediaPipeline;
import com.taobao.taopai.mediafw.MediaPipelineClient;
import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.taopai.mediafw.ProducerPort;
import com.taobao.tixel.api.function.Supplier;

import shared.media.core.log.Logger;
import shared.media.core.graph.node.DefaultNodeHolder;
import shared.media.core.graph.node.NodeLink;
import shared.media.core.graph.node.NodeHolder;
import shared.media.core.report.ErrorTracker;
import shared.media.core.report.ErrorTrackerProvider;
import shared.media.core.util.HandlerUtil;

import java.util.ArrayList;

/**
 * implementation:
 * ---------------
 * -> STOPPED
 *   nodes settled to LOADED
 * -> STARTING
 *   advance nodes towards EXECUTING
 * -> STARTED
 *   all nodes ready for execution
 * -> STOPPING
 *   settle nodes to IDLE, then to LOADED
 */
public
class DefaultMediaPipeline
  implements MediaPipeline
  , MediaGraph
  , Handler.Callback
{
  private static final String TAG = "MediaPipeline";

  /**
   * Nodes kept in the order they were added; every settle and execute loop walks them in this
   * order.
   */
  private final ArrayList<NodeHolder<?>> nodes = new ArrayList<>();

  private final Handler handler;

  private MediaPipelineClient pipelineClient;

  private MediaGraphClient mediaGraphClient;

  private final ErrorTracker errorReporter;

  private State state = State.STOPPED;

  /**
   * True while runStateActions is running, so node callbacks fired from inside it do not recurse
   * into advance.
   */
  private boolean dispatching;

  /**
   * Set by close; once a stop reaches STOPPED, it makes settleToStopped release every releasable
   * node.
   */
  private boolean closing;

  /**
   * The most recent error; only reset clears it.
   */
  private MediaPipelineException error;

  public
  DefaultMediaPipeline(Looper looper)
  {
    this.handler = new Handler(looper, this);
    this.errorReporter = ErrorTrackerProvider.getTracker();
  }

  private
  void finishIdleNodes()
  {
    for (final NodeHolder<?> node : this.nodes) {
      if (node.isReleasable()) {
        node.release();
      }
    }
  }

  /**
   * Nodes at or between LOADED and IDLE are aimed at LOADED, IDLE nodes stay at IDLE, and
   * executing-side nodes are aimed at IDLE. The method returns false while any node is still on
   * the executing side; other states are logged and ignored.
   */
  private
  boolean settleNodesToIdle()
    throws Throwable
  {
    boolean settled = true;

    for (final NodeHolder<?> node : this.nodes) {
      final MediaNode.State state = node.getState();

      switch (state) {
        case LOADED:
        case IDLE_TO_LOADED:
        case LOADED_TO_IDLE:
          node.setTargetState(MediaNode.State.LOADED);
          break;
        case IDLE:
          node.setTargetState(MediaNode.State.IDLE);
          break;
        case IDLE_TO_EXECUTING:
        case EXECUTING:
        case EXECUTING_TO_IDLE:
          node.setTargetState(MediaNode.State.IDLE);
          settled = false;
          break;
        default:
          Logger.warn(TAG, "unexpected node state in EXECUTING_TO_IDLE: (%d, %s) %s", node.getId(), node.getName(), state);
          break;
      }
    }

    return settled;
  }

  /**
   * Returns true only when no node is in IDLE or moving between IDLE and LOADED. For example, one
   * IDLE node is aimed at LOADED and the method returns false, so STOPPING continues until a later
   * callback calls advance again.
   */
  private
  boolean settleNodesToLoaded()
    throws Throwable
  {
    boolean settled = true;

    for (final NodeHolder<?> node : this.nodes) {
      final MediaNode.State state = node.getState();

      switch (state) {
        case LOADED_TO_IDLE:
        case IDLE_TO_LOADED:
        case IDLE:
          node.setTargetState(MediaNode.State.LOADED);
          settled = false;
          break;
        case LOADED:
          break;
        default:
          Logger.warn(TAG, "unexpected node state in IDLE_TO_LOADED: (%d, %s) %s", node.getId(), node.getName(), state);
          break;
      }
    }

    return settled;
  }

  /**
   * Works in rounds: each round asks every node for EXECUTING and counts the nodes whose
   * setTargetState reports a change. After a round with changes, the graph client may mutate the
   * graph, for example by adding nodes. The loop ends after a round with no changes, or when
   * mutate throws. A failing node is reported and does not stop its round. The state becomes
   * STARTED only if every node then reports ready.
   */
  private
  void executeNodes()
  {
    while (true) {
      int countTransitioned = 0;
      for (final NodeHolder<?> node : this.nodes) {
        try {
          if (node.setTargetState(MediaNode.State.EXECUTING)) {
            ++countTransitioned;
          }
        }
        catch (final Throwable throwable) {
          this.reportError(node, throwable, 257);
        }
      }

      if (0 == countTransitioned) {
        break;
      }

      try {
        this.mediaGraphClient.mutate(this, this);
      }
      catch (final Throwable throwable) {
        this.reportError(null, throwable, 1);
        break;
      }

    }

    if (this.allNodesReady()) {
      this.setState(State.STARTED);
    }
  }

  /**
   * The LOADED pass runs only after every node has settled to IDLE. Both passes must succeed in
   * the same call to reach STOPPED; otherwise the pipeline stays in STOPPING until the next
   * advance.
   */
  private
  void settleToStopped()
    throws Throwable
  {
    if (this.settleNodesToIdle()) {
      if (this.settleNodesToLoaded()) {
        this.setState(State.STOPPED);

        if (this.closing) {
          this.finishIdleNodes();
        }
      }
    }
  }

  /**
   * In STARTING or STARTED the graph client mutates first, so a graph client must be set before
   * start. The second switch reads the state again, so if mutate adds a node while STARTED,
   * addNode switches the state to STARTING and executeNodes runs in the same pass.
   */
  private
  void runStateActions()
    throws Throwable
  {
    switch (this.state) {
      case STARTED:
      case STARTING:
        this.mediaGraphClient.mutate(this, this);
        break;
    }

    switch (this.state) {
      case STARTING:
        this.executeNodes();
        break;
      case STOPPING:
        this.settleToStopped();
        break;
    }
  }

  /**
   * Linear scan that returns the first node with a matching id, or null.
   */
  private
  NodeHolder<?>
  findNodeById(int nodeId)
  {
    HandlerUtil.assertOnThread(handler);

    for (final NodeHolder<?> node : this.nodes)
    {
      if (nodeId == node.id) {
        return node;
      }
    }

    return null;
  }

  private
  boolean allNodesReady()
  {
    for (final NodeHolder<?> node : this.nodes) {
      if (! node.isReady()) {
        return false;
      }
    }
    return true;
  }

  private
  boolean hasError()
  {
    return null != this.error;
  }

  /**
   * Does nothing when the state is unchanged, so the client is never told twice; the client is
   * told only on reaching STARTED, STOPPED or DEAD.
   */
  private
  void setState(State state)
  {
    if (this.state == state) {
      return;
    }

    Logger.info(TAG, "state change: %s -> %s", this.state, state);
    this.state = state;
    this.logGraph();

    switch (this.state) {
      case STARTED:
      case STOPPED:
      case DEAD:
        if (null != this.pipelineClient) {
          this.pipelineClient.onStateTransition(this);
        }
        break;
    }
  }

  /**
   * After an error in STARTING, the pipeline makes no further progress. stop still advances,
   * because this check covers STARTING only.
   */
  private
  void advance()
  {
    if (this.dispatching) {
      return;
    }

    if (this.state == State.STARTING && this.hasError()) {
      return;
    }

    // The flag is cleared after the catch, so a throwing runStateActions still allows later
    // dispatches; its error is reported with source 0.
    this.dispatching = true;
    try {
      this.runStateActions();
    }
    catch (final Throwable throwable) {
      this.reportError(null, throwable, 0);
    }
    this.dispatching = false;
  }

  private
  void logGraph()
  {
    Logger.debug(TAG, "MediaGraph:");
    for (final NodeHolder<?> node : this.nodes) {
      // Each link is stored on both of its nodes; printing from the source side only logs each
      // link once.
      for (NodeLink link : node.links) {
        if (link.isSourceNode(node)) {
          NodeHolder<?> node2 = link.sinkNode;
          Logger.verbose(TAG, "  Node(%d, %s) Port %d -> Node(%d, %s) Port %d", node.getId(), node.getName(), link.sourcePort, node2.getId(), node2.getName(), link.sinkPort);
        }
      }
    }
  }

  @Override
  public <N extends MediaNode>
  Supplier<N>
  addNode(int nodeId, String nodeName, MediaNodeFactory<N> nodeFactory)
    throws Throwable
  {
    HandlerUtil.assertOnThread(handler);

    // The holder is created first so that the factory receives it as the host; if the factory
    // throws, no node is added.
    final DefaultNodeHolder<N> node = new DefaultNodeHolder<>(this, nodeId, nodeName);

    final N mediaNode = nodeFactory.newMediaNode(node);

    node.setNode(mediaNode);

    this.nodes.add(node);

    // A node added after start drops the pipeline back to STARTING, so the next advance drives the
    // new node to EXECUTING; addNode itself does not call advance.
    switch (this.state) {
      case STARTED:
        this.setState(State.STARTING);
        break;
    }

    return node;
  }

  /**
   * Aims every node at LOADED and ignores failures, then releases the nodes that are already
   * releasable. The rest are released only when a later stop reaches STOPPED, because closing
   * stays set.
   */
  @Override
  public
  void close()
  {
    HandlerUtil.assertOnThread(handler);

    this.closing = true;

    for (final NodeHolder<?> node : this.nodes) {
      try {
        node.setTargetState(MediaNode.State.LOADED);
      }
      catch (final Throwable throwable) {
        // ignored
      }
    }

    this.finishIdleNodes();
  }

  @Override
  public
  void connect(Supplier<?> nodeSupplier1, int port1, Supplier<?> nodeSupplier2, int port2)
  {
    // Both suppliers must be holders returned by addNode, or the cast throws ClassCastException.
    final NodeHolder<?> node1 = (DefaultNodeHolder<?>) nodeSupplier1;
    final NodeHolder<?> node2 = (DefaultNodeHolder<?>) nodeSupplier2;

    // install the ports, this is a direct connect
    final ProducerPort port3 = node1.get().getSourcePort(port1);
    final ConsumerPort port4 = node2.get().getSinkPort(port2);

    // Each side receives the other's port directly, so samples flow between ports without passing
    // through the pipeline; the NodeLink below only records topology.
    node1.get().setSourcePortLink(port1, port4);
    node2.get().setSinkPortLink(port2, port3);

    // Record the fact that the link has been established
    final NodeLink topologicalLink = new NodeLink(node1, port1, node2, port2);

    node1.addLink(topologicalLink);
    node2.addLink(topologicalLink);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <N extends MediaNode>
  Supplier<N>
  findNode(int nodeId)
  {
    return (NodeHolder<N>)findNodeById(nodeId);
  }

  @Override
  public
  int getNodeID(Supplier<?> node)
  {
    return ((NodeHolder<?>)node).getId();
  }

  /**
   * Returns the thread of the looper that all handler-thread assertions check against.
   */
  public
  Thread getThread2()
  {
    return this.handler.getLooper().getThread();
  }

  @Override
  public
  boolean handleMessage(Message msg)
  {
    // Messages built by sendMessage carry their callback in obj and are routed back to it; any
    // other message is left unhandled.
    if (msg.obj instanceof Handler.Callback) {
      return ((Handler.Callback) msg.obj).handleMessage(msg);
    }
    return false;
  }

  public
  Looper getLooper()
  {
    return this.handler.getLooper();
  }

  @Override
  public <N extends MediaNode>
  boolean isSourceConnected(Supplier<N> node, int sourcePortIndex)
  {
    final NodeHolder<?> node2 = (DefaultNodeHolder<?>) node;

    // True if any link in which this node is the source uses the given port.
    for (final NodeLink link : node2.links) {
      if (link.isSourceNode(node2) && link.sourcePort == sourcePortIndex) {
        return true;
      }
    }

    return false;
  }

  @Override
  public
  boolean isStopped()
  {
    return State.STOPPED == this.state;
  }

  /**
   * Overwrites any earlier error; a null node is recorded as id -1 with an empty name.
   */
  public
  void reportError(NodeHolder<?> node, Throwable throwable, int source)
  {
    HandlerUtil.assertOnThread(this.handler);

    this.error = new MediaPipelineException(throwable);
    this.error.nodeId = (null != node ? node.getId() : -1);
    this.error.nodeName = (null != node ? node.getName() : "");
    this.error.source = source;

    Logger.error(TAG, throwable, "Node(%d, %s) onError source=0x%x", this.error.nodeId, this.error.nodeName, this.error.source);

    if (null != this.pipelineClient) {
      this.pipelineClient.onError(this, this.error);
    }

    this.errorReporter.report(0, this.error);
  }

  public
  void onNodeUpdate(NodeHolder<?> node)
  {
    HandlerUtil.assertOnThread(this.handler);

    this.advance();
  }

  public
  void reportNodeProgress(NodeHolder<?> node, float percent)
  {
    HandlerUtil.assertOnThread(this.handler);

    if (null != this.pipelineClient) {
      this.pipelineClient.onNodeProgress(this, node, percent);
    }
  }
  public
  void onNodeReady(NodeHolder<?> node, int what)
  {
    HandlerUtil.assertOnThread(this.handler);

    if (this.dispatching) {
      return;
    }

    this.advance();
  }

  public
  void onNodeFinished(NodeHolder<?> node, int arg)
  {
    HandlerUtil.assertOnThread(this.handler);

    this.advance();
  }

  public
  void notifyNodeComplete(NodeHolder<?> node, int arg)
  {
    HandlerUtil.assertOnThread(handler);

    if (null != this.pipelineClient) {
      this.pipelineClient.onNodeComplete(this, node, arg);
    }
  }

  /**
   * Returns -3 for an unknown id, and otherwise the node's own result; it must run on the handler
   * thread, because findNodeById asserts this.
   */
  @Override
  public
  int sendCommand(int nodeId, int command, int value1, int value2)
  {
    final NodeHolder<?> node = this.findNodeById(nodeId);

    if (null == node) {
      Logger.notice(TAG, "node not found: %d", nodeId);
      return -3;
    }

    return node.sendCommand(command, value1, value2);
  }

  @Override
  public
  void start()
  {
    HandlerUtil.assertOnThread(this.handler);

    // Assigns the state directly, bypassing setState, so there is no log line or client callback;
    // calling start again, even when STARTED, re-enters STARTING.
    this.state = State.STARTING;
    this.advance();
  }

  @Override
  public
  void stop()
  {
    HandlerUtil.assertOnThread(this.handler);

    // Stopping an already stopped pipeline does nothing; otherwise STOPPING is set directly, just
    // as start sets STARTING.
    if (State.STOPPED == this.state) {
      return;
    }

    this.state = State.STOPPING;
    this.advance();
  }

  public
  void post(Runnable command, Object token)
  {
    HandlerUtil.postWithToken(this.handler, command, token);
  }

  public
  void sendMessage(int what, int value1, int value2, Handler.Callback callback)
  {
    // The callback travels in obj, so handleMessage calls it back on the looper thread.
    this.handler.obtainMessage(what, value1, value2, callback).sendToTarget();
  }

  /**
   * All or nothing: if any node is not releasable, the method returns false and releases nothing.
   * Otherwise it releases and removes every node and clears the error, leaving state unchanged.
   */
  public
  boolean reset()
  {
    for (final NodeHolder<?> node : this.nodes) {
      if (! node.isReleasable()) {
        Logger.warn(TAG, "Reset blocked: Node(%d, %s): state=%s", node.id, node.name, node.getState());
        return false;
      }
    }

    for (final NodeHolder<?> node : this.nodes) {
      node.release();
    }
    this.nodes.clear();

    this.error = null;
    
    return true;
  }

  public
  void
  flushNodes()
  {
    HandlerUtil.assertOnThread(this.handler);

    // Only nodes that report needsFlush are flushed.
    for (final NodeHolder<?> node : this.nodes) {
      if (node.needsFlush()) {
        node.flush();
      }
    }
  }

  public
  void setPipelineClient(MediaPipelineClient client)
  {
    this.pipelineClient = client;
  }

  public
  void setGraphClient(MediaGraphClient client)
  {
    this.mediaGraphClient = client;
  }

  public
  enum State
  {
    STOPPED
    , STARTING
    , STARTED
    , STOPPING
    , DEAD
  }
}
