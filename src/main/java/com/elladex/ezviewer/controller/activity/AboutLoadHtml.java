/*
 * Shows one help page in a WebView, chosen by the "ezHelp" intent extra and the device language.
 * main() calls initData, initViews and loadHtml in that order. initData reads the page index and
 * builds two maps keyed by language from HelpHTMLBean entries of the form "lang|assetFolder|url".
 * loadHtml picks a base URL from those maps and then appends the page name.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.LanguageEnvUtils;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.http.bean.HelpHTMLBean;
import com.psv.mobile.phone.R;

import java.util.HashMap;
import java.util.Map;

public class AboutLoadHtml extends FragActBase {
    private static final boolean debug = true;

  
	WebView mWebView;
	TextView tvTitle;

	/**
	 * Base URL of the chosen help folder, without a trailing slash.
	 */
	private String sPath;

	private Map languageHtmlPathMap;
	private Map helpFileNameMap;

	/**
	 * helpItem holds page file names and helpItemName holds titles; both are indexed by
	 * helpItemId.
	 */
	private String[] helpItem;
	private String[] helpItemName;
	private int helpItemId;
	private String[] helpHtml;

	@Override
	public void setSubClassContext() {
	}

	void clickBack() {
		finish();
	}

	void main() {
		initData();
		initViews();
		loadHtml();
	}

	private void initViews() {
		try {
			// Any exception, such as index -1 when the extra is missing, is ignored and the title
			// keeps its layout text.
			tvTitle.setText(helpItemName[helpItemId]);
		} catch (Exception e) {

		}
	}

	private void initData() {
		Intent intent = getIntent();
		// Defaults to -1 when the intent has no "ezHelp" extra.
		helpItemId = intent.getIntExtra("ezHelp", -1);
		helpItem = getResources().getStringArray(R.array.helpItem);
		helpItemName = getResources().getStringArray(R.array.helpItemName);

		HelpHTMLBean helpHtmlBean = new HelpHTMLBean();
		helpHtml = helpHtmlBean.getHelpHtmlSum();
		languageHtmlPathMap = new HashMap();
		helpFileNameMap = new HashMap();
		for (int i = 0; i < helpHtml.length; i++) {
			// Example: "xx|dirX|urlX" maps "xx" to "urlX" and to "dirX". A later entry for the
			// same language replaces an earlier one, and an entry with fewer than three parts
			// throws.
			String[] tempLanguageHtmlPath = helpHtml[i].split("\\|");
			languageHtmlPathMap.put(tempLanguageHtmlPath[0],
					tempLanguageHtmlPath[2]);
			helpFileNameMap.put(tempLanguageHtmlPath[0],
					tempLanguageHtmlPath[1]);
		}
	}

	@Override
	public void refreshUI() {
	}

	@Override
	public void iniTheme() {
		
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
	}

	/**
	 * 加载帮助文档，英文，中文有无需要修改代码在这儿
	 */
	public void loadHtml() {

		WebSettings webSet = mWebView.getSettings();
		// 设置滚动条
		mWebView.setVerticalScrollbarOverlay(true);
		// 使用JavaScript
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 不要全屏展示
		mWebView.getSettings().setLoadWithOverviewMode(false);
		webSet.setSupportZoom(false);
		webSet.setBuiltInZoomControls(false);
		// 编码采用UTF-8，中文不会乱码
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		String sFileNames[] = null;
		String language = LanguageEnvUtils.getLanguage(mContext);
		if (debug)
			KLog.i(debug, KLog.wrapKeyValue("language", language));
		// The asset folder for the language is listed only to check that it holds files; a failure
		// leaves sFileNames null.
		if (null != helpFileNameMap.get(language)) {
			try {
				sFileNames = this.getAssets().list(
						helpFileNameMap.get(language).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/* 如果语言是中文 且配置了中文帮助就按照配置显示中文帮助 */
		if (language.equalsIgnoreCase("zh")
				&& CustomApplication.getInstance().mCurrentSetting.isContainChinese
				&& sFileNames != null && sFileNames.length > 0) {
			// Chinese uses the fixed html_zh folder only when the setting allows it and the
			// language's asset folder lists files.
			sPath = "file:///android_asset/html_zh";
		} else if (languageHtmlPathMap.get(language) == null
				|| languageHtmlPathMap.get(language).toString().isEmpty()
				|| sFileNames == null || sFileNames.length <= 0) {
			/* 默认加载英文帮助 */
			sPath = "file:///android_asset/html_en";
		} else {
			// Reached only when the language has a non-empty URL and its folder lists at least one
			// file; a language with no map entry falls back to html_en.
			sPath = languageHtmlPathMap.get(language).toString();
		}
		if (debug)
			KLog.d(debug, KLog.wrapKeyValue("sPath", sPath));
		// The page URL is base + "/" + helpItem[index] + ".html"; an index of -1 throws here
		// because there is no helpItem[-1].
		mWebView.loadUrl(sPath + "/" + helpItem[helpItemId] + ".html");
	}

	/**
	 * 网络数据返回
	 */
	@Override
	public void onEventMainThread(APIMessage msg) {
	}
}
