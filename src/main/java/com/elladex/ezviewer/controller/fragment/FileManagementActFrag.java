/*
 * A fragment that lists captured pictures (.jpg) and recordings (.mp4) whose file names are
 * timestamps, in one of two modes. The time mode shows a sticky-header grid grouped by day. The
 * type mode shows a two-page ViewPager with videos on page 0 and pictures on page 1. initPic and
 * initVideo scan the storage folders into static sorted lists, initData merges and groups them by
 * day, and viewData flattens the groups into the grid adapter's list. Every edit action (select
 * all, delete, share, export, reset) first checks which container is visible and, in type mode,
 * which page is current, then passes the work to that adapter.
 */
package com.elladex.ezviewer.controller.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.view.quickaction.ActionItem;
import com.elladex.base.mvp.view.quickaction.QuickAction;
import com.elladex.base.mvp.view.stickygridheaderslib.StickyGridHeadersGridView;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.FileUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.controller.adapter.FileManagerAdapter;
import com.elladex.ezviewer.controller.adapter.FileManagerPagerAdapter;
import com.elladex.ezviewer.model.db.bean.FileBean;
import com.elladex.ezviewer.model.db.bean.FileTimeGridItem;
import com.elladex.ezviewer.utils.DateTimeUtil;
import com.elladex.ezviewer.utils.ListUtils;
import com.elladex.ezviewer.view.FileManagerPicView;
import com.elladex.ezviewer.view.FileManagerPicView_;
import com.elladex.ezviewer.view.FileManagerVideoView;
import com.elladex.ezviewer.view.FileManagerVideoView_;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileManagementActFrag extends FragBase implements ViewPager.OnPageChangeListener {

	/**
	 * Holds the video page (index 0) and the picture page (index 1) built by initAddView; its
	 * visibility marks type mode and its current item picks the adapter that each action uses.
	 */
	ViewPager mPage;

	public FileManagementActFrag() {
		super();
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void iniTheme() {
	}

	/**
	 * Maps each day-start timestamp to that day's files; initData rebuilds it by walking the
	 * sorted merged list, so each day's list keeps the comparator's order.
	 */
	private HashMap<Long, List<FileBean>> mFileTimeSortMap = new HashMap<Long, List<FileBean>>();
	/**
	 * Holds the day keys in the order initData first meets them; the HashMap keeps no order, so
	 * convertMapToGridItem takes its group order from this list.
	 */
	private List<Long> mtimes = new ArrayList<Long>();
	/**
	 * These lists are static, so all instances and any caller of the getters share them; each
	 * rescan clears and refills them in place rather than replacing them.
	 */
	public static List<FileBean> mFileBeans = new ArrayList<FileBean>();
	public static List<FileBean> mPicBeans = new ArrayList<FileBean>();
	public static List<FileBean> mVideoBeans = new ArrayList<FileBean>();
	public static List<FileBean> getmPicBeans() {
		return mPicBeans;
	}
	public static List<FileBean> getmFmbeans() {
		return mFileBeans;
	}
	public static List<FileBean> getmVideoBeans() {
		return mVideoBeans;
	}

	private FileManagerAdapter mAdapter;
	/**
	 * Set by edit to the inverse of the edit checkbox and reset to true by main.
	 */
	public static boolean mIsHide = true;

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// After the highlight, resetCheckState clears every selection on the newly shown page and
		// unchecks the edit box, so checks never carry over between pages.
		selectPage(arg0); // 把当前滑到的页高亮
		resetCheckState();
		KLog.i(debug);
	}

	@Override
	public void onResume() {
		super.onResume();
		AbScreenUtil.setPortrait(getActivity());
	}

	/**
	 * Rebuilds time mode from scratch; both the first show and a switch back from type mode come
	 * through here.
	 */
	void main() {
		long t1 = System.currentTimeMillis();
		KLog.i(debug, "Start");
		mIsHide = true;
		dirPath = StoragePaths.getRecordThumbDir();
		// Thumbnails take a third of the screen width at a 4:3 ratio using integer division: 1080
		// gives 360 by 270, while 1000 gives 333, then 333 / 4 = 83, then 83 * 3 = 249.
		picWidth = AbScreenUtil.getScreenWidth(getActivity()) / 3;
		picHeight = picWidth / 4 * 3;
		KLog.iKV2(debug, "picWidth", picWidth, "picHeight", picHeight);
		AbScreenUtil.setPortrait(getActivity());
		// initData calls viewData synchronously, and viewData dismisses this dialog.
		DialogUtil.showDefineProgressDialog(getActivity());
		sortByTimeGridView.setVisibility(View.VISIBLE);
		mPage.setOnPageChangeListener(this);
		mPage.setVisibility(View.GONE);
		mLineralayout1.setVisibility(View.GONE);
		mRelative2.setVisibility(View.GONE);
		// The adapter is bound only once and keeps a reference to fileTimeGridItemList, so
		// viewData must clear and refill that same list rather than assign a new one.
		if (null == mAdapter) {
			mAdapter = new FileManagerAdapter(getActivity(), fileTimeGridItemList);
			sortByTimeGridView.setAdapter(mAdapter);
		}
		KLog.i(debug, KLog.wrapKeyValue("before initData use", System.currentTimeMillis() - t1));
		initData();
		KLog.i(debug, "End");
	}

	/**
	 * Each accepted picture gets type 1 and a time parsed from its name minus the suffix; dayTime
	 * formats that time as year-month-day and parses it back, which drops the time of day so that
	 * all files from one date share a key.
	 */
	public static void initPic() {
		mPicBeans.clear();
		String path = StoragePaths.getCaptureDir();

		if (!StringUtils.isEmpty(path)) {
			File mFile = new File(path);
			for (File file : mFile.listFiles()) {
				if (isCaptureFile(file)) {
					FileBean filebean = new FileBean();
					String name = file.getName();
					String type = FileUtil.cutSuffixName(name);
					filebean.setName(file.getName());
					filebean.setType(1);
					filebean.setPath(file.getPath());
					filebean.setTime(DateTimeUtil.str2ts(type, "yyyyMMddHHmmss.SSS"));
					filebean.setDayTime(DateTimeUtil.str2ts(AbDateUtil.getStringByFormat(filebean.getTime(), AbDateUtil.dateFormatYMD), AbDateUtil.dateFormatYMD));
					mPicBeans.add(filebean);
				}
			}
		}
		// The sort also runs when the path is empty, which leaves the list empty.
		Collections.sort(mPicBeans, new FileBeanTimeComparator());
	}

	/**
	 * Builds video entries the same way with type 2 and adds a thumbnail path made from the
	 * thumbnail folder and the recording's base name plus ".jpg", so a recording and its thumbnail
	 * share a base name.
	 */
	public static void initVideo() {
		mVideoBeans.clear();
		String path = StoragePaths.getRecordDir();
		String thumbPath = StoragePaths.getRecordThumbDir();

		if (!StringUtils.isEmpty(path)) {
			File mFile = new File(path);
			for (File file : mFile.listFiles()) {
				// The zero-length test comes before isRecordFile, so any empty file in the folder
				// is deleted, whatever its name.
				if (file.length() == 0) {
					FileUtil.deleteFile(file.getAbsolutePath());
				} else {
					if (isRecordFile(file)) {
						FileBean filebean = new FileBean();
						String name = file.getName();
						String type = FileUtil.cutSuffixName(name);
						filebean.setName(file.getName());
						filebean.setType(2);
						filebean.setPath(file.getPath());
						filebean.setThumbPath(thumbPath + File.separator + FileUtil.cutSuffixName(file.getName()) + ".jpg");
						filebean.setTime(DateTimeUtil.str2ts(type, "yyyyMMddHHmmss.SSS"));
						filebean.setDayTime(DateTimeUtil.str2ts(AbDateUtil.getStringByFormat(filebean.getTime(), AbDateUtil.dateFormatYMD), AbDateUtil.dateFormatYMD));
						mVideoBeans.add(filebean);
					}
				}
			}
		}
		Collections.sort(mVideoBeans, new FileBeanTimeComparator());
	}

	/**
	 * The merged list is sorted again because joining two separately sorted lists does not give
	 * one sorted list; grouping must then follow that merged order.
	 */
	@SuppressLint("UseSparseArrays")
	void initData() {
		initPic();
		initVideo();
		mFileBeans.clear();
		mFileBeans.addAll(mPicBeans);
		mFileBeans.addAll(mVideoBeans);
		Collections.sort(mFileBeans, new FileBeanTimeComparator());
		mFileTimeSortMap.clear();
		mtimes.clear();
		for (int i = 0; i < mFileBeans.size(); i++) {
			FileBean fileBean = mFileBeans.get(i);
			long key = fileBean.getDayTime();
			if (!mFileTimeSortMap.containsKey(key)) {
				List<FileBean> list = new ArrayList<FileBean>();
				// A key is added only the first time its day appears, so mtimes holds no
				// duplicates and lists days in the order of the sorted files.
				mtimes.add(key);
				list.add(fileBean);
				mFileTimeSortMap.put(key, list);
			} else {
				List<FileBean> list = mFileTimeSortMap.get(key);
				list.add(fileBean);
				mFileTimeSortMap.put(key, list);
			}
		}
		viewData();
	}

	/**
	 * Passed to every KLog call in this class.
	 */
	private static final boolean debug = true;
	/**
	 * These are defaults; main overwrites them from the screen width before the grid is filled.
	 */
	public static int picWidth = 360;
	public static int picHeight = 270;
	public static String dirPath = null;

	/**
	 * A file passes only if all of these hold: it is non-null, it is a regular file, its name is
	 * accepted by the timestamp format check, and its suffix is .jpg in any case; the null test
	 * comes first, so a null file is never dereferenced.
	 */
	public static boolean isCaptureFile(File file) {
		return (null != file) && file.isFile() && DateTimeUtil.isStringMatchFormat(file.getName(), "yyyyMMddHHmmss.SSS") && FileUtil.getSuffix(file.getName()).equalsIgnoreCase(".jpg");
	}

	/**
	 * Uses the same rules as isCaptureFile, with an .mp4 suffix.
	 */
	public static boolean isRecordFile(File file) {
		return (null != file) && file.isFile() && DateTimeUtil.isStringMatchFormat(file.getName(), "yyyyMMddHHmmss.SSS") && FileUtil.getSuffix(file.getName()).equalsIgnoreCase(".mp4");
	}

	Button btnTitle;
	ImageView afmImager1, afmImager2;
	RelativeLayout mRelative2;
	View afmView1, afmView2;
	ImageView mMultiSelect;
	LinearLayout mLineralayout1;
	CheckBox afmBtnEditBack;
	StickyGridHeadersGridView sortByTimeGridView;
	View mFileText;
	ViewGroup viewGroup;
	private ImageView[] mImage;
	private View[] mView;
	private List<FileTimeGridItem> fileTimeGridItemList = new ArrayList<FileTimeGridItem>();
	private static final int ID_SELECT_TYPE = 1;
	private static final int ID_SELECT_TIME = 2;
	private QuickAction quickAction;
	/**
	 * Starts in time mode, which matches the visibility that main sets up.
	 */
	private int SELECT_TYPE = ID_SELECT_TIME;

	/**
	 * Rebuilds the tab arrays that selectPage reads, so onPageSelected and initAddView rely on
	 * viewData having run once.
	 */
	public void viewData() {
		long t2 = System.currentTimeMillis();
		KLog.i(debug, "Start");
		mImage = new ImageView[] { afmImager1, afmImager2 };
		fileTimeGridItemList.clear();
		mView = new View[] { afmView1, afmView2 };
		List<FileTimeGridItem> list = convertMapToGridItem(mFileTimeSortMap, mtimes);
		fileTimeGridItemList.addAll(list);
		mAdapter.notifyDataSetChanged();
		DialogUtil.dismissProgressDialog();
		setTimeVisibility();
		KLog.i(debug, KLog.wrapKeyValue("viewData use", System.currentTimeMillis() - t2));
	}

	/**
	 * Group ids start at 1 and rise once per day key, so every file of the same day shares an id.
	 * Example: with days d1 (files f1, f2) and d2 (file f3), the items are (1,f1), (1,f2), (2,f3).
	 * Every key in times has a map entry because initData fills both together.
	 */
	private List<FileTimeGridItem> convertMapToGridItem(HashMap<Long, List<FileBean>> mMap, List<Long> times) {
		long t1 = System.currentTimeMillis();
		List<FileTimeGridItem> list = new ArrayList<FileTimeGridItem>();
		int groupId = 1;
		for (int i = 0; i < times.size(); i++) {
			for (FileBean fileBean : mMap.get(times.get(i))) {
				list.add(new FileTimeGridItem(groupId, fileBean));
			}
			groupId++;
		}
		KLog.i(debug, KLog.wrapKeyValue("fileTimeGridItemList.size()", list.size()));
		KLog.i(debug, KLog.wrapKeyValue("convert use", System.currentTimeMillis() - t1));
		return list;
	}

	public void setTimeVisibility() {
		// The "no file" text shows only in time mode; in type mode this method always hides it.
		if (ListUtils.isListEmpty(fileTimeGridItemList) && sortByTimeGridView.getVisibility() == View.VISIBLE) {
			mFileText.setVisibility(View.VISIBLE);
		} else {
			mFileText.setVisibility(View.GONE);
		}
	}

	/**
	 * The background of each tab follows whether it matches index, but both icons are set on every
	 * pass, so the pair chosen on the last pass (tab 1) is the one left showing.
	 */
	private void selectPage(int index) {
		for (int i = 0; i < mImage.length; i++) {
			if (i == index) {
				mView[i].setBackgroundColor(getResources().getColor(R.color.title_backgroung_color));
				afmImager1.setImageDrawable(getResources().getDrawable(R.drawable.file_playback));
				afmImager2.setImageDrawable(getResources().getDrawable(R.drawable.file_picture2));
			} else {
				mView[i].setBackgroundColor(getResources().getColor(R.color.gray));
				afmImager1.setImageDrawable(getResources().getDrawable(R.drawable.file_playback2));
				afmImager2.setImageDrawable(getResources().getDrawable(R.drawable.file_picture));
			}
		}
	}

	void cilckVideo() {
		// Both moves the pager and calls selectPage directly to update the tab look.
		mPage.setCurrentItem(0);
		selectPage(0);
	}

	void clickPic() {
		mPage.setCurrentItem(1);
		selectPage(1);
	}

	void clickMenu() {
		// Posts a menu-toggle view message through the base class's post.
		ViewMessage msg = new ViewMessage(APIEVENT_MENU_TOGGlE, null);
		post(msg);
	}

	void clickTitle(View v) {
		// The popup is rebuilt on every click, so its items and listener are created fresh each
		// time.
		initQuickAction();
		quickAction.show(v);
	}

	/**
	 * Reports whether the list behind the visible container is empty: the grid's item list, or the
	 * static list of the video or picture view chosen by the current page. It returns false when
	 * neither container is visible.
	 */
	private boolean isFileEmpty() {
		boolean isEmpty = false;
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			isEmpty = ListUtils.isListEmpty(fileTimeGridItemList);
			return isEmpty;
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 0) {
				isEmpty = ListUtils.isListEmpty(FileManagerVideoView.sFileBeen);
				return isEmpty;
			} else {
				isEmpty = ListUtils.isListEmpty(FileManagerPicView.sFileBeen);
				return isEmpty;
			}
		}
		return isEmpty;
	}

	void checkEmpty() {
		// Unchecking the edit box here stops edit mode from opening when there is nothing to edit.
		if (isFileEmpty()) {
			ToastUtil.longShow(getActivity(), R.string.no_file);
			afmBtnEditBack.setChecked(false);
		}
	}

	void edit(CompoundButton buttonView, boolean isChecked) {
		// This checks the grid's list even in type mode; when that list is empty it only hides the
		// toolbar and leaves mIsHide unchanged.
		if (ListUtils.isListEmpty(fileTimeGridItemList)) {
			mLineralayout1.setVisibility(View.GONE);
		} else {
			if (isChecked) {
				mLineralayout1.setVisibility(View.VISIBLE);
			} else {
				// Clearing selections before hiding the toolbar means no hidden checks survive
				// into the next edit session.
				resetCheckState();
				mLineralayout1.setVisibility(View.GONE);
			}
			mIsHide = !isChecked;
			notifyAdapter();
		}
	}

	void delete() {
		// Counts the checked files in the active adapter; a count of zero gives a toast instead of
		// the confirm dialog. share and clickExport follow the same pattern.
		int i = 0;
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			i = mAdapter.TimeFileBeanIsCheck();
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 0) {
				i = mVideoView.getmVideoAdapter().countCheckedFile();
			} else {
				i = mPicView.getmPicAdapter().PicFileBeanIsCheck();
			}
		}
		if (i == 0) {
			ToastUtil.longShow(getActivity(), R.string.event_list_check);
		} else {
			deleteFile();
		}
	}

	void share() {
		int i = 0;
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			i = mAdapter.TimeFileBeanIsCheck();
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 0) {
				i = mVideoView.getmVideoAdapter().countCheckedFile();
			} else {
				i = mPicView.getmPicAdapter().PicFileBeanIsCheck();
			}
		}
		if (i == 0) {
			ToastUtil.longShow(getActivity(), R.string.event_list_check);
		} else {
			clickShare();
		}
	}

	void clickAllSelect() {
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			// Select all works as a toggle: if every file is already checked it clears them all,
			// otherwise it checks them all, and the icon shows pressed only after checking all.
			// The same logic repeats for each pager page.
			boolean isAllCheck = mAdapter.isAllCheck();
			mAdapter.setAllFileCheckState(isAllCheck ? false : true);
			if (!isAllCheck) {
				mMultiSelect.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.multi_select_press));
			} else {
				mMultiSelect.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.multi_select_unpress));
			}
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 0) {
				boolean isAllCheck = mVideoView.getmVideoAdapter().isAllCheck();
				mVideoView.getmVideoAdapter().setAllVideoCheckState(isAllCheck ? false : true);
				if (!isAllCheck) {
					mMultiSelect.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.multi_select_press));
				} else {
					mMultiSelect.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.multi_select_unpress));
				}
			} else {
				boolean isAllCheck = mPicView.getmPicAdapter().isAllCheck();
				mPicView.getmPicAdapter().setAllPicCheckState(isAllCheck ? false : true);
				if (!isAllCheck) {
					mMultiSelect.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.multi_select_press));
				} else {
					mMultiSelect.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.multi_select_unpress));
				}
			}
		}
	}

	void clickExport() {
		int i = 0;
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			i = mAdapter.TimeFileBeanIsCheck();
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 0) {
				i = mVideoView.getmVideoAdapter().countCheckedFile();
			} else {
				i = mPicView.getmPicAdapter().PicFileBeanIsCheck();
			}
		}
		if (i == 0) {
			ToastUtil.longShow(getActivity(), R.string.event_list_check);
		} else {
			exportDialog();
		}
	}

	public void exportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.file_export);
		// The dialog cannot be cancelled, so only its two buttons close it. Confirm shows the
		// progress dialog and exports on the click thread, and exportFile then dismisses it.
		builder.setCancelable(false);
		builder.setMessage(R.string.file_export_confirm);
		builder.setPositiveButton(R.string.file_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				DialogUtil.showDefineProgressDialog(getActivity());
				exportFile();
			}

		});
		builder.setNegativeButton(R.string.file_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}

	public void exportFile() {
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			mAdapter.TimeCopyFile();
		} else if (mPage.getVisibility() == View.VISIBLE) {
			// This test uses page 1 for pictures and sends every other page to the video adapter.
			if (mPage.getCurrentItem() == 1) {
				mPicView.getmPicAdapter().picCopyFile();
			} else {
				mVideoView.getmVideoAdapter().exportFile();
			}
		}
		notifyAdapter();
		dismissDialog();
	}

	// 消失的dialog

	public void dismissDialog() {
		// The success toast shows whenever the adapter export calls return, with no check of what
		// they did.
		DialogUtil.dismissProgressDialog();
		ToastUtil.shortShow(getActivity(), R.string.file_export_success);
	}

	private void initQuickAction() {
		String mSelectTime = getString(R.string.file_management_select_time);
		ActionItem item2 = new ActionItem(ID_SELECT_TIME, mSelectTime, null);
		String mSelectType = getString(R.string.file_management_select_type);
		ActionItem item1 = new ActionItem(ID_SELECT_TYPE, mSelectType, null);

		// Both items are sticky, and each handler below dismisses the popup itself.
		item1.setSticky(true);
		item2.setSticky(true);

		quickAction = new QuickAction(getActivity(), 1);

		quickAction.addActionItem(item1);
		quickAction.addActionItem(item2);

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				switch (actionId) {
				case ID_SELECT_TYPE:
					// Picking the mode that is already active only closes the popup and skips the
					// rebuild.
					if (SELECT_TYPE == ID_SELECT_TYPE) {
						quickAction.dismiss();
						return;
					}
					SELECT_TYPE = ID_SELECT_TYPE;
					// 当前选择了类型，重新初始化addView
					quickAction.dismiss();
					// New pages are built before resetCheckState; the grid is still visible at
					// that point, so the reset clears the grid's checks, not the pager's.
					initAddView();
					resetCheckState();
					KLog.i(debug, KLog.wrapKeyValue("SELECT_TYPE", SELECT_TYPE));
					btnTitle.setText(R.string.file_management_select_type);
					sortByTimeGridView.setVisibility(View.GONE);
					mRelative2.setVisibility(View.VISIBLE);
					mPage.setVisibility(View.VISIBLE);
					setTimeVisibility();
					mLineralayout1.setVisibility(View.GONE);
					break;
				case ID_SELECT_TIME:
					if (SELECT_TYPE == ID_SELECT_TIME) {
						quickAction.dismiss();
						return;
					}
					SELECT_TYPE = ID_SELECT_TIME;
					KLog.i(debug, KLog.wrapKeyValue("SELECT_TYPE", SELECT_TYPE));
					btnTitle.setText(R.string.file_management_select_time);
					// main rescans and makes the grid visible, so the resetCheckState that follows
					// clears the freshly built grid adapter.
					main();
					resetCheckState();
					mPage.setVisibility(View.GONE);
					mRelative2.setVisibility(View.GONE);
					sortByTimeGridView.setVisibility(View.VISIBLE);
					setTimeVisibility();
					quickAction.dismiss();
					mLineralayout1.setVisibility(View.GONE);
					break;
				}
			}
		});
	}

	/**
	 * These are created by initAddView. Every method that reaches through them does so only while
	 * the pager is visible, which happens only after the type-mode switch has built them.
	 */
	FileManagerPicView mPicView;
	FileManagerVideoView mVideoView;
	long t3;
	long t4;
	long t5;
	long t6;

	/**
	 * New views are built on each switch to type mode, and the order they are added sets the page
	 * indices (0 video, 1 picture) that every current-item check relies on. The progress dialog
	 * shown here is not dismissed in this method; onEventMainThread dismisses it on any view
	 * message.
	 */
	void initAddView() {
		t3 = System.currentTimeMillis();
		DialogUtil.showDefineProgressDialog(getActivity());
		ArrayList<View> views = new ArrayList<View>();
		mVideoView = FileManagerVideoView_.build(getActivity());
		mPicView = FileManagerPicView_.build(getActivity());
		views.add(0, mVideoView);
		views.add(1, mPicView);
		FileManagerPagerAdapter adapter = new FileManagerPagerAdapter(views);
		mPage.setAdapter(adapter);
		selectPage(0);
		t4 = System.currentTimeMillis();
		KLog.i(debug, KLog.wrapKeyValue("(t4-t3)", (t4 - t3)));
	}

	public void onEventMainThread(ViewMessage event) {
		// The dialog is dismissed before the switch, so it closes even for events that match no
		// case.
		DialogUtil.dismissProgressDialog();
		switch (event.event) {
		case VIEW_UPDATE_FILEMANAGER_VIODE_FRAGMENT:
			notifyInitData();
			break;
		case VIEW_UPDATE_FILEMANAGER_PIC_FRAGMENT:
			notifyInitData();
			break;
		}
	}

	@Override
	public void onEventMainThread(APIMessage event) {
	}

	public void resetCheckState() {
		// Clears checks only in the active container, then resets the select-all icon and the edit
		// box.
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			mAdapter.setAllFileCheckState(false);
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 0) {
				mVideoView.getmVideoAdapter().setAllVideoCheckState(false);
			} else if (mPage.getCurrentItem() == 1) {
				mPicView.getmPicAdapter().setAllPicCheckState(false);
			}
		}
		mMultiSelect.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.multi_select_unpress));
		afmBtnEditBack.setChecked(false);
	}

	private void deleteFile() {
		// Only button id 1 counts as confirm and starts the deletion behind a progress dialog; any
		// other id does nothing.
		DialogUtil.showAskDialog(getActivity(), R.string.file_delete, R.string.file_delete_sure, R.string.file_confirm, R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner() {
			@Override
			public void onClickDialogBtn(int id) {
				switch (id) {
				case 1:
					DialogUtil.showDefineProgressDialog(getActivity());
					deleteFiles();
					break;
				}
			}
		}, false);
	}

	private void clickShare() {
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			mAdapter.sharePicAndVideo();
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 1) {
				mPicView.getmPicAdapter().sharePic();
			} else {
				mVideoView.getmVideoAdapter().shareVideo();
			}
		}
		notifyAdapter();
	}

	void deleteFiles() {
		// Deletes the checked files through the active adapter; notifyAdapter then refreshes the
		// view, and deleteView resets the icon and hides the progress dialog.
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			mAdapter.deleteTimeFileBean();
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 1) {
				mPicView.getmPicAdapter().deletePicFileBean();
			} else {
				mVideoView.getmVideoAdapter().deleteVideoFileBean();
			}
		}
		notifyAdapter();
		deleteView();
	}

	public void deleteView() {
		mMultiSelect.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.multi_select_unpress));
		DialogUtil.dismissProgressDialog();
	}

	// 通知adapter更新
	void notifyAdapter() {
		// Refreshes the active adapter and its empty-state view. If the visible list is now empty,
		// the edit box is unchecked, so edit mode ends once the last file is gone.
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			mAdapter.notifyDataSetChanged();
			if (fileTimeGridItemList != null) {
				if (ListUtils.isListEmpty(fileTimeGridItemList)) {
					mFileText.setVisibility(View.VISIBLE);
				} else {
					mFileText.setVisibility(View.GONE);
				}
			}
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 1) {
				mPicView.getmPicAdapter().notifyDataSetChanged();
				mPicView.setPicVisibility();
			} else {
				mVideoView.getmVideoAdapter().notifyDataSetChanged();
				mVideoView.setVideoVisbility();
			}
		}
		if (isFileEmpty()) {
			afmBtnEditBack.setChecked(false);
		}
	}

	void notifyInitData() {
		// Time mode reloads everything through main, which also shows and dismisses its own
		// progress dialog; type mode reloads only the current page's view.
		if (sortByTimeGridView.getVisibility() == View.VISIBLE) {
			main();
		} else if (mPage.getVisibility() == View.VISIBLE) {
			if (mPage.getCurrentItem() == 1) {
				mPicView.initData();
			} else {
				mVideoView.initData();
			}
		}
	}

	/**
	 * Always returns false, so the key is never consumed; Back only dismisses any progress dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			KLog.i(debug);
			DialogUtil.dismissProgressDialog();
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			break;
		}
		return false;
	}
}
