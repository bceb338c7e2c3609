/*
 * A FakeNetApi is installed as the net layer of AQueryCallbackUtil before the screen is built.
 * Each commit request is then captured in its lastUrl and lastParams rather than sent. The same
 * screen is driven twice, first with blank text and then with padded text.
 */
package com.jalsalia.vshhc.mine;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.FakeNetApi;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.mine.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback: blank text is never sent; text is sent trimmed and the screen closes when it is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlowerApplication.class)
public class FeedbackJobTest {

    @Test
    public void blankTextStaysAndTextIsSentTrimmed() {
        FakeNetApi api = new FakeNetApi();
        AQueryCallbackUtil.getConfig().setNetApi(api);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = (EditText) feedback.findViewById(R.id.et_feedback_content);

        content.setText("   ");
        // The counter shows the raw length with spaces, three for three spaces, so the count is
        // taken before any trimming.
        assertEquals("3", ((TextView) feedback.findViewById(R.id.tv_feedback_content_input)).getText().toString());
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null lastUrl shows that no request went out for the blank text.
        assertNull(api.lastUrl);
        assertFalse(feedback.isFinishing());

        content.setText(" 发货太慢 ");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.lastUrl, api.lastUrl.contains("cms/request_2_cms"));
        // containsValue with the text stripped of its outer spaces shows that the trimmed form was
        // sent.
        assertTrue(api.lastParams.toString(), api.lastParams.containsValue("发货太慢"));
        assertTrue(feedback.isFinishing());
    }
}
