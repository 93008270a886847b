/*
 * Resolves resource ids by type and name at run time instead of through a compiled R class,
 * caching each lookup under the key "type_name". For example, getLayoutId(ctx, "aw_login") caches
 * its result under "layout_aw_login". All typed getters go through getIdByName except the
 * styleable pair, which read fields of the package's R$styleable class by reflection and return a
 * fallback when the field is absent.
 */
package com.beldano.sdk.util;

import android.content.Context;
import android.content.res.Resources;

import com.beldano.sdk.AwSDKManage;

import java.util.HashMap;

public class ResourceUtil {

    /**
     * The map is shared by all callers for the life of the process, and entries are never removed.
     */
    private static final HashMap<String,Integer> idMap = new HashMap<>();

    private static int getIdByName(Context context, String className, String name) {
        String key = className +"_"+name;

        if (!Kits.Empty.check(idMap) && idMap.containsKey(key)){
            Integer value = idMap.get(key);
            if (value != null)
                return value;
        }

        Resources resources;
        // When the given context is destroyed or has no resources, lookup falls back to
        // AwSDKManage.mActivity's resources, but the package name still comes from the given
        // context.
        if (!ContextUtil.isDestroy(context) && context.getResources() != null){
            resources = context.getResources();
        }else {
            resources = AwSDKManage.mActivity.getResources();
        }

        int id =  resources.getIdentifier(name, className, context.getPackageName());

        // getIdentifier returns 0 for an unknown name, and that 0 is cached too, so a missing
        // resource is not looked up again.
        idMap.put(key,id);
        return id;
    }

    public static int getId(Context context,String resName){
        return getIdByName(context,"id",resName);
    }
    public static int getLayoutId(Context context,String resName){
        return getIdByName(context,"layout",resName);
    }
    public static int getStringId(Context context,String resName){
        return getIdByName(context,"string",resName);
    }
    public static int getColorId(Context context,String resName){
        return getIdByName(context,"color",resName);
    }
    public static int getDrawableId(Context context,String resName){
        return getIdByName(context,"drawable",resName);
    }
    public static int getMipmapId(Context context,String resName){
        return getIdByName(context,"mipmap",resName);
    }
    public static int getStyleableId(Context context,String resName){
        // Returns 0 when the field is missing; the field must hold an int index such as
        // "aw_DrawableButton_leftDrawable".
        return (int) getStyleable(context,resName,0);
    }
    public static int[] getStyleableArray(Context context,String resName){
        // Returns an empty array when the field is missing; the field must be the attribute-id
        // array itself.
        return (int[]) getStyleable(context,resName,new int[0]);
    }

    /**
     * Styleables are no resources that getIdentifier finds, but fields of the app's R.styleable:
     * "aw_DrawableButton" holds the attribute ids, "aw_DrawableButton_leftDrawable" an index.
     */
    private static Object getStyleable(Context context, String name, Object missing) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return missing;
        }
    }
    public static int getStyleId(Context context,String resName){
        return getIdByName(context,"style",resName);
    }
    public static int getAttrId(Context context,String resName){
        return getIdByName(context,"attr",resName);
    }
    public static int getAnimId(Context context,String resName){
        return getIdByName(context,"anim",resName);
    }
    public static int getRawId(Context context,String resName){
        return getIdByName(context,"raw",resName);
    }
}
