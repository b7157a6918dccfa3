package com.alibaba.ariver.permission.view;

import android.view.View;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.permission.model.AuthProtocol;
import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: IOpenAuthDialog, with what the app calls. */
public interface IOpenAuthDialog {
    void cancel();
    List<String> getLocalFailScopeList(App app);
    List<String> getSelectedScopeList();
    void setContent(String string, String string2, App app, List<String> list, List<String> list2, List<AuthProtocol> list3, String string3, Map<String, String> map);
    void setOnCloseClickListener(View.OnClickListener onClickListener);
    void setOnConfirmClickListener(View.OnClickListener onClickListener);
    void show();
}
