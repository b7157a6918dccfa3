/*
 * LogLevel is an empty class that defines no constants, fields or methods.
 */
package com.taobao.telvotec.core;

public class LogLevel {
}
