package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.OfflineResource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import tar.TarStreamReader;

/** Stand-in for the mini-app container kernel (ariver) SDK: PackageParseUtils, with what the app calls. */
public class PackageParseUtils {
    /** Reads the tar file at the given path into the map, keyed by each file's path in the tar. */
    public static void fastReadTarIntoMemory(Map<String, Resource> map, Object arg, ParseContext parseContext) throws IOException {
        try (InputStream in = new FileInputStream(String.valueOf(arg))) {
            readTarStreamIntoMemory(map, new TarStreamReader(in), parseContext);
        }
    }

    public static void readTarStreamIntoMemory(Map<String, Resource> map, TarStreamReader reader, ParseContext parseContext) throws IOException {
        for (TarStreamReader.Entry entry = reader.next(); entry != null; entry = reader.next()) {
            map.put(entry.name, new OfflineResource(entry.name, entry.data));
        }
    }
}
