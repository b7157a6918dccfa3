/*
 * Declares no members; the class body is empty.
 */
package com.zalnotra.android.videoenable.module.upload;

public class TaskConstants {
}
