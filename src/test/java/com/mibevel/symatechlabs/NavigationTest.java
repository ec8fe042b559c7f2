/*
 * Checks the return, back and up actions of the list screens after a stored sign-in and check-in.
 * Each of the three category lists goes to QuestionsActivity on its return button and on back, and
 * finishes only on up. Each of the two brand lists finishes on all three actions and starts
 * nothing.
 */
package com.mibevel.symatechlabs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mibevel.symatechlabs.moneychart.MoneyChartBrandsActivity;
import com.mibevel.symatechlabs.moneychart.MoneyChartCategoryActivity;
import com.mibevel.symatechlabs.offerimplementation.OfferImpBrandsActivity;
import com.mibevel.symatechlabs.offerimplementation.OfferImpCategoryActivity;
import com.mibevel.symatechlabs.shareofshelf.SosCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends ScreenTestCase {

    /** Opens the list screen and waits for its list, so no reply outlives the test. */
    private static Activity open(Class<? extends Activity> screen) throws InterruptedException {
        // Both extras are supplied so one intent suits every screen class. Waiting for the list's
        // adapter means the screen's load task has finished before any click.
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("ID_KEY", "1").putExtra("CATEGORY_NAME_KEY", "Detergents")).setup().get();
        waitUntil(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
        return activity;
    }

    @Test
    public void categoryListsReturnToTheHubBrandListsFinishUpFinishes() throws InterruptedException {
        signInAndCheckIn();
        for (Class<? extends Activity> categories : List.of(SosCategoryActivity.class, MoneyChartCategoryActivity.class, OfferImpCategoryActivity.class)) {
            Activity screen = open(categories);
            screen.findViewById(R.id.return_back).performClick();
            // next asserts the started screen's class and consumes its intent, so the back press
            // below is checked on its own.
            next(screen, QuestionsActivity.class);
            screen.onBackPressed();
            next(screen, QuestionsActivity.class);
            // Back did not finish the category screen; only up does.
            assertFalse(screen.isFinishing());
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
        for (Class<? extends Activity> brands : List.of(MoneyChartBrandsActivity.class, OfferImpBrandsActivity.class)) {
            Activity returned = open(brands);
            returned.findViewById(R.id.return_back).performClick();
            assertTrue(returned.isFinishing());
            Activity back = open(brands);
            back.onBackPressed();
            assertTrue(back.isFinishing());
            Activity up = open(brands);
            shadowOf(up).clickMenuItem(android.R.id.home);
            assertTrue(up.isFinishing());
            // Only the return and back screens are checked for a started activity; the up screen
            // is checked only for finishing.
            assertNull(shadowOf(returned).getNextStartedActivity());
            assertNull(shadowOf(back).getNextStartedActivity());
        }
    }
}
