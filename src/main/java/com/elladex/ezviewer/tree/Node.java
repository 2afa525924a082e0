/*
 * A tree node that links to its parent and keeps a mutable list of children, plus display state
 * for the tree list: the expand, check and partial-check flags, an icon and an optional
 * DeviceBean. Depth, rootness and parent visibility are computed by walking parent links, so
 * parent must be set for getLevel, isRoot and isParentExpand to mean anything; pId only records
 * the parent id as a number. Collapsing a node cascades to all of its descendants through
 * setExpand.
 */
package com.elladex.ezviewer.tree;

import com.fenrora.airplayer.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点（组织、设备、通道或收藏）。VMS 的组织树由原生 vmsGetOrgList 以无参构造并填写
 * id、pId、name 得到。
 */
public class Node {
    private int id;
    /**
     * 父节点id，根节点为0
     */
    private int pId;
    private String name;
    /**
     * 合并到设备树时重新分配的id和父id
     */
    private int newMId;
    private int newPId;
    private int icon;
    private boolean isExpand;
    private boolean isOrg;
    private boolean isFavor;
    private boolean isChecked;
    /**
     * 有子节点被选中（部分选中）
     */
    private boolean hasChildrenChecked;
    /**
     * 已在收藏中
     */
    private boolean allreadyChoosed;
    private DeviceBean deviceBean;
    private Node parent;
    /**
     * Created empty and never replaced; callers add children through getChildrenNodes, so isLeaf
     * reflects those additions.
     */
    private List<Node> childrenNodes = new ArrayList<Node>();

    /**
     * Leaves id and pId at 0 and name null; this class has no setters for id or name.
     */
    public Node() {
    }

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public int getNewMId() {
        return newMId;
    }

    public void setNewMId(int newMId) {
        this.newMId = newMId;
    }

    public int getNewPId() {
        return newPId;
    }

    public void setNewPId(int newPId) {
        this.newPId = newPId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing also collapses every descendant, so none stays visible under a closed node.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Opening affects only this node, so after a collapse and re-open all of its children are
        // closed.
        if (!isExpand) {
            for (Node node : childrenNodes) {
                node.setExpand(false);
            }
        }
    }

    public boolean isOrg() {
        return isOrg;
    }

    public void setIsOrg(boolean isOrg) {
        this.isOrg = isOrg;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isHasChildrenChecked() {
        return hasChildrenChecked;
    }

    public void setHasChildrenChecked(boolean hasChildrenChecked) {
        this.hasChildrenChecked = hasChildrenChecked;
    }

    public boolean isAllreadyChoosed() {
        return allreadyChoosed;
    }

    public void setAllreadyChoosed(boolean allreadyChoosed) {
        this.allreadyChoosed = allreadyChoosed;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildrenNodes() {
        return childrenNodes;
    }

    /**
     * Depends on the parent link, not on pId, so a node whose parent was never set counts as a
     * root even if its pId is nonzero.
     */
    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return childrenNodes.size() == 0;
    }

    public boolean isParentExpand() {
        // False for a root; only the direct parent is checked, not ancestors further up.
        return parent != null && parent.isExpand();
    }

    /**
     * 层级，根节点为0
     */
    public int getLevel() {
        // Counts parent links recursively; a grandchild of a root gives 0 + 1 + 1 = 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

}
