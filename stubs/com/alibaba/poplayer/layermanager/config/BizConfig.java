// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): BizConfig, with only what the app calls.
package com.alibaba.poplayer.layermanager.config;

public class BizConfig {
}
