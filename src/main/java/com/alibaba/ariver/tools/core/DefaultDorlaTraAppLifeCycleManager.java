package com.alibaba.ariver.tools.core;

/**
 * The lifecycle manager DefaultDorlaTraManagerImpl installs.
 */
public class DefaultDorlaTraAppLifeCycleManager implements DorlaTraAppLifeCycleManager {
}
