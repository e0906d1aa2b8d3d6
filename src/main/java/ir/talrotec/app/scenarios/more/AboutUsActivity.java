/*
 * Shows the about screen: two justified text blocks in a bundled font, plus contact rows that each
 * open an address through an ACTION_VIEW intent. onCreate sets the layout before any
 * findCachedView call, because the cache keeps whatever findViewById returns. The card holding the
 * bot and website rows is hidden when the store name from AppUtils.helper equals one specific
 * value.
 */
package ir.talrotec.app.scenarios.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import ir.talrotec.app.ViewIds;
import app.dialog.AppUtils;

public final class AboutUsActivity extends MyActivity {
    /**
     * Lazily created map from view id to View; entries are never cleared, which holds because the
     * layout is set only once.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        ((ImageButton) findCachedView(ViewIds.aboutUsBackButton)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                onBackPressed();
            }
        });
        // The font is loaded from the app's asset path and applied to both text blocks.
        CalligraphyUtils.applyFontToTextView(this, (JustifiedTextView) findCachedView(ViewIds.aboutUsTextView1), "fonts/font1.ttf");
        CalligraphyUtils.applyFontToTextView(this, (JustifiedTextView) findCachedView(ViewIds.aboutUsTextView2), "fonts/font1.ttf");
        TextView textView = (JustifiedTextView) findCachedView(ViewIds.aboutUsTextView1);
        // The trailing newline adds space below each block of text.
        textView.setText(getString(R.string.about_us_text_part1) + "\n");

        textView = (JustifiedTextView) findCachedView(ViewIds.aboutUsTextView2);
        textView.setText(getString(R.string.about_us_text_part2) + "\n");

        ((LinearLayout) findCachedView(ViewIds.emailLayout)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                // Builds a mailto URI from the support address resource, with a subject made of
                // fixed text, the API key from getDataBase() and a version tag.
                openLink(AboutUsActivity.this, "mailto:" + AboutUsActivity.this.getString(R.string.support_email) + "?subject=Scanora User " + AboutUsActivity.this.getDataBase().getApiKey() + " - v73");
            }
        });
        ((LinearLayout) findCachedView(ViewIds.telegramSupportLayout)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                openLink(AboutUsActivity.this, AboutUsActivity.this.getString(R.string.about_us_telegram_support_address));
            }
        });
        ((LinearLayout) findCachedView(ViewIds.websiteLayout)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                openLink(AboutUsActivity.this, AboutUsActivity.this.getString(R.string.about_us_website));
            }
        });
        ((LinearLayout) findCachedView(ViewIds.botLayout)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                openLink(AboutUsActivity.this, AboutUsActivity.this.getString(R.string.telegram_bot_address));
            }
        });
        // areEqual is a null-safe equality check, so a null store name keeps the card visible.
        if (Intrinsics.areEqual(AppUtils.helper.getStoreName(this), "Cafebazaar")) {
            View cardView = findCachedView(ViewIds.card_view_bot_and_website);
            cardView.setVisibility(View.GONE);
        }

    }

    /**
     * Static entry point that lets the anonymous listeners reach the private launch method.
     */
    public static final void openLink(AboutUsActivity activity, String address) {
        activity.launchViewIntent(address);
    }

    private final void launchViewIntent(String address) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks each id up once and then serves it from the map; a null result is stored too, but
     * since it reads back as null, the lookup is simply retried.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
