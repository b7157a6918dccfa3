package cache;

/**
 * 时间戳和索引位置的包装类
 */
public class TimestampedIndex {
    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * 索引位置
     */
    public int index;
    
    /**
     * 构造器
     * @param timestamp 时间戳
     * @param index 索引位置
     */
    public TimestampedIndex(long timestamp, int index) {
    	// Both fields are public and have setters, so any holder can change the timestamp and
    	// index of an existing instance in place.
    	super();
    	this.timestamp = timestamp;
    	this.index = index;
    }

	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * 设置时间戳
	 * @param timestamp 时间戳
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public int getIndex() {
		return index;
	}

	/**
	 * 设置索引值
	 * @param index 索引值
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
