/*
 * Immutable set of colour ints for the picture dialog and its reminder variant. The five-argument
 * constructor supplies defaults for the two reminder fields and delegates to the seven-argument
 * one.
 */
package com.luck.picture.lib.style;

/**
 * 自定义弹窗（PictureDialog）颜色样式：背景色、文字色、
 * 确认按钮色、取消按钮色、分割线色，以及提醒弹窗的文字与按钮颜色。
 */
public final class DialogStyle {

    /** 弹窗背景色 */
    public final int backgroundColor;
    /** 弹窗文字色（正文/提示） */
    public final int textColor;
    /** 确认按钮文字色 */
    public final int confirmColor;
    /** 取消按钮文字色 */
    public final int cancelColor;
    /** 中间分隔线颜色 */
    public final int dividerColor;
    /** 提醒弹窗提示文字色（默认同 textColor） */
    public final int reminderTextColor;
    /** 提醒弹窗按钮文字色（五参构造时为 null） */
    public final Integer reminderButtonTextColor;

    public DialogStyle(int backgroundColor,
                       int textColor,
                       int confirmColor,
                       int cancelColor,
                       int dividerColor) {
        // Reminder text reuses textColor and the reminder button colour is left null, so a style
        // built here has no reminder button colour.
        this(backgroundColor, textColor, confirmColor, cancelColor, dividerColor, textColor, null);
    }

    /**
     * Stores each value as given, with no validation; reminderButtonTextColor is boxed so that it
     * can be null.
     */
    public DialogStyle(int backgroundColor,
                       int textColor,
                       int confirmColor,
                       int cancelColor,
                       int dividerColor,
                       int reminderTextColor,
                       Integer reminderButtonTextColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.confirmColor = confirmColor;
        this.cancelColor = cancelColor;
        this.dividerColor = dividerColor;
        this.reminderTextColor = reminderTextColor;
        this.reminderButtonTextColor = reminderButtonTextColor;
    }

}
