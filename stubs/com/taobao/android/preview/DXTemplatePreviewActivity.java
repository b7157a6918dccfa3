// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXTemplatePreviewActivity, with only what the app calls.
package com.taobao.android.preview;

public interface DXTemplatePreviewActivity {
    public interface DXPreviewInterface {
        void previewEngineDidInitialized(Object engine);
    }
}
