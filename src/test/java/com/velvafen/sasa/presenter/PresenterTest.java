package com.velvafen.sasa.presenter;

import com.velvafen.sasa.TestHost;
import com.velvafen.sasa.api.IView;
import com.velvafen.sasa.api.IViewLoan;
import com.velvafen.sasa.utils.RequestUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    private final IViewLoan loanView = new IViewLoan() {
        @Override
        public void showLoanResult(int code, String message, Object data, String tag) {
            results.add(new Object[]{code, data, tag});
        }

        @Override
        public void showError(int code, String message) {
            errors.add(new Object[]{code, message});
        }
    };

    @Before
    public void setUp() throws Exception {
        TestHost.use();
    }

    @Test
    public void productRequestAnswersTheView() throws Exception {
        new ProductPresenter(view).requestProduct("s_version", new HashMap<String, Object>(), "s_version");
        TestHost.await(() -> !results.isEmpty());

        assertEquals(200, results.get(0)[0]);
        assertEquals("s_version", results.get(0)[2]);
        JsonObject version = RequestUtil.parseJsonObject((String) results.get(0)[1]);
        assertEquals("1.0.5", version.get("f_version_no").getAsString());
        assertEquals(0, version.get("f_type").getAsInt());
    }

    @Test
    public void productFailureReachesShowError() throws Exception {
        new ProductPresenter(view).sendProduct("no-such/path", new HashMap<>(), "x");
        TestHost.await(() -> !errors.isEmpty());

        assertEquals(1000, errors.get(0)[0]);
        assertTrue(((String) errors.get(0)[1]).contains("404"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void loanRequestAnswersShowLoanResult() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("appid", "A100");
        params.put("application_amount", "1000000");
        params.put("application_term", "14");
        new LoanPresenter(loanView).requestLoan("s_calcla", params, "s_calcula");
        TestHost.await(() -> !results.isEmpty());

        assertEquals("s_calcula", results.get(0)[2]);
        JsonObject calc = RequestUtil.parseJsonObject((String) results.get(0)[1]);
        // 0.3 % a day for 14 days, 10 % fee
        assertEquals(42000, calc.get("interest_total_amount").getAsInt());
        assertEquals(1042000, calc.get("repay_total_amount").getAsInt());
        assertEquals(900000, calc.get("actual_amount").getAsInt());
    }

    @Test
    public void loanHostRefusesAMainHostAction() throws Exception {
        new LoanPresenter(loanView).requestLoan("s_guid", new HashMap<>(), "x");
        TestHost.await(() -> !errors.isEmpty());

        assertTrue(((String) errors.get(0)[1]).contains("404"));
        assertTrue(results.isEmpty());
    }
}
