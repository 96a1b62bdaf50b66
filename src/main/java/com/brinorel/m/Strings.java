/*
 * Gives string resources a second name in this package. Each field holds the same int id as the
 * R.string entry it copies, so it can be passed wherever a string resource id is expected. All
 * seven ids belong to the input method dialogs for choosing, enabling and installing: titles,
 * contents, and positive and negative buttons.
 */
package com.brinorel.m;

import com.brinorel.modelcenter.R;

/**
 * The string resources that the code names through this holder.
 */
public final class Strings {
    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private Strings() {}

    public static final int android_security_input_method_choose_dialog_btn_positive = R.string.android_security_input_method_choose_dialog_btn_positive;
    public static final int android_security_input_method_dialog_btn_negative = R.string.android_security_input_method_dialog_btn_negative;
    public static final int android_security_input_method_dialog_title = R.string.android_security_input_method_dialog_title;
    public static final int android_security_input_method_enable_dialog_btn_positive = R.string.android_security_input_method_enable_dialog_btn_positive;
    public static final int android_security_input_method_enable_dialog_content = R.string.android_security_input_method_enable_dialog_content;
    public static final int android_security_input_method_install_dialog_btn_positive = R.string.android_security_input_method_install_dialog_btn_positive;
    public static final int android_security_input_method_install_dialog_content = R.string.android_security_input_method_install_dialog_content;
}
