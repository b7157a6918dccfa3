// Stand-in for the Slide config SDK (outside code that no registry serves): SlideSubscriber, with only what the app calls.
package com.taobao.slide.api;

public class SlideSubscriber {
}
