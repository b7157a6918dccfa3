/*
 * Checks how an execution task runs a callable and reports to its listeners: on success it returns
 * the value and each listener gets method a and then result with that value, in that order; when
 * the callable throws, runTask returns null and no listener is called.
 */
package task.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.efs.sdk.base.a.h.a.b_2;
import com.efs.sdk.base.a.h.a.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExecutionTaskTest {

    /**
     * Each entry records which callback fired and with what value, so the call order can be
     * compared as one list.
     */
    private final List<String> seen = new ArrayList<>();

    private final b_2<String> listener = new b_2<String>() {
        @Override
        public void a(c_2<String> task, String result) {
            seen.add("done:" + result);
        }

        @Override
        public void result(String result) {
            seen.add("result:" + result);
        }
    };

    @Test
    public void listenersHearTheResultInOrder() {
        // The lambda is the task's work, and its return value is what runTask is expected to hand
        // back.
        ExecutionTask<String> task = new ExecutionTask<>(() -> "ok");
        task.addListeners(Collections.singletonList(listener));
        assertEquals("ok", task.runTask());
        assertEquals(List.of("done:ok", "result:ok"), seen);
    }

    @Test
    public void aFailingTaskGivesNullAndNoListenerCall() {
        // The exception must stay inside runTask, since the test expects null rather than a thrown
        // failure.
        ExecutionTask<String> task = new ExecutionTask<>(() -> {
            throw new IllegalStateException("boom");
        });
        task.addListeners(Collections.singletonList(listener));
        assertNull(task.runTask());
        assertEquals(0, seen.size());
    }
}
