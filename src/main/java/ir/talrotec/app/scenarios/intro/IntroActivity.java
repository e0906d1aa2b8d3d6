/*
 * Runs the first-run walkthrough: a five-page ViewPager filled by IntroPagerAdapter, a circle
 * indicator, and a button that pages forward, with every exit leading to SplashActivity. The
 * pageCount field sets the adapter size, the indicator dot count, the offscreen limit and the
 * last-page test in both listeners, so changing it keeps them in step, though IntroFragment must
 * still have content for each index.
 */
package ir.talrotec.app.scenarios.intro;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.chyrta.onboarder.views.CircleIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;
import ir.talrotec.app.scenarios.main.SplashActivity;

import kotlin.jvm.internal.Reflection;

public final class IntroActivity extends MyActivity {

    private final int pageCount = 5;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before onCreate inflates any layout, sends view
        // inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // A non-null first-time flag schedules SplashActivity after 1 ms. markFirstTimeDone is
        // then called on every visit, and the pager setup below still runs.
        if (getDataBase().getFirstTimeFlag() != null) {
            startActivityDelayed(Reflection.getOrCreateKotlinClass(SplashActivity.class), 1L, true);
        }
        getDataBase().markFirstTimeDone();

        final ViewPager viewpager11 = (ViewPager) findViewById(R.id.viewpager11);
        final CircleIndicatorView circleIndicator = (CircleIndicatorView) findViewById(R.id.circle_indicator);
        final Button finishButton1 = (Button) findViewById(R.id.finishButton1);
        Button skipButton1 = (Button) findViewById(R.id.skipButton1);

        // A limit equal to the page count keeps all five pages alive once they are created, so the
        // page 0 video is not rebuilt when the user swipes back to it.
        viewpager11.setOffscreenPageLimit(pageCount);
        viewpager11.setAdapter(new IntroPagerAdapter(getSupportFragmentManager(), pageCount));
        circleIndicator.setPageIndicators(pageCount);

        viewpager11.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                circleIndicator.setCurrentPage(position);
                // Only index 4 (pageCount - 1) gets the closing label, and every other index gets
                // the forward label.
                finishButton1.setText(position == pageCount - 1 ? "اتمام" : "بعدی");
            }

        });

        finishButton1.setOnClickListener(view -> {
            if (viewpager11.getCurrentItem() == pageCount - 1) {
                startActivityDelayed(Reflection.getOrCreateKotlinClass(SplashActivity.class), 1L, true);
            } else {
                viewpager11.setCurrentItem(viewpager11.getCurrentItem() + 1);
            }
        });

        skipButton1.setOnClickListener(view -> {
            startActivityDelayed(Reflection.getOrCreateKotlinClass(SplashActivity.class), 1L, true);
        });
    }
}
