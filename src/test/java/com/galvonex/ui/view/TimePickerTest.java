package com.galvonex.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The schedule dialog's wheel: looping wraps, a plain wheel stops at its ends, changes are told once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerTest {

    private final List<Integer> told = new ArrayList<>();

    private TimePicker wheel(boolean loop, final int count) {
        TimePicker picker = new TimePicker(RuntimeEnvironment.getApplication());
        TimePicker.Params params = new TimePicker.Params();
        params.setLoop(loop);
        params.setAdapter(new TimePicker.ItemAdapter() {
            @Override
            public void bindItem(TextView textView, int i) {
                textView.setText(String.valueOf(i));
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        params.setOnItemSelectedListener(new TimePicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                told.add(i);
            }
        });
        picker.setParams(params);
        picker.reset();
        return picker;
    }

    @Test
    public void loopingWheelWrapsAndPlainWheelClamps() {
        TimePicker hours = wheel(true, 24);
        hours.scrollToPosition(25);
        assertEquals(1, hours.getSelectedPos());
        hours.scrollToPosition(-1);
        assertEquals(23, hours.getSelectedPos());

        TimePicker later = wheel(false, 3);
        later.scrollToPosition(7);
        assertEquals(2, later.getSelectedPos());
        later.scrollToPosition(2);
        assertEquals(Arrays.asList(1, 23, 2), told);
    }
}
