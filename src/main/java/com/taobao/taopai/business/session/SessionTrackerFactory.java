/*
 * SessionTrackerFactory is an empty class with no fields or methods declared.
 */
package com.taobao.taopai.business.session;

public class SessionTrackerFactory {
}
