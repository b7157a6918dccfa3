/*
 * Converts between page frame names ("priArea", "pubArea", "priTool", with anything else treated
 * as default) and the Type enum, where each frame has a main constant and a secondary "2" constant
 * chosen by isMain. type2Str folds both variants to one name, so str2Type(type2Str(t), isMain)
 * gives back t only when isMain matches the variant t came from; the isPri, isPub and isTool
 * helpers test a name or type against these groups.
 */
package com.alibaba.garbero.kit.api.model;

/**
 * 页面框架类型
 * 分别是私域页面（pri），广场页(pub)，丝带(tool)，普通页面(default)
 */
public class FrameType {

    public enum Type{
        PriArea,PriArea2,PubArea,PubArea2,Default,Default2,PriTool,PriTool2
    }

    /**
     * A null type, Default or Default2 all yield "default".
     */
    public static String type2Str(Type type){
        String str;
        if(Type.PriArea == type || Type.PriArea2 == type){
            str = "priArea";
        }else if(Type.PubArea == type || Type.PubArea2 == type){
            str = "pubArea";
        }else if(Type.PriTool == type || Type.PriTool2 == type){
            str = "priTool";
        }else{
            str = "default";
        }
        return str;
    }


    /**
     * Matching is case-sensitive; a null or unrecognised name such as "foo" with isMain false
     * falls through to Default2.
     */
    public static Type str2Type(String frameName, boolean isMain){
        Type type;
        if("priArea".equals(frameName)){
            if(isMain){
                type = Type.PriArea;
            }else{
                type = Type.PriArea2;
            }
        }else if("pubArea".equals(frameName)){
            if(isMain){
                type = Type.PubArea;
            }else {
                type = Type.PubArea2;
            }
        }else if("priTool".equals(frameName)){
            if(isMain){
                type = Type.PriTool;
            }else{
                type = Type.PriTool2;
            }
        }else{
            if(isMain){
                type = Type.Default;
            }else{
                type = Type.Default2;
            }
        }
        return type;
    }

    public static boolean isPri(Type type){
        if(type == Type.PriArea || type == Type.PriTool || type == Type.PriArea2 || type == Type.PriTool2){
            return true;
        }
        return false;
    }

    /**
     * Only "priArea" counts here, whereas isPri(Type) also counts PriTool and PriTool2.
     */
    public static boolean isPri(String frameName){
        if("priArea".equals(frameName)){
            return true;
        }
        return false;
    }

    public static boolean isPub(String frameName){
        if("pubArea".equals(frameName)){
            return true;
        }
        return false;
    }

    public static boolean isTool(String frameName){
        if("priTool".equals(frameName)){
            return true;
        }
        return false;
    }
}
