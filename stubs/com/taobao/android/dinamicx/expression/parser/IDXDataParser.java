// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): IDXDataParser, with only what the app calls.
package com.taobao.android.dinamicx.expression.parser;

public interface IDXDataParser {
}
