/*
 * Calls BuyLimitChecker's purchase gates directly under Robolectric and reads each refusal from
 * the latest toast. It also covers the member-level setter, the manifest value lookup and
 * PayResult's status parsing.
 */
package cn.jaldetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jaldetor.manager.GlobalDataManager;

/** The buy rules a product's "+" goes through, and the pay SDK's result string. */
@RunWith(RobolectricTestRunner.class)
public class BuyLimitCheckerTest {

    @Test
    public void aLevelTooLowIsRefusedWithTheProductsHint() {
        // A first argument below the second is refused, with the given hint as the toast. An empty
        // hint falls back to a default text, and equal values pass.
        assertFalse(BuyLimitChecker.check(0, 1, "会员专享商品", 1, 0, false, 0));
        assertEquals("会员专享商品", ShadowToast.getTextOfLatestToast());
        assertFalse(BuyLimitChecker.check(1, 2, "", 1, 0, false, 0));
        assertEquals("您暂无购买权限", ShadowToast.getTextOfLatestToast());
        assertTrue(BuyLimitChecker.check(2, 2, "", 1, 0, false, 0));
    }

    @Test
    public void memberProductsStopAtTheirSeckillLimitOthersAtTheirLimit() {
        // With the member flag set, the last argument is the cap. 2 passes and 3 fails even though
        // the other limit is 5, and the toast names 2.
        assertTrue(BuyLimitChecker.check(1, 1, null, 2, 5, true, 2));
        assertFalse(BuyLimitChecker.check(1, 1, null, 3, 5, true, 2));
        assertEquals("会员商品限购2件", ShadowToast.getTextOfLatestToast());
        // Without the flag the limit of 5 applies: 3 passes and 6 fails.
        assertTrue(BuyLimitChecker.check(0, 0, null, 3, 5, false, 2));
        assertFalse(BuyLimitChecker.check(0, 0, null, 6, 5, false, 2));
        assertEquals("该商品限购5件", ShadowToast.getTextOfLatestToast());
        // A limit of 0 lets any quantity through.
        assertTrue(BuyLimitChecker.check(0, 0, null, 99, 0, false, 0));
    }

    @Test
    public void theMemberLevelTheServerGaveIsTheOneChecked() {
        // The level is stored in GlobalDataManager. check(2) then passes at level 2 and fails at
        // level 0.
        BuyLimitChecker.setMemberLevel(2);
        assertEquals(2, GlobalDataManager.getInstance().getLevel());
        assertTrue(BuyLimitChecker.check(2));
        BuyLimitChecker.setMemberLevel(0);
        assertFalse(BuyLimitChecker.check(2));
    }

    @Test
    public void manifestValuesAreRead() {
        // Reads a value from the app's manifest. A key that is absent gives null.
        assertEquals("default", BuyLimitChecker.getConfigValue("TD_CHANNEL_ID"));
        assertNull(BuyLimitChecker.getConfigValue("NO_SUCH_KEY"));
    }

    @Test
    public void payResultTakesTheStatusBetweenBraces() {
        // The status is the braced text after resultStatus=, wherever it sits in the string. Empty
        // input, null and an unbraced value all give null.
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}")
                .getResultStatus());
        assertEquals("6001", new PayResult("memo={用户中途取消};resultStatus={6001};result={}").getResultStatus());
        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
        assertNull(new PayResult("resultStatus=9000").getResultStatus());
    }
}
