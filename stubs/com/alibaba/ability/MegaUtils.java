package com.alibaba.ability;

/** Stand-in for the container ability SDK SDK: MegaUtils, with what the app calls. */
public class MegaUtils {
}
