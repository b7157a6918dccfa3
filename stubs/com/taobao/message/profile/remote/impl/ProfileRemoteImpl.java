// Stand-in for the messaging SDK (outside code that no registry serves): ProfileRemoteImpl, with only what the app calls.
package com.taobao.message.profile.remote.impl;

public class ProfileRemoteImpl implements com.taobao.message.profile.remote.ProfileRemoteInterface {
    public ProfileRemoteImpl(String p0) { }
}
