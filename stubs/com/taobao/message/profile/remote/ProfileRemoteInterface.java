// Stand-in for the messaging SDK (outside code that no registry serves): ProfileRemoteInterface, with only what the app calls.
package com.taobao.message.profile.remote;

public interface ProfileRemoteInterface {
}
