package com.alibaba.ariver.resource.parser;

/** Stand-in for the mini-app container kernel (ariver) SDK: ParseFailedException, with what the app calls. */
public class ParseFailedException extends RuntimeException {
    public Object getCode() {
        return null;
    }
    public ParseContext getParseContext() {
        return null;
    }
}
