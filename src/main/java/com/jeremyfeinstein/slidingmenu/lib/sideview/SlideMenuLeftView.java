/*
 * A left side-menu panel whose item taps become event-bus messages, one message constant per menu
 * entry. Each post method posts a ViewMessage with a null payload. The four view fields start
 * empty and are filled by the SlideMenuLeftView_ subclass after its layout is inflated. updateMenu
 * dereferences those fields, so it must run only after they are bound, which the subclass does at
 * the end of its binding step.
 */
package com.jeremyfeinstein.slidingmenu.lib.sideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.LanguageEnvUtils;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.psv.mobile.phone.R;

public class SlideMenuLeftView extends RelativeLayout {

	/**
	 * Target of the "menu_rentou" theme resource applied in applyTheme.
	 */
	View rentouView;

	TextView liveText;

	TextView replayText;

	TextView favoriteText;

	/**
	 * Set by every constructor; updateMenu then uses it.
	 */
	Context context;

	// 获取主题颜色更改样式
	void applyTheme(Context context) {
		KLog.i(true, "Start");
		// The trailing 0 is passed through unchanged to ThemeUtil.
		ThemeUtil.loadResourceToView(context, "menu_rentou", rentouView, 0);
	}

	/**
	 * Relabels first and then applies the theme, and needs liveText, replayText, favoriteText and
	 * rentouView already bound.
	 */
	void updateMenu() {
		applyChineseLabels();
		applyTheme(context);
	}

	// 支持中文字符串的转换；
	private void applyChineseLabels() {

		// Relabelling happens only when the application's current setting marks Chinese as
		// supported; otherwise the layout's own text stays.
		if (CustomApplication.getInstance().mCurrentSetting.isContainChinese) {		//支持中文显示；

			String strema = LanguageEnvUtils.getLanguage(context);

			// All four checks must pass: the language is "zh" and each resource string equals its
			// exact Chinese text, so any other translation of these strings is left untouched.
			if (strema.equalsIgnoreCase("zh") && context.getText(R.string.menu_live).equals("实况") && context.getText(R.string.menu_play_back).equals("回放") && context.getText(R.string.menu_favorites).equals("收藏夹")) {

				// The two-character labels are padded with two full-width spaces; the
				// three-character label below uses pairs of ASCII spaces instead.
				liveText.setText("实　　况");
				replayText.setText("回　　放");
				favoriteText.setText("收  藏  夹");
			}
		}
	}

	public SlideMenuLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SlideMenuLeftView(Context context) {
		super(context);
		this.context = context;
	}

	public SlideMenuLeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 设备管理；
	 */
	void postDeviceManagement() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_DEVIDE_MANAGEMENT, null));
	}

	/**
	 * 事件列表；
	 */
	void postEventList() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_EVENT_LIST, null));
	}

	void postLive() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_LIVE, null));
	}

	void postPlayBack() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_PLAY_BACK, null));
	}

	void postFileManagement() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_FILE_MANAGEMENT, null));
	}

	void postFavorites() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_FAVORITES, null));
	}

	void postAlarm() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_ALARM, null));
	}

	void postSettings() {
		// The settings entry posts the LOCAL_CONFIG constant.
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_LOCAL_CONFIG, null));
	}

	void postCloudAccount() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_CLOUD_ACCOUNT, null));
	}

	void postHelp() {
		EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.APIEVENT_MENU_HELP, null));
	}
}
