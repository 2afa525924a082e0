/*
 * Applies a theme resource to a view by resource name. loadResourceToView picks the name for the
 * theme index, and loadResByView resolves it in the app's own package. It then sets a drawable or
 * a color depending on the view type. A name with no matching resource resolves to identifier 0,
 * so the view keeps its current look.
 */
package com.elladex.ezviewer.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.KLog;

/**
 * 主题相关工具类
 */
public class ThemeUtil {
	private final static boolean debug = true;

	/**
	 * Theme indexes accepted by loadResourceToView; any other value behaves like DEFAULT_THEME.
	 */
	public static final int DEFAULT_THEME = 0;
	public static final int THEME_1 = 1;

	/**
	 * Resource type names as passed to Resources.getIdentifier; only the drawable and color ones
	 * are used here.
	 */
	public static final String sDrawable = "drawable";
	public static final String sId = "id";
	public static final String sAnim = "anim";
	public static final String sAttr = "attr";
	public static final String sColor = "color";
	public static final String sDimen = "dimen";
	public static final String sLayout = "layout";
	public static final String sString = "string";
	public static final String sStyle = "style";
	public final static String sRaw = "raw";
	public final static String sXml = "xml";

	/**
	 * For THEME_1 the key gets an "_1" suffix, so key "title_bg" resolves "title_bg_1", with no
	 * fallback to the base key if that resource is missing.
	 */
	public static void loadResourceToView(Context context, String oringKey, View v, int index) {
		KLog.i(debug);

		String pkgName = context.getPackageName();
		switch (index) {
		case DEFAULT_THEME:
			loadResByView(context, pkgName, oringKey, v);
			break;
		case THEME_1:
			loadResByView(context, pkgName, oringKey + "_" + index, v);
			break;

		default:
			loadResByView(context, pkgName, oringKey, v);
			break;
		}
	}

	private static void loadResByView(Context context, String pkgName, String key, View v) {
		if (context == null) {
			System.err.println("context == null");
			return;
		}

		if (v == null) {
			System.err.println("view==null");
			return;
		}

		Resources rs = context.getResources();

		// 加载图片
		if (v instanceof ImageView) {
			Drawable d = loadThemeDrawable(rs, pkgName, key);
			if (d == null) {
				return;
			}
			((ImageView) v).setImageDrawable(d);
		}
		// 加载ImageButton
		else if (v instanceof ImageButton) {
			Drawable d = loadThemeDrawable(rs, pkgName, key);

			if (d == null) {
				return;
			}
			((ImageButton) v).setBackgroundDrawable(d);

		}
		// 加载TextView
		else if (v instanceof TextView) {
			// A color resource whose value is 0 (fully transparent) looks the same as a missing
			// one here, so it is never applied.
			int color = loadThemeColor(rs, pkgName, key);
			if (color == 0) {
				return;
			}
			((TextView) v).setTextColor(color);
		}
		// 加载普通View
		else {
			int color = loadThemeColor(rs, pkgName, key);

			if (color == 0) {
				return;
			}
			v.setBackgroundColor(color);
		}

		return;
	}

	/**
	 * Returns null when the name is not a drawable in pkgName or getDrawable throws
	 * NotFoundException, which is printed rather than rethrown.
	 */
	private static Drawable loadThemeDrawable(Resources rs, String pkgName, String key) {
		int res;
		Drawable icon = null;
		try {
			res = rs.getIdentifier(key, sDrawable, pkgName);
			if (res != 0) {
				icon = rs.getDrawable(res);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		KLog.i(debug, KLog.wrapKeyValue("icon", icon));
		return icon;
	}

	/**
	 * Same lookup for colors, returning 0 on a missing name or NotFoundException.
	 */
	private static int loadThemeColor(Resources rs, String pkgName, String key) {
		int res;
		int color = 0;
		try {
			res = rs.getIdentifier(key, sColor, pkgName);
			if (res != 0) {
				color = rs.getColor(res);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		KLog.i(debug, KLog.wrapKeyValue("color", color));
		return color;

	}

}
