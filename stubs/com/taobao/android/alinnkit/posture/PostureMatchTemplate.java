// Stand-in for the on-device inference SDK (outside code that no registry serves): PostureMatchTemplate, with only what the app calls.
package com.taobao.android.alinnkit.posture;

public class PostureMatchTemplate {
}
