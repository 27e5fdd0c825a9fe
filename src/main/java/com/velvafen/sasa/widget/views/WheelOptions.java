/*
 * Drives up to three LoopView wheels inside a CharacterPickerView as a cascade. Picking in the
 * first wheel reloads the second from secondItems at that index. Picking in the second reloads the
 * third from thirdItems at the first and second selections. The deepest wheel with data reports
 * all three selected indices to the change listener. setOptionItems looks up the wheels, so it
 * must run before setLoop, setPositions or the position getters.
 */
package com.velvafen.sasa.widget.views;

import android.view.View;

import com.velvafen.sasa.R;
import com.velvafen.sasa.widget.smoothview.LoopView;
import com.velvafen.sasa.widget.smoothview.OnItemSelectedListener;
import com.velvafen.sasa.widget.smoothview.OnOptionChangedListener;

import java.util.ArrayList;
import java.util.List;

final class WheelOptions {

    private final CharacterPickerView pickerView;

    private LoopView firstLoop;
    private LoopView secondLoop;
    private LoopView thirdLoop;
    /**
     * The lists are indexed in parallel: secondItems.get(i) is the second column for first item i,
     * and thirdItems.get(i).get(j) is the third column for first i and second j.
     */
    private List<String> firstItems;
    private List<List<String>> secondItems;
    private List<List<List<String>>> thirdItems;
    private OnOptionChangedListener changeListener;

    public WheelOptions(CharacterPickerView pickerView) {
        this.pickerView = pickerView;
    }

    public void setChangeListener(OnOptionChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOptionItems(List<String> firstItems,
                               List<List<String>> secondItems,
                               List<List<List<String>>> thirdItems) {
        // Null lists become empty, which hides the matching column and makes the wheel above it
        // the one that notifies.
        this.firstItems = firstItems == null ? new ArrayList<String>() : firstItems;
        this.secondItems = secondItems == null ? new ArrayList<List<String>>() : secondItems;
        this.thirdItems = thirdItems == null ? new ArrayList<List<List<String>>>() : thirdItems;

        firstLoop = (LoopView) pickerView.findViewById(R.id.j_options1);
        firstLoop.setItems(this.firstItems);
        firstLoop.setNotLoop();
        firstLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // -1 means no selection, so nothing is reloaded or reported.
                if (index == -1) {
                    return;
                }

                if (WheelOptions.this.secondItems.isEmpty()) {
                    notifyOptionChanged();
                } else {
                    // secondItems needs an entry for every first index; the second wheel restarts
                    // at 0 after its items change.
                    secondLoop.setItems(WheelOptions.this.secondItems.get(index));
                    secondLoop.setCurrentPosition(0);
                }
            }
        });

        secondLoop = (LoopView) pickerView.findViewById(R.id.j_options2);
        if (!this.secondItems.isEmpty()) {
            secondLoop.setItems(this.secondItems.get(0));
            secondLoop.setNotLoop();
            secondLoop.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index == -1) {
                        return;
                    }
                    if (WheelOptions.this.thirdItems.isEmpty()) {
                        notifyOptionChanged();
                    } else {
                        //查找三级菜单
                        if (firstLoop.getSelectedItem() < WheelOptions.this.thirdItems.size()) {
                            List<List<String>> thirdOptions = WheelOptions.this.thirdItems.get(firstLoop.getSelectedItem());
                            if (index >= thirdOptions.size()) {
                                index = 0;
                            }

                            thirdLoop.setItems(thirdOptions.get(index));
                            thirdLoop.setCurrentPosition(0);
                        }
                    }
                }
            });
        }

        thirdLoop = (LoopView) pickerView.findViewById(R.id.j_options3);
        if (!this.thirdItems.isEmpty()) {
            // Needs a non-empty first inner list of thirdItems to fill the initial third wheel.
            thirdLoop.setItems(this.thirdItems.get(0).get(0));
            thirdLoop.setCurrentPosition(0);
            thirdLoop.setNotLoop();
            thirdLoop.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    notifyOptionChanged();
                }
            });
        }

        // Empty levels are hidden through their container ids.
        if (this.secondItems.isEmpty()) {
            pickerView.findViewById(R.id.j_layout2).setVisibility(View.GONE);
        }

        if (this.thirdItems.isEmpty()) {
            pickerView.findViewById(R.id.j_layout3).setVisibility(View.GONE);
        }

        // Starts all wheels at 0, through setInitPosition while the first wheel has no selection
        // yet.
        setPositions(0, 0, 0);
    }

    /**
     * All three wheels are read even when a column is hidden.
     */
    private void notifyOptionChanged() {
        if (changeListener != null) {
            changeListener.onOptionChanged(firstLoop.getSelectedItem(), secondLoop.getSelectedItem(),
                    thirdLoop.getSelectedItem());
        }
    }

    public void setLoop(boolean isLoop) {
        firstLoop.setLoop(isLoop);
        secondLoop.setLoop(isLoop);
        thirdLoop.setLoop(isLoop);
    }

    /**
     * Returns the same array as getSelectedPositions.
     */
    @Deprecated
    public int[] getCurrentPositions() {
        return new int[]{firstLoop.getSelectedItem(), secondLoop.getSelectedItem(),
                thirdLoop.getSelectedItem()};
    }

    public int[] getSelectedPositions() {
        return new int[]{firstLoop.getSelectedItem(), secondLoop.getSelectedItem(),
                thirdLoop.getSelectedItem()};
    }

    /**
     * Negative positions become 0; larger ones are passed to the wheels unchanged.
     */
    public void setPositions(int option1, int option2, int option3) {
        if (option1 < 0) {
            option1 = 0;
        }
        if (option2 < 0) {
            option2 = 0;
        }
        if (option3 < 0) {
            option3 = 0;
        }

        // A -1 selection on the first wheel makes all three wheels use setInitPosition; otherwise
        // each wheel moves with setCurrentPosition.
        if (firstLoop.getSelectedItem() == -1) {
            //not initialised yet
            firstLoop.setInitPosition(option1);
            secondLoop.setInitPosition(option2);
            thirdLoop.setInitPosition(option3);
        } else {
            firstLoop.setCurrentPosition(option1);
            secondLoop.setCurrentPosition(option2);
            thirdLoop.setCurrentPosition(option3);
        }
    }
}
