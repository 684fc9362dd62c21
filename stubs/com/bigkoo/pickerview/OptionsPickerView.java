package com.bigkoo.pickerview;

/**
 * Replacement for Android-PickerView's OptionsPickerView. The one caller only declares a field of
 * this type and never makes or calls one, so the class has no members.
 */
public class OptionsPickerView {
}
