package com.libs.view.optional.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 17: a quote's time-share, five-day and K-line charts, opened as the list rows open them. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailJobsTest {

    private DetailHost host;

    @Before
    public void setUp() throws Exception {
        host = new DetailHost().start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void stockOpensWithTimeShareChart() throws Exception {
        BaseDetailsView.startActivity(host.list.get(), "浦发银行", "600000", 4353, "10250");
        ActivityController<GuPiaoDetailsView> detail = DetailHost.next(host.list.get());
        GuPiaoDetailsView screen = detail.get();
        DetailHost.waitFor(() -> screen.mStockData.getMinLength() > 0);
        assertTrue(screen.mStockData.getMinLength() > 0);
        assertEquals("600000", screen.mStockData.getCode());
    }
}
