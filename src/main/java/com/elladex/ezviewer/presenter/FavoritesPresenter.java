/*
 * Turns live-view channels into stored favourite records and provides the helpers around that
 * work. It can save a new favourite group with its channels, add channels to an existing group
 * identified by a correlation id, and prompt the user for a group name. Both save paths map each
 * ChannelInfoBean to a ChannelBean, write the result through LocalDataModel, and post
 * VIEW_UPDATE_FAVORITES on the event bus only when the write returns a positive count. The grid
 * helpers work out which grid slots are free, so new channels fill gaps before going past the
 * highest slot. Every call to the name dialog shares one static AlertDialog.
 */
package com.elladex.ezviewer.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.elladex.ezviewer.model.db.bean.FavoritesChannelBean;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏夹Presenter,主要用处理收藏夹的一些业务
 */

public class FavoritesPresenter {
    /**
     * Passed as the first argument to every KLog call in this class, so these log lines are always
     * emitted.
     */
    private static final boolean debug = true;


    /**
     * One dialog instance is kept across calls. It is rebuilt when a call passes a different
     * Context, and reused otherwise.
     */
    private static AlertDialog dialog;

    /**
     * Callback for the two dialog buttons. The id is the clicked button's view id, and name is
     * null for cancel. Return true to let the dialog dismiss itself; return false to keep it open.
     */
    public interface OnClickAddDialogListener {
        boolean onClick(int id, String name);
    }

    /**
     * 保存收藏夹信息
     *
     * @param context
     * @param channelList
     * @param favoritesName
     * @param gridSize
     */
    public static int saveFavorites(Context context, List<ChannelInfoBean> channelList, String favoritesName, int gridSize) {
        // Creates a new favourite group together with its channel rows in one LocalDataModel call,
        // stamped with the current user id. It returns the count from that call narrowed to int,
        // or 0 when nothing was saved.
        KLog.i(debug, KLog.wrapKeyValue("infoBeans", channelList));
        int saveResult = 0;
        String userId = LocalDataModel.getInstance(context).getUserId();
        // An empty channel list skips the database write and the event, and the method returns 0.
        if (channelList.size() > 0) {

            List<ChannelBean> channelBeans = new ArrayList<>();
            for (int i = 0; i < channelList.size(); i++) {
                ChannelInfoBean channelInfoBean = channelList.get(i);
                ChannelBean channelBean = new ChannelBean();
                channelBean.setDeviceId(channelInfoBean.getDeviceId());
                channelBean.setDwChlIndex(channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex());
                // A grid id of -1 marks a channel with no slot; in that case the ChannelBean keeps
                // whatever default it has instead of receiving -1.
                if (channelInfoBean.idInGrid != -1) {
                    channelBean.setIdInGrid(channelInfoBean.idInGrid);
                }
                channelBean.setByDVRType(channelInfoBean.getByDVRType());
                channelBean.setUserId(userId);
                // The device name is only stored when DeviceManager knows the device. The N2 name
                // is preferred, and N is used when N2 is null.
                DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(channelInfoBean.deviceId);
                if (deviceInfoBean != null) {
                    if (deviceInfoBean.getN2() != null) {
                        channelBean.setDeviceName(deviceInfoBean.getN2());
                    } else {
                        channelBean.setDeviceName(deviceInfoBean.getN());
                    }
                }
                channelBean.setChannelName(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
                channelBeans.add(channelBean);

            }
            FavoritesChannelBean favoritesChannelBean = new FavoritesChannelBean();
            favoritesChannelBean.setFavoritesName(favoritesName);
            favoritesChannelBean.setGridsize(gridSize);
            favoritesChannelBean.setUid(userId);
            // The long result from saveFavoritesChannel is cast to int. A value above 0 is treated
            // as success by this method and by its callers.
            saveResult = (int) LocalDataModel.getInstance(context).
                    saveFavoritesChannel(favoritesChannelBean,
                            channelBeans, userId);
            if (saveResult > 0) {
                // Views listening on the event bus refresh their favourites only after a
                // successful write.
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_FAVORITES, null));
            }

        }
        KLog.i(debug, KLog.wrapKeyValue("saveResult", saveResult));
        return saveResult;
    }


    /**
     * 将通道插入到指定的esID 的收藏夹 correlationId 为esID
     *
     * @param context
     * @param channelList
     * @return 保存结果 大于0 保存成功 其他 失败
     */
    public static long saveFavorites(Context context, List<ChannelInfoBean> channelList, int correlationId) {
        // Adds channels to the favourite whose correlation id is given. Each new channel gets a
        // grid slot before insertion: free gaps below the highest used slot are filled first, and
        // the rest continue after that slot. It returns the insert count, or 0 if nothing was
        // written.
        long saveResult = 0;

        String userId = LocalDataModel.getInstance(context).getUserId();

        // Loads the channels already stored in this favourite for the current user. Their grid ids
        // are what the slot search works around.
        List<ChannelBean> channelBeans = LocalDataModel.getInstance(context).mChannelBeanDao.imQueryList("correlationId=? and userId=?", new String[]{correlationId + "", userId});
        // With no channels to add, an empty converted list is passed to imInsertList, and the
        // event depends on what that call returns.
        if (channelList.size() == 0) {
            channelList = setGridsIdIncreaseByFromIndex(channelList, 0);
            List<ChannelBean> beanList = convertChannelToFavorateChannel(channelList, correlationId, userId);
            saveResult = LocalDataModel.getInstance(context).mChannelBeanDao.imInsertList(beanList);
            if (saveResult > 0) {
                EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_FAVORITES, null));
            }
        } else {
            //找到最大的那个索引
            List<Integer> num = getFavorChannelGridNum(channelBeans);
            // getMaxNumber returns 0 when the favourite has no stored channels. In that case the
            // slot search below starts from slot 0.
            int maxNumber = getMaxNumber(num);

            // Example: stored slots {0, 2, 5} give maxNumber 5 and free slots {1, 3, 4}. With no
            // stored slots, the free list is {0}.
            List<Integer> leaveGrideIndexs = getLeaveGrideIndexs(maxNumber, num);

            if (leaveGrideIndexs == null) {
                KLog.i(debug, KLog.wrapKeyValue("maxNumber", maxNumber));
                if (channelList.size() > 0) {
                    channelList = setGridsIdIncreaseByFromIndex(channelList, maxNumber + 1);

                    List<ChannelBean> beanList = convertChannelToFavorateChannel(channelList, correlationId, userId);
                    saveResult = LocalDataModel.getInstance(context).mChannelBeanDao.imInsertList(beanList);
                    if (saveResult > 0) {
                        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_FAVORITES, null));
                    }
                }
            } else {
                KLog.i(debug, KLog.wrapKeyValue("maxNumber", maxNumber));

                int selectChannelSize = channelList.size();
                int leaveGrideIndexSize = leaveGrideIndexs.size();

                // When there are enough gaps, channel i takes the i-th free slot in ascending
                // order, and any remaining gaps stay empty.
                if (leaveGrideIndexSize >= selectChannelSize) {
                    for (int i = 0; i < selectChannelSize; i++) {
                        channelList.get(i).setIdInGrid(leaveGrideIndexs.get(i));
                    }
                } else {
                    if (leaveGrideIndexSize < selectChannelSize) {
                        for (int i = 0; i < selectChannelSize; i++) {
                            if (i < leaveGrideIndexSize) {
                                Integer integer = leaveGrideIndexs.get(i);
                                channelList.get(i).setIdInGrid(integer);
                                KLog.i(debug, KLog.wrapKeyValue("idInGrid", integer));

                            } else {
                                // Channels beyond the gaps are numbered on from maxNumber+1.
                                // Example: free {1, 3, 4} with max 5 and five channels gives slots
                                // 1, 3, 4, then i=3 gives 3-3+5+1=6 and i=4 gives 7. With no
                                // stored channels and three new ones, the slots are 0, 1, 2.
                                int gridIndex = (i - leaveGrideIndexSize) + maxNumber + 1;
                                channelList.get(i).setIdInGrid(gridIndex);
                                KLog.i(debug, KLog.wrapKeyValue("idInGrid", gridIndex));

                            }
                        }
                    }

                }

                // The grid ids set above on the ChannelInfoBeans are copied into the ChannelBeans
                // during conversion. Those ChannelInfoBeans are the caller's own objects, so the
                // caller sees the new ids as well.
                List<ChannelBean> beanList = convertChannelToFavorateChannel(channelList, correlationId, userId);
                saveResult = LocalDataModel.getInstance(context).mChannelBeanDao.imInsertList(beanList);
                if (saveResult > 0) {
                    EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_FAVORITES, null));
                }
            }
        }
        return saveResult;
    }

    /**
     * 设置通道集合的窗口的索引  从index开始 比如传的index为3 那么 第0个索引的窗口的索引设置为3,第1个索引的窗口的索引设置为4
     *
     * @param channelList
     * @param index
     * @return
     */

    public static List<ChannelInfoBean> setGridsIdIncreaseByFromIndex(List<ChannelInfoBean> channelList, int
            index) {
        // Overwrites idInGrid on the caller's beans in place and returns the same list object, not
        // a copy.
        int size = channelList.size();
        for (int i = 0; i < size; i++) {
            channelList.get(i).setIdInGrid(index + i);
        }
        return channelList;
    }

    /**
     * 获得从0--maxnum 包括maxnum -----excludeNum 不能的值的集合
     *
     * @param maxNum
     * @param excludeNum
     * @return
     */
    public static List<Integer> getLeaveGrideIndexs(int maxNum, List<Integer> excludeNum) {
        // Builds every index from 0 to maxNum inclusive, then removes the used ones. removeAll
        // compares Integer values by equals, so duplicates in excludeNum do no harm. The result is
        // an empty list, not null, when every index is taken or when maxNum is negative.
        List<Integer> integers = new ArrayList<>();
        for (int i = 0; i < maxNum + 1; i++) {
            integers.add(i);
        }
        integers.removeAll(excludeNum);
        KLog.i(debug, KLog.wrapKeyValue("integers", integers));

        return integers;
    }

    /**
     * 找到收藏夹所有通道的gridIndex 集合
     *
     * @param channelBeans
     * @return
     */
    public static List<Integer> getFavorChannelGridNum(List<ChannelBean> channelBeans) {
        // Keeps the input order and any duplicate grid ids, one entry per stored channel.
        List<Integer> num = new ArrayList<>();
        int size = channelBeans.size();
        for (int i = 0; i < size; i++) {
            num.add(channelBeans.get(i).getIdInGrid());
        }
        return num;
    }

    /**
     * 找到通道的gridIndex 集合
     *
     * @param channelBeans
     * @return
     */
    public static List<Integer> getChannelGridNum(List<ChannelInfoBean> channelBeans) {
        // Same extraction as getFavorChannelGridNum, but reads from live ChannelInfoBeans instead
        // of stored ChannelBeans.
        List<Integer> num = new ArrayList<>();
        int size = channelBeans.size();
        for (int i = 0; i < size; i++) {
            num.add(channelBeans.get(i).getIdInGrid());
        }
        return num;
    }


    /**
     * 返回集合中的最大值
     *
     * @param num
     * @return
     */
    public static int getMaxNumber(List<Integer> num) {
        // Returns 0 for a null or empty list. Otherwise the search is seeded with the first
        // element, so an all-negative list such as {-3, -1} still yields -1.
        int maxNumber = 0;
        KLog.i(debug, KLog.wrapKeyValue("num", num));
        if (num != null && num.size() > 0) {
            maxNumber = num.get(0);
            for (int i = 0; i < num.size(); i++) {
                Integer number = num.get(i);
                if (number > maxNumber) {
                    maxNumber = number;
                }
            }
        }
        KLog.i(debug, KLog.wrapKeyValue("max", maxNumber));
        return maxNumber;
    }


    /**
     * 把 List<ChannelInfoBean></> 转化成List<ChannelBean></>
     *
     * @param channelInfoBeans
     * @param userId
     * @return
     */
    public static List<ChannelBean> convertChannelToFavorateChannel(List<ChannelInfoBean> channelInfoBeans, int correlationId, String userId) {
        // The device name is only filled when DeviceManager knows the device.
        List<ChannelBean> favorateBeans = new ArrayList<>();
        int size = channelInfoBeans.size();
        for (int i = 0; i < size; i++) {
            ChannelBean channelBean = new ChannelBean();
            ChannelInfoBean channelInfoBean = channelInfoBeans.get(i);
            channelBean.setDeviceId(channelInfoBean.getDeviceId());
            // Unlike the first saveFavorites, this conversion always sets the correlation id and
            // copies idInGrid as-is, including -1.
            channelBean.setCorrelationId(correlationId);
            channelBean.setIdInGrid(channelInfoBean.getIdInGrid());
            channelBean.setUserId(userId);
            channelBean.setDwChlIndex(channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex());
            channelBean.setByDVRType(channelInfoBean.getByDVRType());
            DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(channelInfoBean.deviceId);
            if (deviceInfoBean != null) {
                if (deviceInfoBean.getN2() != null) {
                    channelBean.setDeviceName(deviceInfoBean.getN2());
                } else {
                    channelBean.setDeviceName(deviceInfoBean.getN());
                }
            }
            channelBean.setChannelName(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
            favorateBeans.add(channelBean);
        }

        return favorateBeans;
    }

    /**
     * Two channels match when their device ids are equal ignoring case and their channel indexes
     * are equal when compared as long values. Channel names and grid slots are not compared.
     */
    public static boolean isChannelEqual(ChannelInfoBean bean1, ChannelBean bean2) {
        long bean2ChannelId = bean2.getDwChlIndex();
        return bean2.getDeviceId().equalsIgnoreCase(bean1.getDeviceId())
                && bean2ChannelId == bean1.getVideoChlDetailInfoBean().getDwChlIndex();
    }


    /**
     * Shows the shared name-entry dialog on the given context, which must be an Activity because
     * it is cast to one for the owner and the screen width. Button clicks are forwarded to the
     * listener, which decides whether the dialog closes.
     */
    public static void showAddDialog(final Context context, final OnClickAddDialogListener listener) {
        // The cached dialog is only reused for the same owning Activity. A different Activity gets
        // a freshly built dialog that replaces the static reference.
        if (dialog == null || dialog.getOwnerActivity() != context) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.setOwnerActivity((Activity) context);
            View contentView = View.inflate(context, R.layout.dialog_modify, null);
            dialog.setView(contentView);
        }
        // A dialog that is already visible is dismissed, then shown again with fresh content.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // show() must come before getWindow().setContentView(), so that the layout set here
        // replaces the content AlertDialog installs while showing. The views below are looked up
        // from that layout.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // Each call inflates the layout anew, so the text field starts empty and the click
        // listeners below attach to new views.
        window.setContentView(R.layout.dialog_modify);

        final EditText editText = (EditText) window.findViewById(R.id.modifyCName);
        final TextView tvNotify = (TextView) window.findViewById(R.id.modifyNotify);
        final Button modifyDetermine = (Button) window.findViewById(R.id.modifyDetermine);
        final Button mCancelBtn = (Button) window.findViewById(R.id.modifyCancel);
        // The edit text is stretched to the full display width in pixels.
        final int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        tvNotify.setText(R.string.favorites_input_favorites_name);
        editText.setHint("");
        editText.setWidth(width);
        // Caps typing at 32 characters, the same upper bound that the confirm check below uses.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        modifyDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the Editable into a String.
                String name = editText.getText() + "";
                // When the length check reports true, a toast repeats the prompt and the dialog
                // stays open without calling the listener.
                if (AbInputRules.judgeInputLength(name, 1, 32)) {
                    ToastUtil.shortShow(context, R.string.favorites_input_favorites_name);
                    return;
                }
                // The static field is dismissed rather than a local reference, so this acts on
                // whichever dialog instance is current at click time.
                if (listener.onClick(modifyDetermine.getId(), name)) {
                    dialog.dismiss();
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes a null name and, like confirm, closes the dialog only when the
                // listener returns true.
                if (listener.onClick(mCancelBtn.getId(), null)) {
                    dialog.dismiss();
                }

            }
        });

    }

    /**
     * Returns true on the first favourite whose name equals the given one exactly, case-sensitive.
     * It returns false when the list is empty or has no match.
     */
    public static boolean isFavoriteExist(List<FavoritesChannelBean> favoritesChannelBeans, String name) {
        if (!ListUtils.isListEmpty(favoritesChannelBeans)) {
            for (FavoritesChannelBean favoritesChannelBean : favoritesChannelBeans) {
                if (favoritesChannelBean.getFavoritesName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
