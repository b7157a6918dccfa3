package com.zalnotra.msg.ui.component.messageflow.message;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息内容转化成 map 的 两个方法完成， pojo内容对象需要实现这个接口
 * 自定义卡片类型需要实现这个接口
 */
public interface RichMessageContentInterface {

    /**
     * pojo 转 Map
     * @return
     */
    public HashMap<String,Object> toMap(HashMap<String,Object> map);

    /**
     * 将map转化成pojo对象
     * @param map
     * @return
     */
    public RichMessageContentInterface fromMap(Map<String,Object> map);
}
