package com.obdavel.xianyidian;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertEquals;
@RunWith(RobolectricTestRunner.class)
public class ChainTest {
    @Test public void res() { assertEquals("易电", RuntimeEnvironment.getApplication().getString(R.string.app_name)); }
}
