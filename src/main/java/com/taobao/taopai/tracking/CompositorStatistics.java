package com.taobao.taopai.tracking;

public interface CompositorStatistics {
}
