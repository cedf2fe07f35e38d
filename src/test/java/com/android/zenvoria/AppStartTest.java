package com.android.zenvoria;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationHoldsItsContext() {
        assertNotNull(MyApplication.getAppContext());
    }
}
