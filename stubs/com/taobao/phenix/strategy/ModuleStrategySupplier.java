// Stand-in for the Phenix image loading SDK (outside code that no registry serves): gives per-module loading
// strategies, kept by Phenix when set.
package com.taobao.phenix.strategy;

public interface ModuleStrategySupplier {
}
