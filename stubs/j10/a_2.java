// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the base of the
// expression data parsers registered with the engine.
package j10;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;

public abstract class a_2 implements IDXDataParser {
    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext);
}
