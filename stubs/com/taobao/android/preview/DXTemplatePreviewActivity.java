// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXTemplatePreviewActivity, with only what the app calls.
package com.taobao.android.preview;

public class DXTemplatePreviewActivity extends android.app.Activity {
    public interface DXPreviewInterface {
        default void previewEngineDidInitialized(com.taobao.android.dinamicx.o0_2 engine) { }
    }
}
