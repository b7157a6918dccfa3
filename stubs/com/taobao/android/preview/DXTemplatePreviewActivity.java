// Stand-in for a UI kit SDK (outside code that no registry serves): DXTemplatePreviewActivity, with only what the app calls.
package com.taobao.android.preview;

public interface DXTemplatePreviewActivity {
    public interface DXPreviewInterface {
        void previewEngineDidInitialized(Object engine);
    }
}
