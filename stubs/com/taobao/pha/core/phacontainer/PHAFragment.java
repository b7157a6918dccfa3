package com.taobao.pha.core.phacontainer;

/** Stand-in for the progressive hybrid app container (pha) SDK: PHAFragment, with what the app calls. */
public class PHAFragment {
}
