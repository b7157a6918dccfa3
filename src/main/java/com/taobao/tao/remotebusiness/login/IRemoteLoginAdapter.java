package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

/**
 * A login the gateway layer can also tell that the session has gone invalid.
 */
public interface IRemoteLoginAdapter extends IRemoteLogin {
    void setSessionInvalid(Bundle extra);
}
