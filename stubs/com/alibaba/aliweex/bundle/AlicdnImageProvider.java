// Stand-in for the AliWeex engine SDK (outside code that no registry serves): AlicdnImageProvider, with only what the app calls.
package com.alibaba.aliweex.bundle;

public class AlicdnImageProvider {
}
