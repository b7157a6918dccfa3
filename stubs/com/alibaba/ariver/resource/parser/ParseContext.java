package com.alibaba.ariver.resource.parser;

/** Stand-in for the mini-app container kernel (ariver) SDK: ParseContext, with what the app calls. */
public class ParseContext {
    public Object appId;
    public String mainFileName;
    public Object needCache;
    public Object needVerify;
    public Object packagePath;
}
