/*
 * Plain holder of a key, item list, extra values and a cached flag.
 */
package app.canvas;

import java.util.List;
import java.util.Map;

public class CanvasData {
	
	public Map<String,Object> extras;
	
	public List<String> items;
	
	public String key;
	
	public boolean cached;
	
}
