/*
 * Mutable holder of action sheet settings: item labels, title, style, colours, text sizes, an
 * optional image and a title view.
 */
package com.evvofen.driver.widget.actionsheet;

import android.view.View;

public class ActionSheetConfig {
    public String[] actionSheetStrings;
    public boolean isDismissCancel;
    public String title;
    public int actionsheetStyle;
    public int[] colors;
    public float[] actionSheetTextSize;
    public int imgId;
    public boolean isShowImg;
    public  View titleLayout;

}
