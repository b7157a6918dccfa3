/*
 * Runs a schedule task that hands its work to a client module chosen by the context's business
 * code. valid checks the customer_task_enable switch and the URL, realExcute checks login and
 * looks up the module through LazScheduleExpression, and workThread lets the context's params
 * choose the thread.
 */
package com.zalnotra.android.compat.schedule.task.customer;

import android.text.TextUtils;

import com.zalnotra.android.compat.schedule.config.LazScheduleSwitchCenter;
import com.zalnotra.android.compat.schedule.parser.client.LazSchedulModule;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.compat.schedule.task.LazScheduleTask;
import com.zalnotra.android.provider.login.LazAccountProvider;

public class LazScheduleCustomerTask extends LazScheduleTask<LazScheduleCustomerTaskContext> {

    public LazScheduleCustomerTask(String id, LazScheduleCustomerTaskContext context){
        super(id, context);
    }

    @Override
    public void realExcute(String url, Object... params) {
        // The login check applies whenever the task needs login; with no account id the task ends
        // here.
        if (taskContext != null && taskContext.needLogin && TextUtils.isEmpty(LazAccountProvider.getInstance().getId())) {
            return;
        }

        if (TextUtils.isEmpty(taskContext.bizCode)) {
            return;
        }
        // The module is looked up on every call from bizCode; when the lookup returns null, the
        // call does nothing.
        LazSchedulModule module = LazScheduleExpression.getClientModule(taskContext.bizCode);
        if (module != null) {
            module.customerTask(this, url, params);
        }
    }

    @Override
    public boolean valid(String url, Object... params) {
        // Every condition must hold, so a URL containing laz_schedule=0 or hybird=1 opts out even
        // with the switch on, e.g. "page?laz_schedule=0" gives false.
        return taskContext != null && LazScheduleSwitchCenter.isSwitchOpen("customer_task_enable")
                && !TextUtils.isEmpty(url) && !url.contains("laz_schedule=0") && !url.contains("hybird=1");
    }

    @Override
    public String workThread() {
        // A non-empty workThread entry in params overrides the base class choice; otherwise the
        // parent's default is returned.
        if (taskContext != null && taskContext.params != null && !TextUtils.isEmpty(taskContext.params.getString("workThread"))) {
            return taskContext.params.getString("workThread");
        }
        return super.workThread();
    }
}
