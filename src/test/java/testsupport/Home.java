package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.home.HomeActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The launcher as the app starts it, and its tabs' pages as it builds them. */
public final class Home {

    private Home() {
    }

    /** Starts the home activity and waits for its tabs (the server's catalogs, or the kept ones). */
    public static HomeActivity start() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_content) != null);
        return home;
    }

    /** Taps the i-th tab; the page the home shows for it. */
    public static Fragment tab(FragmentActivity home, int i) {
        ((RadioGroup) home.findViewById(R.id.mCatalogGroupContainer)).getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.mContentViewPager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    public static List<String> tabLabels(HomeActivity home) {
        RadioGroup group = (RadioGroup) home.findViewById(R.id.mCatalogGroupContainer);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            labels.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return labels;
    }
}
