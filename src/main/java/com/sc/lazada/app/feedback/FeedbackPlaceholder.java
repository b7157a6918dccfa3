/*
 * Empty class with no fields or methods in the feedback package.
 */
package com.sc.lazada.app.feedback;

public class FeedbackPlaceholder {

}
