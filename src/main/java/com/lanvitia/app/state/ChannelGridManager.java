/*
 * Keeps the list of channels shown in the video grid (the inherited channelList) and gives each
 * one a slot number, idInGrid. addChannel and addChannels append channels, and an entry equal to
 * the new one is moved to the end. addChannelToGrid puts a channel in the first free slot of a
 * gridSize by gridSize layout, or overwrites the entry in slot 0 when every slot is taken.
 * assignGridIds fills in slots for channels whose idInGrid is -1, using gaps first and then
 * numbers past the current maximum. The mutating methods hold both the instance monitor and lock.
 * addChannel and clear post a covered-view-changed event, true and false respectively, so
 * listeners can follow whether the grid is occupied.
 */
package com.lanvitia.app.state;

import android.content.Context;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.presenter.FavoritesPresenter;
import com.fenrora.airplayer.bean.ChannelInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelGridManager extends PlayChannel{
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ChannelGridManager instance = null;
    /**
     * A zero-length array used only as a monitor; most methods here synchronize on it, and many
     * also hold the instance monitor.
     */
    byte[] lock = new byte[0];
    /** Name of the favorites group playing in the grid, null when the grid is not a favorites group. */
    public static String favoriteName;

    public static ChannelGridManager getInstance() {
        if (instance == null) {
            instance = new ChannelGridManager();
        }
        return instance;
    }

    /**
     * A null argument returns early and posts no event. Otherwise the event is posted first, then
     * the list is updated: with [A, B], adding B2 where B2.equals(B) gives [A, B2], and adding C
     * gives [A, B, C].
     */
    public synchronized void addChannel(ChannelInfoBean channelInfoBean) {
        synchronized(lock) {
            KLog.i(true, "Start");
            if (channelInfoBean == null) {
                KLog.i(true, "End");
                return;
            }
            EventBusUtil.getInstance().post(
                    new ViewMessage(APIEventConster.APIEVENT_COVERED_VIEW_CHANGED, true));
            if (channelList.size() > 0) {
                boolean isHave = false;
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelInfoBean channel = channelList.get(i);
                    if (!channel.equals(channelInfoBean)) {
                        continue;
                    }
                    isHave = true;
                    // Removing and re-adding moves the match to the end of the list; the break
                    // right after keeps the loop from running on the changed list.
                    channelList.remove(channel);
                    channelList.add(channelInfoBean);
                    KLog.e(true, "addOneChannel()");
                    break;
                }
                if (!isHave) {
                    channelList.add(channelInfoBean);
                }
            } else {
                channelList.add(channelInfoBean);
            }
            KLog.i(true, "End");
        }
    }

    /**
     * A linear scan using equals that stops at the first match; it logs only when a match is
     * found.
     */
    public boolean containsChannel2(ChannelInfoBean channelInfoBean) {
        boolean isExist = false;
        for (int i = 0; i < channelList.size(); i++) {
            ChannelInfoBean bean = channelList.get(i);
            if(bean.equals(channelInfoBean)) {
                isExist = true;
                KLog.i(true, KLog.wrapKeyValue("ishas", isExist));
                break;
            }
        }
        return isExist;
    }



    /** 批量添加通道 */
    public synchronized boolean addChannels(List<ChannelInfoBean> channelInfoBeans) {
        boolean bo = false;
        int size = channelInfoBeans.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                addChannel(channelInfoBeans.get(i));
            }
            bo = true;
        }
        return bo;
    }

    /**
     * Does nothing when containsChannel reports the channel is already present. With gridSize 2
     * there are 4 slots (0 to 3): if the taken ids are {0, 1, 3}, the channel gets idInGrid 2 and
     * is appended; if all of {0, 1, 2, 3} are taken, it gets idInGrid 0 and takes the list
     * position of the entry holding slot 0.
     */
    public synchronized void addChannelToGrid(ChannelInfoBean channelInfoBean, int gridSize) {
        synchronized (lock) {
            boolean isNeedAddtoBlankPosition = false;// 是否需要添加到空白位置
            int gridNum = gridSize * gridSize;// 窗口总数
            boolean inPlaying = containsChannel(channelInfoBean);

            // Read only when isNeedAddtoBlankPosition becomes true, so the default 0 never stands
            // for a found slot.
            int firstBlankIndex = 0;
            if (!inPlaying) {
                for (int j = 0; j < gridNum; j++) {
                    if (!hasGridId(j)) {
                        firstBlankIndex = j;
                        isNeedAddtoBlankPosition = true;
                        break;
                    }
                }

                KLog.i(true, "firstBlankIndex = " + firstBlankIndex + ", isNeedAddtoBlankPosition = "
                		+ isNeedAddtoBlankPosition);

                // 没有空白位置时，用该通道替换idInGrid为0的通道
                if (!isNeedAddtoBlankPosition) {
                    int positionPos = findSlotZeroIndex();
                    channelInfoBean.idInGrid = 0;
                    // Written in place, so the list size stays the same and the entry that held
                    // slot 0 leaves the grid.
                    channelList.set(positionPos, channelInfoBean);
                } else {
                    channelInfoBean.idInGrid = firstBlankIndex;
                    KLog.i(true, KLog.wrapKeyValue("inPlaying", inPlaying));
                    channelList.add(channelInfoBean);
                }
            }
        }
    }

    /**
     * True if any channel in the list holds slot id; it checks every entry in order.
     */
    private synchronized boolean hasGridId(int id) {
        synchronized (lock) {
            int size = channelList.size();
            for (int i = 0; i < size; i++) {
                ChannelInfoBean channelInfoBean = channelList.get(i);
                if (channelInfoBean.idInGrid == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 查找idInGrid为0的通道位置，没有则返回-1 */
    private synchronized int findSlotZeroIndex() {
        synchronized (lock) {
            int position = -1;
            int size = channelList.size();
            for (int i = 0; i < size; i++) {
                ChannelInfoBean temp = channelList.get(i);
                if (temp.idInGrid == 0) {
                    return i;
                }
            }
            return position;
        }
    }

    /**
     * The event is posted even when channelList is null. It mirrors the true sent by addChannel.
     */
    public synchronized void clear() {
        synchronized (lock) {
            if (channelList != null) {
                channelList.clear();
            }
            EventBusUtil.getInstance().post(
                    new ViewMessage(APIEventConster.APIEVENT_COVERED_VIEW_CHANGED, false));
        }
    }

    /**
     * Each removed channel also has its favorite flag cleared.
     */
    public synchronized void removeFavorites() {
        synchronized (lock) {
            if (channelList != null) {
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelInfoBean channelInfoBean = channelList.get(i);
                    if (channelInfoBean != null) {
                        boolean assignFavorate = channelInfoBean.isFavorate();
                        if (assignFavorate) {
                            channelInfoBean.setFavorate(false);
                            channelList.remove(i);
                            // Steps back so the element that shifted into position i is checked
                            // too. With [F1, F2, X], removing F1 at 0 leaves F2 at 0, and without
                            // this it would be skipped.
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stamps the size onto each non-null channel currently in the list; channels added later
     * keep their own value.
     */
    public synchronized void setGridSize(int mGridSize) {
        synchronized (lock) {
            if (channelList != null) {
                for (int i = 0; i < channelList.size(); i++) {
                	ChannelInfoBean channelInfoBean = channelList.get(i);
                	if (channelInfoBean != null) {
                		channelInfoBean.setGridsize(mGridSize);
                	}
                }
            }
        }

    }

    /**
     * The result is the gridsize of the last channel only if every channel is a favorite. For
     * example, [F(3), F(3)] gives 3, while [F(3), N] gives -1 as soon as N is reached. An empty or
     * null list also gives -1.
     */
    public int getGridSize(Context context) {
        synchronized (lock) {
            int gridSize = -1;
            if (channelList != null) {
            	ChannelInfoBean channelInfoBean; 
                int size = channelList.size();
                for (int i = 0; i < size; i++) {
                    channelInfoBean = channelList.get(i);
                    if (channelInfoBean.isFavorate) {
                        gridSize = channelInfoBean.gridsize;
                    } else {
                        gridSize = -1;
                        return gridSize;
                    }
                }
            }
            return gridSize;
        }
    }

    /**
     * Returns the id of the first favorite channel in list order, or -1 when there is none.
     */
    public int getFavoriteId() {
        synchronized (lock) {
            if (channelList != null) {
                int size = channelList.size();
                for (int i = 0; i < size; i++) {
                    ChannelInfoBean channelInfoBean = channelList.get(i);
                    if (channelInfoBean.isFavorate) {
                        return channelInfoBean.getId();
                    }
                }
            }
            return -1;
        }
    }

    /**
     * 获得下一次idInGrid的值(取所有通道中最大的idInGrid值再进行递增)
     */
    public int getNextGridId(List<ChannelInfoBean> channels) {
        synchronized (lock) {
            int maxIdInGrid = -1;
            if (channels != null) {
                int size = channels.size();
                for (int i = 0; i < size; i++) {
                    ChannelInfoBean channelInfoBean = channels.get(i);
                    int temp = channelInfoBean.idInGrid;
                    KLog.i(true, "index = " + temp + ", maxIdInGrid = " + maxIdInGrid);
                    maxIdInGrid = maxIdInGrid >= temp ? maxIdInGrid : temp;
                }
            }
            KLog.i(true, KLog.wrapKeyValue("maxIdInGrid", maxIdInGrid));
            return maxIdInGrid + 1;
        }
    }

    /**
     * 分配idInGrid
     */
    public List<ChannelInfoBean> assignGridIds(List<ChannelInfoBean> channelList) {
        KLog.i(true, KLog.wrapKeyValue("channelList", channelList));
        synchronized (lock) {
            // 本次获取到的通道总数
            int totalNum = channelList.size();

            // 需要分配idingrid的通道
            List<ChannelInfoBean> assignList = filterUnassigned(channelList);
            int assignNum = assignList.size();

            // 所有通道都需要分配，就依次分配idingrid ：0, 1, 2, 3...
            if(totalNum == assignNum) {

                // In this branch the list returned by the presenter replaces the argument and
                // becomes the result.
                channelList = FavoritesPresenter.setGridsIdIncreaseByFromIndex(assignList, 0);

                KLog.e(true, KLog.wrapKeyValue("gridsIdIncreaseByFromIndex", channelList));
            } else {
                // 获得当前所有通道的idingrid值集合
                List<Integer> channelGridNum = FavoritesPresenter.getChannelGridNum(channelList);

                // 获得channelGridNum的最大值
                int max = FavoritesPresenter.getMaxNumber(channelGridNum);
                // 获得当前窗口没有id的对应index(0~max)
                List<Integer> leaveGrideIndexs = FavoritesPresenter.getLeaveGrideIndexs(max, channelGridNum);

                KLog.e(true,KLog.wrapKeyValue("maxNumber", max));

                int emptyNum = leaveGrideIndexs.size();// 空缺位置数目
                if (emptyNum >= assignNum) {// 空缺位置大于或等于需要占位的个数
                    // 依次将空缺位置分配给assignList中的通道
                    for (int i = 0; i < assignNum; i++) {
                        assignList.get(i).setIdInGrid(leaveGrideIndexs.get(i));
                    }
                } else if (emptyNum < assignNum) {// 空缺位置小于需要占位的个数
                    for (int i = 0; i < assignNum; i++) {
                        if (i < emptyNum) {// 先占满空缺位置
                            Integer integer = leaveGrideIndexs.get(i);
                            assignList.get(i).setIdInGrid(integer);
                            KLog.e(true, KLog.wrapKeyValue("idInGrid_1", integer));
                        } else {// 超出空缺位置大小的，顺次递增放在后面
                        	// The first channel past the gaps gets max+1, and each later one gets
                        	// the next number, so new slots are consecutive after the highest
                        	// taken one.
                        	int idInGrid = i - emptyNum + max + 1;
                            assignList.get(i).setIdInGrid(idInGrid);
                            KLog.e(true, KLog.wrapKeyValue("idInGrid_2", idInGrid));
                        }
                    }
                }

                // 为所有的channel的通道分配id
                int size2 = channelList.size();
                // filterUnassigned holds the same objects as the list, so each newly assigned
                // entry matches itself here. Any other entry with the same deviceId (ignoring
                // case) and the same dwChlIndex is also given that slot, even if it already had
                // one. Every entry needs non-null detail info and a non-null deviceId.
                for(int i=0; i<size2; i++) {
                	ChannelInfoBean t1 = channelList.get(i);
                    int size3 =assignList.size();
                    for(int j=0; j<size3; j++) {
                    	ChannelInfoBean t2 = assignList.get(j);
                        int index1 = t1.getVideoChlDetailInfoBean().getDwChlIndex();
                        int index2 = t2.getVideoChlDetailInfoBean().getDwChlIndex();

                        if(t1.deviceId.equalsIgnoreCase(t2.deviceId) && index1 == index2) {
                            t1.setIdInGrid(t2.getIdInGrid());
                        }
                    }
                }


                KLog.i(true, KLog.wrapKeyValue("channelList", channelList));
            }


            // In the partial branch the result is the argument itself, changed in place.
            return channelList;
        }

    }

    /**
     * 筛选出需要分配id的通道(idInGrid值为-1)
     */
    public List<ChannelInfoBean> filterUnassigned(List<ChannelInfoBean> channels){
        synchronized (lock) {
            List<ChannelInfoBean> list = new ArrayList<ChannelInfoBean>();

            if (channels != null) {
                int size = channels.size();
                for (int i = 0; i < size; i++) {
                    ChannelInfoBean temp = channels.get(i);
                    int idInGrid = temp.idInGrid;
                    KLog.i(true, KLog.wrapKeyValue("idingrid", idInGrid));
                    if (idInGrid == -1) {
                        list.add(temp);
                    }
                }
            }

            return list;
        }
    }
}
