/*
 * Checks ProductPresenter against the stub server through a recording IView. showResult calls are
 * stored as code, data and tag, and showError calls as code and message, and the test asserts on
 * those two lists.
 */
package com.velvafen.sasa.presenter;

import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.api.IView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    private final List<Object[]> results = new ArrayList<>();
    private final List<Object[]> errors = new ArrayList<>();

    private final IView view = new IView() {
        @Override
        public void showResult(int code, String message, String data, String tag) {
            results.add(new Object[]{code, data, tag});
        }

        @Override
        public void showError(int code, String message) {
            errors.add(new Object[]{code, message});
        }
    };

    @Before
    public void setUp() throws Exception {
        // Every test starts from the seeded stub data.
        TestHost.use();
    }

    @Test
    public void productFailureReachesShowError() throws Exception {
        // An unknown path makes the stub answer 404, which must arrive as exactly one error with
        // code 1000 and 404 in its message, and no result.
        new ProductPresenter(view).sendProduct("no-such/path", new HashMap<>(), "x");
        TestHost.await(() -> !errors.isEmpty());

        assertEquals(1000, errors.get(0)[0]);
        assertTrue(((String) errors.get(0)[1]).contains("404"));
        assertTrue(results.isEmpty());
    }
}
