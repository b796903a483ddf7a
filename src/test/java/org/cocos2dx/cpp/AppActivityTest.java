/*
 * Checks that launching publishes the activity in _sharedInstance and that, once IAP is
 * initialised, a pause and resume of the activity makes MMIAP_Mgr query owned purchases and report
 * the empty list.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import iap.MMIAP_Mgr;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSharesTheActivityAndResumeRestoresPurchases() {
        ActivityController<AppActivity> app = TestGame.launch();
        assertSame(app.get(), AppActivity._sharedInstance);

        TestGame.fillCatalogue();
        TestGame.Heard heard = new TestGame.Heard();
        MMIAP_Mgr.getPurchaseManager().setPurchaseEventListener(heard);
        MMIAP_Mgr.getPurchaseManager().init(TestGame.CONFIG);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so only the resume's callbacks are checked, not init's.
        heard.calls.clear();

        app.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onQueryPurchasesSuccess []"), heard.calls);
    }
}
