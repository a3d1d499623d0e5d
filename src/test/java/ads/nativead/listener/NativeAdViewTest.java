package ads.nativead.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.settings.SettingsActivity;
import com.yh.gdahc.mi.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.mediation.base.AdRequest;
import ads.mediation.base.config.SlotConfig;
import app.sdk.ad.nativead.layout.NativeMsgAdView;
import app.sdk.ads.nativead.layout.AdManager2;
import app.ui.ads.nativead.NativeAdItem;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {

    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    // The game's native-ad button builds the media + bottom-bar view from an ad item and shows it over
    // its screen; the view reports its show, which reaches the game through the ad controller; the close
    // call takes it off and tells the game.
    @Test
    public void nativeAdButtonShowsViewFromItemAndClosesIt() {
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        find(content(a), Button.class, "native ad").performClick();
        AdManager2 ad = (AdManager2) find(content(a), AdManager2.class, null);
        assertNotNull(ad);
        assertEquals(content(a), ad.getParent());
        assertEquals("Sample native ad", ((TextView) ad.findViewById(R.id.tv_tittle)).getText().toString());
        assertEquals("Shown from an ad item", ((TextView) ad.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("Open", ((TextView) ad.findViewById(R.id.tv_btn)).getText().toString());
        assertNotNull(((ImageView) ad.findViewById(R.id.i8n)).getDrawable());
        assertEquals("ad shown", SettingsActivity.shown());

        find(content(a), Button.class, "close native ad").performClick();
        assertNull(ad.getParent());
        assertEquals("native ad closed", SettingsActivity.shown());
    }

    // An item with only an image url: the image does not load (the cache stops on a hidden value), so the view
    // reports the failure on its request and is not shown.
    @Test
    public void imageUrlThatFailsIsReportedAndViewStaysHidden() {
        Activity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AdRequest request = new AdRequest(new SlotConfig("k", "u", "", "", "", SlotConfig.FORMAT_MSG));
        final List<Integer> events = new ArrayList<>();
        request.setListener((r, e) -> events.add(e));
        NativeAdItem item = new NativeAdItem(a, request);
        item.setHeadline("t");
        item.setCaption("http://127.0.0.1:9/ad.png");
        AdManager2 ad = new AdManager2(a, item);
        ad.bind(item);
        for (int i = 0; i < 50 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.contains(AdRequest.EVENT_ERROR));
        assertNull(ad.getParent());
    }

    // The floating message view built at the game's position and size: its image container takes the
    // computed frame (the given width, 6:5 high) inside the border.
    @Test
    public void msgViewFramesItsImageContainer() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = new AdRequest(new SlotConfig("k", "u", "", "", "", SlotConfig.FORMAT_MSG)) {
            @Override public String getParam(String key) { return "100"; } // x, y, width and height
        };
        NativeMsgAdView view = new NativeMsgAdView(a, new NativeAdItem(a, request));
        ViewGroup.LayoutParams frame = view.imageContainer.getLayoutParams();
        assertEquals(100, frame.width);
        assertEquals(120, frame.height);
    }
}
