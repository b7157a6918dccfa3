package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: PackageParseUtils, with what the app calls. */
public class PackageParseUtils {
    public static void fastReadTarIntoMemory(Map<String, Resource> map, Object arg, ParseContext parseContext) {
    }
}
