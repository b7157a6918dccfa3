package com.zalnotra.android.videoproduction.missing;

import com.taobao.taopai.business.project.Project;

/**
 * Project edits in the form the recorder screens call them.
 */
public class ProjectCompat {
    /** The project's video size is its document's canvas. */
    public static void setVideoSize(Project project, int width, int height) {
        project.getDocument().setCanvasSize(width, height);
    }
}
