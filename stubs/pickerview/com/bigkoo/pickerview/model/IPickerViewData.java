package com.bigkoo.pickerview.model;

/**
 * Stand-in for the Android-PickerView library: an item that gives the text a picker wheel shows.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
