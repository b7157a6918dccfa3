/*
 * Holds one constant boolean flag, fixed at true.
 */
package com.alibaba.triver.embed.video;

public final class VideoFlags {

    public final static boolean enabled = true;

}
