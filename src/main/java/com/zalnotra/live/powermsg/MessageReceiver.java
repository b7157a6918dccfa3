package com.zalnotra.live.powermsg;

/**
 * The message receiver as callers see it: listeners for pushed topic messages come and go here.
 */
public interface MessageReceiver {

    void registerListener(MessageReceiverImpl.OnPowerMessageListener listener);

    void unregisterListener(MessageReceiverImpl.OnPowerMessageListener listener);
}
