// Stand-in for the on-device inference SDK (outside code that no registry serves): PostureMatchTemplate, with only what the app calls.
// It holds the template's data as given.
package com.taobao.android.alinnkit.posture;

public class PostureMatchTemplate {
    private final byte[] data;

    public PostureMatchTemplate(byte[] data) { this.data = data; }

    public byte[] getData() { return data; }
}
