/*
 * Looks up resource ids at runtime by name in the app's own package, for code that knows a
 * resource only by its name as a string. Each getter passes the name and a type string to
 * Resources.getIdentifier, with getResTypeName choosing the type string from the int type
 * constants. A lookup that returns 0 throws a RuntimeException, so a missing name fails at once
 * rather than handing back an invalid id. getResId takes the type code as a parameter, while the
 * other getters each fix one.
 */
package com.elladex.base.utils;

import android.content.Context;

public class ResIdUtil {

    /**
     * Type codes run consecutively from 0 (Layout) to 10 (Anim). Each is mapped to its resource
     * type name by getResTypeName, so adding a type needs both a constant and a switch case.
     */
    public static final int Layout = 0;
    /**
     * Inside this class, the simple name String in an expression means this int constant rather
     * than java.lang.String. Static calls such as String.valueOf would therefore need the full
     * java.lang.String name, while declarations still read String as the type.
     */
    public static final int String = 1;
    public static final int Raw = 2;
    public static final int Color = Raw + 1;
    public static final int Style = Color + 1;
    public static final int Dimen = Style + 1;
    public static final int Xml = Dimen + 1;
    public static final int Attr = Xml + 1;
    public static final int Id = Attr + 1;
    public static final int Drawable = Id + 1;
    public static final int Anim = Drawable + 1;

    private static final String sString = "string";
    private static final String sLayout = "layout";
    private static final String sRaw = "raw";
    private static final String sColor = "color";
    private static final String sXml = "xml";
    private static final String sAttr = "attr";
    private static final String sId = "id";
    private static final String sAnim = "anim";
    private static final String sStyle = "style";
    private static final String sDimen = "dimen";
    private static final String sDrawable = "drawable";

    public static int getResId(Context context, String name, int resId) {
        // An unknown type code throws from getResTypeName before the lookup. A bare name is
        // resolved in the package returned by the context's getPackageName, and a name with no
        // match yields 0 and the exception below.
        int id = context.getResources().getIdentifier(name, getResTypeName(resId),
                context.getPackageName());
        if (id == 0) {
            throw new RuntimeException("app exception,this error is resId = 0");
        }
        return id;
    }

    /**
     * Same steps as getResId with the type fixed; for example, getLayoutId(ctx, "main") looks up
     * layout main in ctx's package.
     */
    public static int getLayoutId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Layout),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getStringId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(String),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getRawId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Raw),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getColorId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Color),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getStyleId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Style),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getDimenId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Dimen),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getXmlId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Xml),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getAnimId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Anim),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getAttrId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Attr),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Id),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    public static int getDrawableId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, getResTypeName(Drawable),
                context.getPackageName());
        if (id == 0)
            throw new RuntimeException("app exception,this error is resId = 0");
        return id;
    }

    /**
     * Maps a type code to the type segment that getIdentifier expects. Codes outside 0 to 10 throw
     * rather than returning null, so callers never pass a null type.
     */
    private static String getResTypeName(int resType) {
        String name = null;
        switch (resType) {
            case Layout:
                name = sLayout;
                break;
            case String:
                name = sString;
                break;
            case Raw:
                name = sRaw;
                break;
            case Color:
                name = sColor;
                break;
            case Style:
                name = sStyle;
                break;
            case Dimen:
                name = sDimen;
                break;
            case Xml:
                name = sXml;
                break;
            case Attr:
                name = sAttr;
                break;
            case Id:
                name = sId;
                break;
            case Drawable:
                name = sDrawable;
                break;
            case Anim:
                name = sAnim;
                break;
            default:
                throw new RuntimeException("ResType资源类型不正确,");
        }
        return name;
    }
}
