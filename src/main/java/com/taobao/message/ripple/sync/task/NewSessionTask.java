/*
 * Stores one session delivered by sync and announces the stored row. The body of the task's
 * protocol data must be a SessionModel. It is written through the SessionDatasource of the
 * logged-in account and read back by its session code. The row read back, not the incoming model,
 * is posted as a session-update event. Any failed step ends with onError instead of onComplete.
 */
package com.taobao.message.ripple.sync.task;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.sync.common.TaskContext;

import java.util.ArrayList;
import java.util.List;

public class NewSessionTask extends BaseMessageSyncTask{

    @Override
    public void execute(TaskContext context) {
        SessionModel sessionModel = this.data.bodyEntity instanceof SessionModel ? (SessionModel)this.data.bodyEntity : null;
        if(sessionModel != null){
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            List<SessionModel> sessionModels = new ArrayList<>();
            sessionModels.add(sessionModel);
            CallContext callContext = CallContext.obtain(identifier);
            // The session is passed as a one-element list, so the loop below collects exactly one
            // code.
            DBDataResult result = DataSourceManager.getInstance().get(SessionDatasource.class, identifier).addSessions(sessionModels, false, callContext);
            if(result != null && result.success){
                List<Code> codes = new ArrayList<>();
                for(SessionModel model : sessionModels){
                    codes.add(model.getSessionCode());
                }
                // Reading the row back gives listeners the session as the datasource holds it
                // after the write, which can differ from the model as received.
                List<SessionModel> finalSession = DataSourceManager.getInstance().get(SessionDatasource.class, identifier).getSessionsWithCodeList(codes, callContext);
                // The event is posted only when the read-back returns exactly one session. Zero or
                // several rows throw in debug builds, and otherwise report an error on the
                // context.
                if(finalSession != null && finalSession.size() ==1 ) {
                    Event event = new Event();
                    event.type = EventType.SessionChangedTypeUpdate.name();
                    event.name = "updateSessionFromSync";
                    event.content = finalSession.get(0);
                    DataSourceManager.getInstance().get(SessionDatasource.class, identifier).postEvent(event);
                }else{
                    if(Env.isDebug()){
                        // The message includes the returned list, or "null", to show what the
                        // query produced.
                        throw new IllegalStateException("query session = " +(finalSession == null ? "null" : finalSession.toString()));
                    }
                    context.onError();
                    // Returning here stops onComplete below from also being called after onError.
                    return;
                }
                context.onComplete();
            }else{
                context.onError();
            }
        }else {
            context.onError();
        }
    }
}
