/*
 * MediaPipelineException is an empty class with no declared superclass or members.
 */
package com.taobao.taopai.mediafw;

public class MediaPipelineException {
}
