// Stand-in for the mobile IM widget SDK (outside code that no registry serves): IImageEffect, with only what the app calls.
package com.alibaba.mobileim.fundamental.widget.image.load;

public interface IImageEffect {
}
