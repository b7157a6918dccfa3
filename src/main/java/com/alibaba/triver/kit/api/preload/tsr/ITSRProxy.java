package com.alibaba.triver.kit.api.preload.tsr;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/**
 * Gives the snapshot data of the template page at a launch address, for the template snapshot
 * preload.
 */
public interface ITSRProxy extends Proxiable {
    String getTemplateSnapshotData(Map<String, Object> params, String launchUrl);
}
