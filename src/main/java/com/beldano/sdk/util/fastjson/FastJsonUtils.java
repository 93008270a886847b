package com.beldano.sdk.util.fastjson;

import com.alibaba.fastjson.JSON;
import com.beldano.sdk.util.LogTool;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON through fastjson. Bad JSON gives null instead of an exception.
 */
public class FastJsonUtils {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T toObj(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogTool.e(e);
            return null;
        }
    }

    /**
     * The list is always an ArrayList (callers cast to it), or null for empty or bad JSON.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(json, clazz);
            if (list == null || list instanceof ArrayList) return list;
            return new ArrayList<>(list);
        } catch (Exception e) {
            LogTool.e(e);
            return null;
        }
    }
}
