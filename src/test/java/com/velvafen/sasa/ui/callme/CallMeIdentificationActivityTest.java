package com.velvafen.sasa.ui.callme;

import com.velvafen.sasa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CallMeIdentificationActivityTest {

    /** J21: the screen shows the preview frame, the round mask and the first tip. */
    @Test
    public void showsPreviewRoundFrameAndTip() {
        CallMeIdentificationActivity activity = Robolectric.setupActivity(CallMeIdentificationActivity.class);
        assertEquals(activity.getString(R.string.b_identification_detection), activity.tvBlinkTime.getText().toString());
        assertNotNull(activity.frameLayout);
        assertNotNull(activity.mFaceDetectRoundView);
        assertEquals(activity.mFaceDetectRoundView, activity.findViewById(R.id.detect_face_round));
    }
}
