/*
 * Keeps one shared list of keyword rules, each pairing keys with image URLs, parsed from the JSON
 * text that MessageConfig supplies. loadConfig builds the list and then starts an asynchronous
 * fetch for every URL. Each fetched image is shrunk to 15dp square and appended to the bitmap list
 * of its own rule. matchBitmaps returns the loaded images of the first rule whose key occurs in a
 * message, so a match made before the fetches finish finds no images for that rule.
 */
package belrilin;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zalnotra.msg.ui.component.belrilin.BelriLinConfigInfo;
import com.zalnotra.msg.ui.util.MessageConfig;
import com.taobao.message.opensdk.util.BitmapUtil;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * emoji雨的配置信息管理者，即需要匹配key的图标
 */
public class BelriLinConfigManager {
    /**
     * 实例
     */
	public static BelriLinConfigManager instance;
	
	/**
	 * emoji雨配置信息
	 */
	public List<BelriLinConfigInfo> configs;
	
	/**
	 * 获取单例
	 * @return emoji雨的配置信息管理者
	 */
	public static BelriLinConfigManager getInstance() {
		// Created lazily; the second null check inside the class lock keeps two threads that both
		// saw null from building two managers.
		if (instance == null) {
			synchronized (BelriLinConfigManager.class) {
				if (instance == null) {
					instance = new BelriLinConfigManager();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 加载配置信息
	 */
	public final void loadConfig() {
		// Loading runs only while configs is null or empty, so once any rule is parsed, later
		// calls, reload included, do nothing.
		if (this.configs != null && !this.configs.isEmpty() ) {
			return;
		}
		
		String configContent = MessageConfig.getBelriLinConfig();
        if (TextUtils.isEmpty(configContent)) {
            return;
        }
        
        try {
            // Expected shape: an object with a "config" array whose entries hold "key" and "url"
            // arrays; a missing or empty array leaves configs untouched.
            JSONObject jsonObject =  new JSONObject(configContent);
            JSONArray jsonArray = jsonObject.optJSONArray("config");
            if(jsonArray != null && jsonArray.length() > 0){
            	this.configs = new ArrayList<BelriLinConfigInfo>();
            	for (int i = 0; i < jsonArray.length(); i++) {
            		// An entry that is not a JSON object throws here; the catch below keeps the
            		// rules added so far and skips all image loading.
            		JSONObject obj = jsonArray.getJSONObject(i);
            		if(obj != null){
            			final JSONArray keys = obj.optJSONArray("key");
            			final JSONArray urls = obj.optJSONArray("url");
            			BelriLinConfigInfo config = new BelriLinConfigInfo(keys,urls);
            			this.configs.add(config);
            		}
            		
				}
            }
            
            //load the bitmaps
            if (this.configs == null || this.configs.isEmpty()) {
				return;
			}
            
            for(int i = 0;i<this.configs.size();i++){
            	List<String> urls = this.configs.get(i).getUrls();
            	if(urls == null || urls.isEmpty()){
            		continue;
            	}
            	for(int j = 0;j<urls.size();j++){
            		// Copies the rule index into a final local so the listener, which may run
            		// after the loop has moved on, appends to the right rule.
            		final int position = i;
            		Phenix.instance().load(urls.get(j))
	                .releasableDrawable(true)
	                .failListener(new IPhenixListener<FailPhenixEvent>() {
	                    @Override
	                    public boolean onHappen(FailPhenixEvent event) {
	                        return false;
	                    }
	                })
	                .succListener(new IPhenixListener<SuccPhenixEvent>() {
	                    @Override
	                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
	                        // Intermediate frames and empty results are consumed without storing,
	                        // so each URL adds at most one bitmap.
	                        if (succPhenixEvent.getDrawable() == null || succPhenixEvent.isIntermediate()) {
	                        	return true;
	                        }
	                        Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
	                        if (bitmap != null) {
	                        	// The list is created on the first successful fetch, so a rule
	                        	// whose URLs all fail keeps a null list; images are added in
	                        	// completion order, not URL order.
	                        	if(getConfigs(BelriLinConfigManager.this).get(position).getBitmaps() == null){
	                        		getConfigs(BelriLinConfigManager.this).get(position).setBitmaps(new ArrayList<Bitmap>());
	                        	}
	                            getConfigs(BelriLinConfigManager.this).get(position).getBitmaps().add(BitmapUtil.zoomBitmap(bitmap, DisplayUtil.dip2px(15.0F), DisplayUtil.dip2px(15.0F)));
	                        }
	                        return true;
	                    }
	                })
	                .fetch();
            	}
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * 获取 emoji雨的配置信息
	 * @param ins emoji雨的配置信息管理者
	 * @return emoji雨的配置信息
	 */
	public static List<BelriLinConfigInfo> getConfigs(BelriLinConfigManager ins) {
		return ins.configs;
	}
	
	/**
	 * 消息是否匹配配置的Key
	 * @param content 消息
	 * @return emoji图标列表
	 */
	public List<Bitmap> matchBitmaps(String content){
		// Returns null before any config is loaded and an empty list when nothing matches; content
		// must not be null.
		if(this.configs == null){
			return null;
		}
		
		List<Bitmap> mathcedBitmap = new ArrayList<Bitmap>();
		
		boolean match = false;
		for(int i = 0;i<this.configs.size();i++){
			BelriLinConfigInfo info = this.configs.get(i);
			List<String> keys = info.getKeys();
			if(keys == null || keys.isEmpty()){
				continue;
			}
			for(int j = 0;j<keys.size();j++){
				String key = keys.get(j);
				// A case-insensitive substring test screens each key before its pattern runs; keys
				// without a pattern map, or rules whose images have not loaded, are passed over.
				if(!content.toLowerCase().contains(key.toLowerCase())){
					continue;
				}
				if(info.getPatternMaps() != null){
					Pattern pattern = info.getPatternMaps().get(key);
					if(pattern.matcher(content.toLowerCase()).find()){
						if(info.getBitmaps() == null){
							continue;
						}
						mathcedBitmap.addAll(info.getBitmaps());
						match = true;
						break;
					}
				}
			}
			
			// Example: rule A with key "hb", rule B with key "cake", message "Happy HB"; the
			// lowercased text contains "hb", and if A's pattern also finds it, A's images are
			// returned and B is never checked.
			if(match){
				return mathcedBitmap;
			}
		}
		
		return mathcedBitmap;
	}
	
	/**
	 * 重新加载配置信息
	 */
	public void reload(){
		loadConfig();
	}
}
