package app.dictionary;

import com.gg.app.qd.ev.sentencesdictionary.SentencesDictionaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdActivityTest {

    @Test
    public void bannerScreenWithoutAdViewPausesAndResumes() {
        // A banner screen that never loads an ad (it has no ad view) must also pause and resume.
        Robolectric.buildActivity(SentencesDictionaryActivity.class).setup().pause().resume().pause().stop().destroy();
    }
}
