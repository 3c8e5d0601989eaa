package app.dictionary;

import static org.junit.Assert.assertEquals;

import com.app.list.IrregularVerbsActivity;
import com.gg.app.qd.ev.sentencesdictionary.SentencesDictionaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsStandInTest {

    @Test
    public void bannerScreensRunTheirLifecycleWithAnEmptyBanner() {
        ActivityController<IrregularVerbsActivity> list = Robolectric.buildActivity(IrregularVerbsActivity.class).setup();
        assertEquals(0, list.get().adView.getChildCount());
        list.pause().resume().pause().stop().destroy();

        // A banner screen that never loads an ad (it has no ad view) must also pause and resume.
        Robolectric.buildActivity(SentencesDictionaryActivity.class).setup().pause().resume().pause().stop().destroy();
    }
}
