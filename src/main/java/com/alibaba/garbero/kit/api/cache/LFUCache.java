/*
 * Bounded cache that evicts the least frequently read entry. Each key's node carries a count and
 * sits in a doubly linked bucket holding all nodes of that count, with the newest at the bucket
 * head. The buckets form a second doubly linked list in ascending count order, indexed by count in
 * countNodeMap, while cacheData indexes nodes by key. A get unlinks the node, bumps its count and
 * prepends it to the next bucket; a put at capacity first evicts the tail of the lowest non-empty
 * bucket. Public methods are synchronized and log internal exceptions rather than throw them.
 */
package com.alibaba.garbero.kit.api.cache;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LFUCache<K, V> implements Serializable {

	/**
	 * Entry node: count starts at 1 on put and rises by one on each get, and next/pre link the
	 * node to its neighbours in its count bucket.
	 */
	public static class DataNode<K, V> implements Serializable {
		public int count;
		public K key;
		public V data;
		public DataNode next;
		public DataNode pre;

		private DataNode() {
		}

		@Override
		public String toString() {
			return "DataNode{"
				+ "count=" + count
				+ ", key=" + key
				+ ", data=" + data
				+ ", next=" + (next == null ? null : next.key)
				+ ", pre=" + (pre == null ? null : pre.key)
				+ '}';
		}
	}

	/**
	 * Bucket of every entry whose count equals this count; head is the most recently added entry,
	 * and tail is the oldest, which is evicted first.
	 */
	public static class CountNode<K, V> implements Serializable {
		public int count;
		public DataNode<K, V> head;
		public DataNode<K, V> tail;
		public CountNode<K, V> next;
		public CountNode<K, V> pre;

		private CountNode() {
		}
	}

	/**
	 * Ends of the bucket list; head holds the lowest count.
	 */
	public static class CountNodeList<K, V> implements Serializable {
		public CountNode<K, V> head;
		public CountNode<K, V> tail;

		private CountNodeList() {
		}
	}

	private int capacity;
	/**
	 * Changed only by addDataNodeToCountNode and removeDataNodeFromCountNode, by one increment or
	 * decrement per call.
	 */
	private int size;
	private Map<K, DataNode<K, V>> cacheData;
	/**
	 * Has an entry for each bucket linked into nodeList; a bucket emptied by get or remove stays
	 * here until eviction removes it.
	 */
	private Map<Integer, CountNode<K, V>> countNodeMap;
	private CountNodeList<K, V> nodeList;

	public LFUCache(int capacity) {
		this.capacity = capacity;
		size = 0;
		this.cacheData = new HashMap<>();
		this.countNodeMap = new HashMap<>();
		this.nodeList = new CountNodeList<>();
	}

	public LFUCache() {
		this( 100);
	}

	// Inserts the count node into the list, which is kept ordered by ascending count.
	private void addCountNodeInNodeList(CountNode<K, V> countNode) {
		if (nodeList.head == null) {
			nodeList.head = countNode;
			nodeList.tail = countNode;
			countNodeMap.put(countNode.count, countNode);
			return;
		}

		if (countNode.count > nodeList.tail.count) {
			countNode.pre = nodeList.tail;
			nodeList.tail.next = countNode;
			nodeList.tail = countNode;
			countNodeMap.put(countNode.count, countNode);
			return ;
		}

		CountNode<K, V> curCountNode;
		// Stops at the first bucket whose count is not smaller; the case of a count above the tail
		// returned earlier. Inserting 2 into buckets 1,3 moves past 1 and stops at 3.
		for (curCountNode = nodeList.head; curCountNode != null && countNode.count > curCountNode.count; curCountNode = curCountNode.next) {
			if (curCountNode.next == null) {
				break;
			}
		}

		// A larger bucket was found, so the new one goes just before it and becomes head when that
		// bucket had no predecessor; for 1,3 the new 2 gets pre 1 and next 3.
		if (countNode.count < curCountNode.count) {
			CountNode<K, V> countNodePre = curCountNode.pre;
			if (countNodePre == null) {
				countNode.next = curCountNode;
				nodeList.head = countNode;
			} else {
				countNode.next = curCountNode;
				countNode.pre = curCountNode.pre;
				curCountNode.pre.next = countNode;
			}
			curCountNode.pre = countNode;
		} else {
			// Equal count: the new bucket is linked right after the existing one.
			if (curCountNode.pre == null) {
				CountNode<K, V> countNodeNext = curCountNode.next;
				if (countNodeNext == null) {
					countNode.next = null;
					nodeList.tail =  countNode;
					curCountNode.next = countNode;
				} else {
					countNode.next = countNodeNext;
					countNode.pre = curCountNode;
					curCountNode.next = countNode;
				}
			} else {
				CountNode<K, V> countNodeNext = curCountNode.next;
				if (countNodeNext == null) {
					countNode.next = null;
					curCountNode.next = countNode;
					countNode.pre = curCountNode;
					nodeList.tail = countNode;
				} else {
					countNode.next = countNodeNext;
					countNode.pre = curCountNode;
					curCountNode.next = countNode;
				}
			}
		}
		countNodeMap.put(countNode.count, countNode);
	}

	/**
	 * Prepends the node to its count's bucket, creating and linking the bucket when absent or
	 * refilling an empty one, then registers the key and increments size. A node must therefore be
	 * unlinked before it is added again.
	 */
	private void addDataNodeToCountNode(DataNode<K, V> dataNode, int count) {
		CountNode<K, V> countNode = countNodeMap.get(count);

		if (countNode == null) {
			countNode = new CountNode<>();
			countNode.count = count;
			countNode.head = dataNode;
			countNode.tail = dataNode;
			addCountNodeInNodeList(countNode);
		} else {
			DataNode<K, V> mHead;
			if ((mHead = countNode.head) != null) {
				mHead.pre = dataNode;
				dataNode.next = mHead;
				countNode.head = dataNode;
				dataNode.pre = null;
			} else {
				countNode.head = dataNode;
				countNode.tail = dataNode;
			}
		}
		cacheData.put(dataNode.key, dataNode);
		size++;
	}

	/**
	 * Unlinks a bucket in one of four cases (only bucket, head, tail, middle) and drops its count
	 * from countNodeMap.
	 */
	private void removeCountNodeInNodeList(CountNode<K, V> countNode) {
		if (countNode == null) {
			return;
		}

		if (nodeList.head == countNode && nodeList.tail == countNode) {
			nodeList.head = null;
			nodeList.tail = null;
		} else if (nodeList.head == countNode) {
			CountNode<K, V> countNodeHead = countNode.next;
			countNodeHead.pre = null;
			nodeList.head = countNodeHead;
			countNode.next = null;
		} else if (nodeList.tail == countNode) {
			CountNode<K, V> countNodeTraceTailPre = countNode.pre;
			countNodeTraceTailPre.next = null;
			nodeList.tail = countNodeTraceTailPre;
			countNode.pre = null;
		} else {
			CountNode<K, V> countNodePre = countNode.pre;
			countNodePre.next = countNode.next;
			countNode.next.pre = countNodePre;
			countNode.next = null;
			countNode.pre = null;
		}
		countNodeMap.remove(countNode.count);
	}

	/**
	 * Unlinks the node from its bucket and fixes the bucket's head and tail, then deregisters the
	 * key and decrements size. The bucket itself stays in the list even when emptied. Nothing
	 * happens if no bucket is mapped for the node's count.
	 */
	private void removeDataNodeFromCountNode(DataNode<K, V> dataNode) {
		if (dataNode == null) {
			return;
		}
		CountNode<K, V> countNode = countNodeMap.get(dataNode.count);
		if (countNode != null) {
			if (dataNode.pre == null) {
				DataNode<K,V> head = dataNode.next;
				countNode.head = head;
				if (head == null) {
					countNode.tail = null;
				} else {
					head.pre = null;
				}
			} else if (dataNode.next == null) {
				DataNode<K, V> countPreNode = dataNode.pre;
				countPreNode.next = null;
				countNode.tail = countPreNode;
			} else {
				DataNode<K, V> countPreNode = dataNode.pre;
				countPreNode.next = dataNode.next;
				dataNode.next.pre = countPreNode;
			}
			dataNode.pre = null;
			dataNode.next = null;
			cacheData.remove(dataNode.key);
			size--;
		}
	}

	// Evicts the tail entry of the lowest-count node, dropping empty count nodes on the way.
	private void removeLittleDataNode() {
		boolean flag = false;
		CountNode<K, V> countNode = nodeList.head;

		if (countNode == null) {
			return;
		}

		while (!flag) {
			if (countNode == null) {
				break;
			}
			CountNode<K, V> next = countNode.next;
			DataNode<K, V> tailData;

			// An empty bucket left by an earlier get or remove is unlinked, and the scan moves on
			// to the next count.
			if ((tailData = countNode.tail) == null) {
				removeCountNodeInNodeList(countNode);
			} else {
				removeDataNodeFromCountNode(tailData);
				flag = true;
				// Drops the bucket if this eviction emptied it.
				if (countNode.head == null) {
					removeCountNodeInNodeList(countNode);
				}
			}
			countNode = next;
		}
	}

    public synchronized V get(K key) {

		try {
			DataNode<K, V> dataNode = this.cacheData.get(key);

			if (dataNode == null) {
				return null;
			}

			// Removing and then re-adding moves the node from bucket n to bucket n+1; size goes
			// down and back up, so it ends unchanged.
			removeDataNodeFromCountNode(dataNode);

			dataNode.count++;
			addDataNodeToCountNode(dataNode, dataNode.count);
			return dataNode.data;
		} catch (Exception ex) {
			RVLogger.w(Log.getStackTraceString(ex));
		}
        return null;
    }

    public synchronized int getCapacity() {
        return this.capacity;
    }

    public synchronized int getSize() {
        return size;
    }

	public synchronized void put(K key, V value) {

		try {
			// Eviction runs before the key lookup, so updating an existing key at full capacity
			// also evicts one entry. With capacity 2 holding a (count 2) and b (count 1), putting
			// c evicts b. With capacity 0 the empty cache still admits the first entry.
			if (size >= capacity) {
				removeLittleDataNode();
			}

			DataNode<K, V> dataNode = this.cacheData.get(key);
			if (dataNode == null) {
				dataNode = new DataNode<K, V>();
				// New entries start in bucket 1, the lowest, and are placed at its head.
				dataNode.count = 1;
				dataNode.data = value;
				dataNode.key = key;
				addDataNodeToCountNode(dataNode, 1);
			} else {
				// Replacing a value keeps the node's count and its place in the bucket.
				dataNode.data = value;
			}
		} catch (Exception ex){
			RVLogger.w(Log.getStackTraceString(ex));
		}
    }
    public synchronized void remove(K key) {

		try {
			DataNode<K, V> dataNode = this.cacheData.get(key);

			if (dataNode == null) {
				return;
			}

			// Any bucket emptied here stays linked until eviction skips past it.
			removeDataNodeFromCountNode(dataNode);
		} catch (Exception ex) {
			RVLogger.w(Log.getStackTraceString(ex));
		}

    }

}
