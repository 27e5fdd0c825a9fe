/*
 * Three checks of shared helpers: formatThousands returns text it cannot read as a number
 * unchanged, CommUtil.startActivity sets four launch flags, and ImageUtils.downloadFile reports a
 * failed OSS download through onError with a ClientException.
 */
package com.velvafen.sasa.utils;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.ui.activity.MainActivity;
import com.velvafen.sasa.ui.callme.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the shared helpers: amount grouping, the stack-clearing launch, a failed download. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thousandsLeaveNonNumericTextAsItIs() {
        assertEquals("12ab", StringUtils.formatThousands("12ab"));
    }

    @Test
    public void launchHelperKeepsEveryFlag() {
        CommUtil.startActivity(app, MainActivity.class, null);
        int flags = shadowOf(app).getNextStartedActivity().getFlags();
        int wanted = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        // Masking with the wanted flags lets the helper add other flags without failing the test.
        assertEquals(wanted, flags & wanted);
    }

    @Test
    public void downloadWithAClientErrorReportsIt() throws Exception {
        ClientConfiguration conf = new ClientConfiguration();
        // No retries, so the unreachable endpoint fails on the first attempt and the wait below
        // stays short.
        conf.setMaxErrorRetry(0);
        OSSClient oss = new OSSClient(app, "http://sasa.test:1", new OSSPlainTextAKSKCredentialProvider("id", "secret"), conf);
        // A one-element array lets the anonymous callback hand back its result: null means no
        // callback yet, an empty string means success.
        String[] error = new String[1];
        new ImageUtils(oss, "bucket").downloadFile(app, "face.jpg", "face.jpg", new ImageUtils.OnDownLoadCallback() {
            @Override
            public void onSuccess(String objectKey) {
                error[0] = "";
            }

            @Override
            public void onError(String errorMsg) {
                error[0] = errorMsg;
            }
        });
        // The download finishes on another thread, so the test waits until either callback has
        // run.
        TestHost.await(() -> error[0] != null);
        assertTrue(error[0], error[0].contains("ClientException"));
    }
}
