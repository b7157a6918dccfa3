/*
 * Records how far the receiver has read in a session. The task's body must be an
 * UpdateReceiveMessageReadStatusBody. Its sid finds the session in the SessionDatasource of the
 * logged-in account, its offset is written into that session's ext map, and the session is saved
 * back. A missing body, an unknown session or a failed save ends with onError.
 */
package com.taobao.message.ripple.sync.task;

import com.taobao.message.common.code.Code;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.protocol.body.UpdateReceiveMessageReadStatusBody;
import com.taobao.message.sync.common.TaskContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateReceiveMessageReadStatusTask extends BaseMessageSyncTask{
    @Override
    public void execute(TaskContext context) {
        if(data != null && data.bodyEntity instanceof UpdateReceiveMessageReadStatusBody) {
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            SessionDatasource datasource = DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
            List<Code> codes = new ArrayList<>();
            codes.add(new Code(((UpdateReceiveMessageReadStatusBody)data.bodyEntity).sid));
            // The lookup here and the save below both pass a null call context.
            List<SessionModel> models = datasource.getSessionsWithCodeList(codes, null);
            if(models != null && !models.isEmpty()){
                // Only the first session returned gets the offset, although the whole list is
                // saved below.
                SessionModel model = models.get(0);
                Map<String, String > extMap = model.getExt();
                if(extMap == null){
                    extMap = new HashMap<>();
                    model.setExt(extMap);
                }
                // The offset is stored in its string form under getOffsetKey() and replaces any
                // earlier value for that key; for example, offset 42 is stored as "42".
                extMap.put(getOffsetKey(), String.valueOf(((UpdateReceiveMessageReadStatusBody)data.bodyEntity).offset));
                DBDataResult result = datasource.addSessions(models, true, null);
                if(result != null && result.success) {
                    context.onComplete();
                }else{
                    context.onError();
                }
            }else {
                context.onError();
            }
        }else{
            context.onError();
        }
    }

    /**
     * A subclass that overrides this changes the ext key that execute writes.
     */
    public String getOffsetKey(){
        return "receiveOffset";
    }
}
