// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): runs one task when the app holds
// the permissions and another when it doesn't. It asks the user nothing.
package android.taobao.windvane.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionProposer {
    public static PermissionTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionTask(context, permissions);
    }

    public static class PermissionTask {
        private final Context context;
        private final String[] permissions;
        private String rationale;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionTask setRationalStr(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public PermissionTask setTaskOnPermissionGranted(Runnable task) {
            this.onGranted = task;
            return this;
        }

        public PermissionTask setTaskOnPermissionDenied(Runnable task) {
            this.onDenied = task;
            return this;
        }

        public void execute() {
            boolean granted = true;
            for (String p : permissions) {
                if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            Runnable task = granted ? onGranted : onDenied;
            if (task != null) {
                task.run();
            }
        }
    }
}
