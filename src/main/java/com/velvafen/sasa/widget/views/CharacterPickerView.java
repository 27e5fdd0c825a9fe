/*
 * Wraps layout_character_picker in a FrameLayout and passes a single list of strings, a start
 * index and the selection read-back on to WheelOptions, which works the wheels.
 */
package com.velvafen.sasa.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velvafen.sasa.R;

import java.util.List;

/**
 * Holds the three wheels of layout_character_picker; WheelOptions fills and moves them. The
 * pickers here use only the first wheel.
 */
public class CharacterPickerView extends FrameLayout {
    private WheelOptions wheelOptions;

    public CharacterPickerView(Context context) {
        this(context, null);
    }

    public CharacterPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_character_picker, this, true);
        // Created after the inflate, which attaches the wheels as children, so WheelOptions
        // receives a view that already holds them.
        wheelOptions = new WheelOptions(this);
    }

    public void setPicker(List<String> options) {
        wheelOptions.setOptionItems(options, null, null);
    }

    public void setSelectOptions(int option) {
        wheelOptions.setPositions(option, 0, 0);
    }

    public int getSelectedOption() {
        // Reads only the first of the positions WheelOptions returns; the other two are ignored.
        return wheelOptions.getSelectedPositions()[0];
    }
}
