/*
 * Sets the checked state of CheckBox widgets, either by walking a ViewGroup's children recursively
 * or by looking boxes up by id. Most id-based methods search from parent.getRootView(), so the ids
 * may sit anywhere in the window, not only under parent; setCheckBoxsStatusToId3 searches only
 * under parent. Several methods act like radio buttons: checking one box unchecks the others
 * named. A static list is shared between setCheckBoxsBoolean calls, and a reflection helper
 * changes a box's state while keeping its change listener silent.
 */
package com.elladex.ezviewer.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elladex.base.utils.KLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CheckBoxChangeUtil {
    private static final boolean debug = true;
    /**
     * Scratch list for setCheckBoxsBoolean; it is emptied before each call returns.
     */
    static List<CheckBox> checkboxs;

    /**
     * Checks the box with the given id; when flag is true, unchecks every other box in the tree.
     */
    public static void setCheckBoxsStatus(ViewGroup parent, boolean flag, int resId) {
        KLog.i(debug, "Start");

        int len = parent.getChildCount();
        // Depth-first walk. With flag true, the box with resId is checked and every other CheckBox
        // in the tree is unchecked. With flag false, only that box is unchecked and the others
        // keep their state.
        for (int i = 0; i < len; i++) {
            View v = parent.getChildAt(i);
            if (v instanceof ViewGroup) {
                setCheckBoxsStatus((ViewGroup) v, flag, resId);
            } else if(v instanceof CheckBox){
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.getId() == resId) {
                    checkBox.setChecked(flag);
                }else {
                    if (flag) {
                        checkBox.setChecked(false);
                    }
                }
            }
        }

        KLog.i(debug, "End");
    }

    /**
     * Only resId2's box is changed, and only when flag is true; the resId box is looked up but
     * left as it is. When flag is true, resId2 must name a CheckBox in the window.
     */
    public static void setCheckBoxsStatusToId(ViewGroup parent, boolean flag, int resId, int resId2) {
        KLog.i(debug, "Start");
        View view = parent.getRootView();
        View v = view.findViewById(resId);
        View v2 = view.findViewById(resId2);

        CheckBox checkBox = (CheckBox) v;
        CheckBox checkBox2 = (CheckBox) v2;
        if (flag) {
            checkBox2.setChecked(!flag);
        }

        KLog.i(debug, "End");
    }




    /**
     * Same as setCheckBoxsStatusToId with two partner boxes, both of which must exist when flag is
     * true.
     */
    public static void setCheckBoxsStatusToId2(ViewGroup parent, boolean flag, int resId, int resId2, int resId3) {
        KLog.i(debug, "Start");
        View view = parent.getRootView();
        View v = view.findViewById(resId);
        View v2 = view.findViewById(resId2);
        View v3 = view.findViewById(resId3);

        CheckBox checkBox = (CheckBox) v;
        CheckBox checkBox2 = (CheckBox) v2;
        CheckBox checkBox3 = (CheckBox) v3;
        if (flag) {
            checkBox2.setChecked(false);
            checkBox3.setChecked(false);
        }

        KLog.i(debug, "End");
    }

    /**
     * The resId box must exist under parent and always takes flag. The other three are unchecked
     * only if all three are found.
     */
    public static void setCheckBoxsStatusToId3(ViewGroup parent, boolean flag, int resId, int resId2, int resId3, int resId4) {
        KLog.i(debug, "Start");
        View view = parent;
        View v = view.findViewById(resId);
        View v2 = view.findViewById(resId2);
        View v3 = view.findViewById(resId3);
        View v4 = view.findViewById(resId4);

        CheckBox checkBox = (CheckBox) v;
        CheckBox checkBox2 = (CheckBox) v2;
        CheckBox checkBox3 = (CheckBox) v3;
        CheckBox checkBox4 = (CheckBox) v4;
         checkBox.setChecked(flag);
        if (flag) {
            if (checkBox2 != null &&checkBox3 != null &&checkBox4 != null) {
               checkBox2.setChecked(!flag);
               checkBox3.setChecked(!flag);
               checkBox4.setChecked(!flag);
            }
        }

        KLog.i(debug, "End");
    }


    /**
     * Every CheckBox in the tree ends with flag. A nested call applies flag to its own boxes and
     * to any boxes the outer level added earlier, then clears the shared list. The outer loop then
     * carries on with an empty list, which is harmless because every box gets the same value.
     */
    public static void setCheckBoxsBoolean(ViewGroup parent, boolean flag) {
        int len = parent.getChildCount();
        for (int i = 0; i < len; i++) {
            View v = parent.getChildAt(i);
            if (v instanceof ViewGroup) {
                setCheckBoxsBoolean((ViewGroup) v, flag);
            } else if (v instanceof CheckBox) {
                KLog.i(debug, KLog.wrapKeyValue("childAt", v));
                if (checkboxs == null) {
                    checkboxs = new ArrayList<>();
                }
                CheckBox checkBox = (CheckBox) v;
                checkboxs.add(checkBox);
            }
        }
        if (checkboxs != null) {
            int size = checkboxs.size();
            for (int i = 0; i < size; i++) {
                CheckBox checkBox = checkboxs.get(i);
                checkBox.setChecked(flag);
            }
            checkboxs.clear();
        }


    }



    /**
     * Skips ids that were not found.
     */
    private static void checkBoxSetChecked(CheckBox checkBox, boolean check){
        if (checkBox != null) {
            checkBox.setChecked(check);
        }
    }

    /**
     * All five boxes get !flag; for example, flag true unchecks all five. Ids not found in the
     * window are skipped.
     */
    public static void setCheckBoxsStatus(ViewGroup parent, boolean flag, int resId, int resId2, int resId3, int resId4, int resId5) {
        KLog.i(debug, "Start");
        View view = parent.getRootView();
        View v = view.findViewById(resId);
        View v2 = view.findViewById(resId2);
        View v3 = view.findViewById(resId3);
        View v4 = view.findViewById(resId4);
        View v5 = view.findViewById(resId5);

        CheckBox checkBox = (CheckBox) v;
        CheckBox checkBox2 = (CheckBox) v2;
        CheckBox checkBox3 = (CheckBox) v3;
        CheckBox checkBox4 = (CheckBox) v4;
        CheckBox checkBox5 = (CheckBox) v5;

        checkBoxSetChecked(checkBox, !flag);
        checkBoxSetChecked(checkBox2, !flag);
        checkBoxSetChecked(checkBox3, !flag);
        checkBoxSetChecked(checkBox4, !flag);
        checkBoxSetChecked(checkBox5, !flag);

        KLog.i(true, "End");
    }


    public static void setCheckBoxs(ViewGroup parent, boolean flag, int resId) {
        KLog.i(debug, "Start");
        View view = parent.getRootView();
        View v = view.findViewById(resId);
        // A missing id is skipped, but a view that is not a CheckBox throws ClassCastException.
        if (v != null) {
            CheckBox checkBox = (CheckBox) v;
            checkBox.setChecked(flag);
        }
        KLog.i(debug, "End");
    }

    public static CheckBox findCheckBox(ViewGroup parent, int resId) {
        CheckBox checkBox = null;
        View view = parent.getRootView();
        View v = view.findViewById(resId);
        // Returns null when the id is not in the window.
        if (v != null) {
             checkBox = (CheckBox) v;
        }
        return checkBox;
    }

    /**
     * Changes the checked state without notifying the listener, by setting the private
     * mBroadcasting flag of CompoundButton through reflection.
     */
    public static void setCheckBoxStateWhileDisableLisener(CheckBox checkBox,boolean check) {


        if (checkBox == null) {
            KLog.w(debug, "checkBox == null");
            return;
        }

        try {
            // Resetting the field to false afterwards makes later setChecked calls notify as
            // usual. If the field cannot be found or set, the exception is printed and the state
            // is not changed.
            Field field= CompoundButton.class.getDeclaredField("mBroadcasting");
            field.setAccessible(true);
            field.setBoolean(checkBox, true);
            checkBox.setChecked(check);
            field.setBoolean(checkBox, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only ever enables; a null box is ignored.
     */
    public static void setCheckBoxEnable(CheckBox checkBox) {
        if (checkBox != null) {
            checkBox.setEnabled(true);
        }
    }
}
