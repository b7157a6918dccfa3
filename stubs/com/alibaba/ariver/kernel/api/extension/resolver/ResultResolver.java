package com.alibaba.ariver.kernel.api.extension.resolver;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResultResolver, with what the app calls. */
public class ResultResolver {
    public static final String POSITIVE_RESOLVER = "positive_resolver";
}
