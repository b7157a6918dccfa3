package com.tmall.wireless.disguiser.charles.console;

public interface IEventConsole {
}
