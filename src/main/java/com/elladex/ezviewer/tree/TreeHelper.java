/*
 * Turns a flat list of DeviceBean items into a linked tree of Node objects and provides the
 * operations a tree list needs on it. convertData2Nodes first prunes the flat list by parent id:
 * it drops channels lacking the required right, moves some channels up a level, and removes
 * device-level nodes and empty organisation nodes. Only then does it link parents with children
 * and set icons. getSortedNodes orders the result depth-first from each root, filterVisibleNode
 * picks the rows to show, and setNodeChecked spreads a check change down and up. The right checks
 * read the static TreeListViewAdapter.fromWhichActivity, so it must be set before conversion.
 */
package com.elladex.ezviewer.tree;

import com.elladex.base.utils.KLog;
import com.elladex.base.utils.StringUtils;
import com.fenrora.airplayer.bean.DeviceBean;
import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {

    /**
     * 将树过滤
     * @param totalNodes 总共的树节点
     * @return 返回要显示的树节点
     */
    public static List<Node> filterVisibleNode(List<Node> totalNodes) {
        // Keeps the input order and refreshes the icon of each kept node, relying on
        // Node.isParentExpand for non-root nodes; an empty input gives an empty list.
        List<Node> result = new ArrayList<Node>();

        for (Node node : totalNodes) {
            //如果为根节点，或者上层目录为展开状态
            if (node.isRoot() || node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 将树按照层次顺序排列（从每个根节点开始先序遍历）
     *
     * @param datas 数据
     * @param defaultExpandLevel 默认扩展
     * @param <T> 数据类型
     * @return 返回所有可排序树节点
     */
    public static <T> List<Node> getSortedNodes(List<T> datas,
                                                int defaultExpandLevel) {
        List<Node> result = new ArrayList<Node>();
        //先给它转成Node类型
        List<Node> nodes = convertData2Nodes(datas);

        List<Node> rootNodes = getRootNodes(nodes);
        // Roots are visited in list order and each subtree in pre-order. For example, a root A
        // with children B and C, where C has child D, gives A, B, C, D.
        for (Node node : rootNodes) {
            //递归函数，依次添加节点及其子节点
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    //添加到列表,递归添加节点
    private static void addNode(List<Node> nodes, Node node, int defaultExpandLeval , int currentLevel){
        // The node is added before its children, and the recursion goes as deep as the subtree.
        nodes.add(node);
        if(node.isLeaf()) return;
        for (int i = 0; i < node.getChildrenNodes().size(); i++) {
            addNode(nodes, node.getChildrenNodes().get(i), defaultExpandLeval, currentLevel+1);
        }
    }

    //从节点中过滤无权限的通道节点
    private static void filterNoRightChls(List<Node> nodes) {
        // Removals are collected and applied after the loop, because removing from nodes while
        // iterating over it would throw ConcurrentModificationException.
        List<Node> deleteNodes = new ArrayList<>();
        for (Node n : nodes) {
            //不是组织节点、收藏节点、最上面的节点
            if (!n.isOrg() && !n.isFavor() && !n.isRoot()) {

                //获取父节点
                Node pn = n.getParent();
                // Children of a root device whose byDVRType is 0 or 1 are kept without a right
                // check. getParent must return non-null here, so this step expects nodes that are
                // already linked.
                if (pn.getDeviceBean() != null && pn.getDeviceBean().getDeviceInfoBean() != null && ((pn.getDeviceBean().getDeviceInfoBean().getByDVRType() == 0) || (pn.getDeviceBean().getDeviceInfoBean().getByDVRType() == 1)) && pn.isRoot()) {
                    continue;
                }
                //有设备实体，该设备是Vms  ，不是通道级
                if (n.getDeviceBean() != null && n.getDeviceBean().getDeviceInfoBean() != null && n.getDeviceBean().getDeviceInfoBean().getVmsChannels() != null && n.getDeviceBean().getChannelInfoBean() == null) {
                    continue;
                }
                KLog.d(true, "aaa----------------------name", n.getName());
                if (n.getDeviceBean() != null && n.getDeviceBean().getChannelInfoBean() != null && n.getDeviceBean().getChannelInfoBean().getVideoChlDetailInfoBean() != null) {
                    //判断权限列表
                    int right = n.getDeviceBean().getChannelInfoBean().getVideoChlDetailInfoBean().getUdwRight();
                    KLog.d(true, "right", right);
                    //admin账号  不做权限判断
                    if (right < 0) {
                        KLog.d(true, "right < 0  admin 账号", right);
                        continue;
                    }
                    // Entries of the array returned for right are compared with the character '1':
                    // PLAYLIVE needs the first entry and PLAYBACK the second. FAVORITES and any
                    // other page value keep the node. A null fromWhichActivity would make the
                    // string switch throw NullPointerException.
                    byte[] rightResults = StringUtils.getBytes(right);
                    String fromWhichActivity = TreeListViewAdapter.fromWhichActivity;
                    KLog.d(true, "fromWhichActivity", fromWhichActivity);
                    switch (fromWhichActivity) {
                        case "FAVORITES": {//收藏夹
                            KLog.d(true, "favorites", fromWhichActivity);
                            break;
                        }
                        case "PLAYLIVE": {
                            KLog.d(true, "live", fromWhichActivity);
                            if (rightResults.length >= 1 && rightResults[0] == '1') {//播放直播
                                //不删除
                            } else {//删除
                                deleteNodes.add(n);
                            }
                            break;
                        }
                        case "PLAYBACK": {
                            KLog.d(true, "playback", fromWhichActivity);
                            if (rightResults.length >= 2 && rightResults[1] == '1') {//回放
                                //不删除
                            } else {
                                deleteNodes.add(n);
                            }
                            break;
                        }
                    }
                    for (int i = 0; i < rightResults.length; i++) {
                        KLog.d(true, "rightResults", rightResults[i]);
                    }

                }
            }
        }
        //删除无权限的节点
        for (Node n : deleteNodes) {
            nodes.remove(n);
        }
    }


    /**
     * 从Vms列表中删除没有对应权限的通道，并且把IPC类型设备下的通道移到其父节点的父节点下
     * @param nodes
     */
    private static void deleteNoRightChannelAndMoveUpChannelInVMS(List<Node> nodes) {
        // Only nodes with device info, channel details and a non-null VMS channel list are judged;
        // all others pass unchanged. Deletions are deferred until after the loop to avoid
        // modifying the list during iteration.
        List<Node> deleteNodes = new ArrayList<>();
        List<Node> moveUpNodes = new ArrayList<>();
        for (Node n : nodes) {
            //只处理vms下带通道详情的节点
            if (n.getDeviceBean() == null || n.getDeviceBean().getDeviceInfoBean() == null || n.getDeviceBean().getChannelInfoBean() == null || n.getDeviceBean().getChannelInfoBean().getVideoChlDetailInfoBean() == null || n.getDeviceBean().getDeviceInfoBean().getVmsChannels() == null || n.getDeviceBean().getChannelInfoBean() == null) {
                continue;
            }
            //判断权限列表
            int right = n.getDeviceBean().getChannelInfoBean().getVideoChlDetailInfoBean().getUdwRight();
            //admin账号  不做权限判断
            if (right < 0) {
                // A negative right keeps the channel without any check and still marks it for
                // moving up.
                moveUpNodes.add(n);
                continue;
            }
            byte[] rightResults = StringUtils.getBytes(right);
            String fromWhichActivity = TreeListViewAdapter.fromWhichActivity;
            KLog.d(true, "fromWhichActivity", fromWhichActivity);
            // Here the entries are read from the end: FAVORITES and PLAYLIVE need the last entry
            // to be '1', and PLAYBACK needs the second to last. A page value that matches no case
            // leaves the node neither deleted nor moved.
            switch (fromWhichActivity) {
                case "FAVORITES": {//收藏夹
                    if (rightResults.length >= 1 && rightResults[rightResults.length - 1] == '1') {//播放直播
                        moveUpNodes.add(n);
                    } else {//删除
                        deleteNodes.add(n);
                    }
                    break;
                }
                case "PLAYLIVE": {
                    if (rightResults.length >= 1 && rightResults[rightResults.length - 1] == '1') {//播放直播
                        moveUpNodes.add(n);
                    } else {//删除
                        deleteNodes.add(n);
                    }
                    break;
                }
                case "PLAYBACK": {
                    if (rightResults.length >= 2 && rightResults[rightResults.length - 2] == '1') {//回放
                        moveUpNodes.add(n);
                    } else {
                        deleteNodes.add(n);
                    }
                    break;
                }
            }
        }
        //删除无权限的节点
        for (Node n : deleteNodes) {
            nodes.remove(n);
        }
        // Moving only rewrites pId to the parent's own pId, and the actual relinking happens later
        // in addChildrenAndParent. For example, a channel with pId 7 whose node 7 has pId 3 ends
        // with pId 3; if no node has id 7, the pId stays as it was.
        for (Node n : moveUpNodes) {
            //只移动类型为0的设备下的通道
            if (n.getDeviceBean().getDeviceInfoBean().getByDVRType() != 0) {
                continue;
            }
            int pId = n.getpId();
            for (Node i : nodes) {
                if (i.getId() == pId) {
                    //通道移动到父节点的父节点下面
                    n.setpId(i.getpId());
                }
            }
        }
    }



    /**
     * 把vms列表中(包括自己)，去除设备级节点
     * @param nodes
     */
    private static void delDeviceNodeInVMS(List<Node> nodes) {
        List<Node> deleteNodes = new ArrayList<>();
        for (Node n : nodes) {
            if (n.isOrg() || n.isFavor()) {
                continue;
            }
            //获取通道所属的 pId
            int pId = n.getpId();
            // The parent is found by a linear scan, and the last node with a matching id wins. A
            // node with no such parent, such as a root, is kept.
            Node p = null;
            for (Node dn : nodes) {
                if (dn.getId() == pId) {
                    p = dn;
                }
            }
            if (p == null) {
                continue;
            }
            //父节点是类型为0或1的根设备节点时跳过
            if (p.getDeviceBean() != null && p.getDeviceBean().getDeviceInfoBean() != null && (p.getDeviceBean().getDeviceInfoBean().getByDVRType() == 0 || p.getDeviceBean().getDeviceInfoBean().getByDVRType() == 1 ) && p.isRoot()) {
                continue;
            }
            //不是通道级
            if (n.getDeviceBean() != null && n.getDeviceBean().getDeviceInfoBean() != null && n.getDeviceBean().getChannelInfoBean() == null) {
                //只删除类型为0或-1的设备级节点
                if (n.getDeviceBean().getDeviceInfoBean().getByDVRType() != 0 && n.getDeviceBean().getDeviceInfoBean().getByDVRType() != -1) {
                    // A device-level node has device info but no channel info. Those of other
                    // types are kept, while types 0 and -1 are removed unless the node's parent is
                    // a root of type 0 or 1. Channel nodes whose device has type -1 are removed
                    // below.
                    continue;
                }
                //去除无用设备级节点
                deleteNodes.add(n);
                continue;
            }
            //设备类型为-1   直接删除
            if (n.getDeviceBean().getDeviceInfoBean().getByDVRType() == -1) {
                //去除无用设备级节点
                deleteNodes.add(n);
            }
        }
        //删除 自身和vms下的设备级
        for (Node n : deleteNodes) {
            nodes.remove(n);
        }
    }

    /**
     * 得到所有根节点
     *
     * @param nodes 所有树节点
     * @return 所有根节点
     */
    public static List<Node> getRootNodes(List<Node> nodes) {
        List<Node> root = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }

    /**
     * 得到所有叶子节点
     *
     * @param nodes 所有树节点
     * @return 所有叶子节点
     */
    public static List<Node> getAllLeafNodes(List<Node> nodes) {
        List<Node> root = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isLeaf()) {
                root.add(node);
            }
        }
        return root;
    }

    /**
     * 删除没有设备的组织节点
     * @param nodes 所有节点
     */
    public static void filterNullOrg(List<Node> nodes) {
        List<Node> deleteNodes = new ArrayList<>();
        // All checks run on the full list before anything is removed. So an org whose only child
        // is an empty org is also found empty, and both are removed in one pass.
        for (Node n : nodes) {
            if (n.isOrg() && !isHaveDevice(n, nodes)) {
                deleteNodes.add(n);
            }
        }
        for (Node n : deleteNodes) {
            nodes.remove(n);
        }
    }

    /**
     * 判断是否有设备
     * @param n     具体根节点
     * @param nodes 所有节点
     * @return true 表示有设备
     */
    public static boolean isHaveDevice(Node n, List<Node> nodes) {
        // Children are found by pId over the whole list, so this works before addChildrenAndParent
        // has linked anything.
        List<Node> cn = new ArrayList<>();
        for (Node i : nodes) {
            if (i.getpId() == n.getId()) {
                cn.add(i);
            }
        }
        //判断是否有子节点，没有代表当前组织节点是空的。
        if (cn.size() != 0) {
            List<Node> nextON = new ArrayList<>();
            for (Node cnn : cn) {//非组织节点则表示当前组织节点不空
                if (!cnn.isOrg()) {
                    // A non-org child with channel or device info proves there is a device.
                    // Children without either, org or not, are searched recursively, and a node
                    // with no children at all gives false.
                    if (cnn.getDeviceBean() != null && (cnn.getDeviceBean().getChannelInfoBean() != null || cnn.getDeviceBean().getDeviceInfoBean() != null)) {
                        return true;
                    }
                    nextON.add(cnn);
                } else {
                    nextON.add(cnn);
                }
            }
            return isOrgListHaveDevice(nextON, nodes);
        } else {
            return false;
        }
    }

    //判断列表中是否有任一节点下有设备
    private static boolean isOrgListHaveDevice(List<Node> nextON, List<Node> nodes) {
        boolean isH = false;
        // Every entry is checked even after a true result; the outcome is the OR of all results,
        // and false for an empty list.
        for (Node a : nextON) {
            if (isHaveDevice(a, nodes)) {
                isH = true;
            }
        }
        return isH;
    }

    public static int getMaxLevel(List<Node> nodes) {
        // Returns 0 for an empty list or when no node's level is above 0.
        int maxLevel = 0;
        for (Node n : nodes) {
            if (n.getLevel() > maxLevel) {
                maxLevel = n.getLevel();
            }
        }
        return maxLevel;
    }

    /**
     * 数据转换成Node  过滤组织没有设备的空节点
     * @param datas 数据
     * @param <T>   具体数据
     * @return 返回有设备的节点
     */
    public static <T> List<Node> convertData2Nodes(List<T> datas) {
        List<Node> nodes = new ArrayList<Node>();
        Node node = null;
        for (T t : datas) {
            // Only items whose runtime class is exactly DeviceBean become nodes; subclasses and
            // other types are skipped.
            if (t.getClass() == DeviceBean.class) {
                DeviceBean d = (DeviceBean) t;
                node = new Node(d.getmId(), d.getpId(), d.getName());
                node.setIsFavor(d.isFavor());
                node.setIsOrg(d.isOrg());
                node.setDeviceBean(d);
                nodes.add(node);
            }
        }
        //从Vms列表中删除没有权限的通道，并上移通道
        deleteNoRightChannelAndMoveUpChannelInVMS(nodes);
        //删除vms列表中的设备级节点
        delDeviceNodeInVMS(nodes);
        //删除没有设备的组织节点
        filterNullOrg(nodes);

        //添加子和父节点
        addChildrenAndParent(nodes);
        //设置icon图标
        for (Node n : nodes) {
            // Icons are set after linking because they depend on child counts. The pruning steps
            // above work on pId alone, so the pIds rewritten by the move-up are what
            // addChildrenAndParent links.
            setNodeIcon(n);
        }
        return nodes;
    }

    /**
     * 当前不做任何处理
     * @param nodes
     */
    private static void deleteDeviceNodeInVMS(List<Node> nodes) {
        List<Node> deleteNode = new ArrayList<>();
        for (Node n : nodes) {
        }
    }

    private static void addChildrenAndParent(List<Node> nodes) {
        // Each pair is examined once with j greater than i, and both directions are tested, so a
        // child listed before its parent is still linked. Children are added in list order, and
        // the cost grows with the square of the node count.
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                //与子节点关联
                if (n.getId() == m.getpId()) {
                    n.getChildrenNodes().add(m);
                    m.setParent(n);
                }
                //与父节点关联
                else if (n.getpId() == m.getId()) {
                    n.setParent(m);
                    m.getChildrenNodes().add(n);
                }
            }
        }
    }

    /**
     * 为node设置图标
     * @param n 节点
     */
    public static void setNodeIcon(Node n) {
        //有子节点，并且是展开状态
        if (n.getChildrenNodes().size() > 0 && n.isExpand()) {
            n.setIcon(R.drawable.ivarrow_unfold);
        } else if (n.getChildrenNodes().size() > 0 && !n.isExpand()) {//有子节点，并且是不展开状态
            n.setIcon(R.drawable.ivarrow_fold);
        } else//没有子节点
        {
            n.setIcon(-1);
        }
    }

    /**
     * 设置节点是否选中，以及对应的子节点是否选中
     * @param node 节点
     * @param isChecked 选或不选
     */
    public static void setNodeChecked(Node node, boolean isChecked) {
        //设置自己选中还是取消选中
        node.setChecked(isChecked);
        //处理子节点
        setChildrenNodeChecked(node, isChecked);
        //处理父节点
        setParentNodeChecked(node);
    }

    /**
     * 设置子节点的选中和取消
     * @param node 节点
     * @param isChecked 选中或取消
     */
    private static void setChildrenNodeChecked(Node node, boolean isChecked) {
        // Sets hasChildrenChecked to the same value across the whole subtree, so clearing leaves
        // no partial marks below. setNodeChecked runs this before the upward pass so that parents
        // see the updated children.
        node.setChecked(isChecked);
        node.setHasChildrenChecked(isChecked);
        if(!node.isLeaf()){
            for(Node n :node.getChildrenNodes()){
                setChildrenNodeChecked(n,isChecked);
            }
        }
    }

    /**
     * 添加父节点的选中和取消
     * @param node 节点
     */
    private static void setParentNodeChecked(Node node) {
        // Walks up to the root. A parent is checked only when every child is checked, and it gets
        // hasChildrenChecked when any child is checked or partly checked; the loop stops early
        // once both values are settled. Example: one of three children checked leaves the parent
        // unchecked with hasChildrenChecked true.
        if(!node.isRoot()){
            Node parent = node.getParent();
            //默认全部子节点都选中
            boolean parentChecked = true;
            //默认子节点没有一个选中的
            boolean hasChildrenChecked = false;
            for (Node child : parent.getChildrenNodes()) {
                if (!child.isChecked()) {
                    parentChecked = false;
                }
                if (child.isChecked() || child.isHasChildrenChecked()) {
                    hasChildrenChecked = true;
                }
                if (!parentChecked && hasChildrenChecked) {
                    break;
                }
            }
            parent.setChecked(parentChecked);
            parent.setHasChildrenChecked(hasChildrenChecked);
            setParentNodeChecked(parent);
        }
    }
}
