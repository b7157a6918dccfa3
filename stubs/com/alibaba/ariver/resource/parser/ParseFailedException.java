package com.alibaba.ariver.resource.parser;

/** Stand-in for the mini-app container kernel (ariver) SDK: ParseFailedException, with what the app calls. */
public class ParseFailedException {
    public Object getCode() {
        return null;
    }
    public void getMessage() {
    }
    public ParseContext getParseContext() {
        return null;
    }
}
