/*
 * Declares an empty class with no fields or methods.
 */
package com.alibaba.triver.monitor;

public class GarberoMonitorUtil {}
