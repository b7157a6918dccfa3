package com.alibaba.ariver.tools.core.permission;

/** Stand-in for the mini-app container kernel (ariver) SDK: Role, with what the app calls. */
public class Role {
}
