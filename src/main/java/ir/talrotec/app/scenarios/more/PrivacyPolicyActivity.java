/*
 * Shows the privacy policy in the shared rules layout, reusing its back button and justified text
 * view, and sets the dialog title from a string resource.
 */
package ir.talrotec.app.scenarios.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import ir.talrotec.app.R;
import ir.talrotec.app.components.MyActivity;

import java.util.HashMap;

import ir.talrotec.app.ViewIds;

public final class PrivacyPolicyActivity extends MyActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findCachedView call, because a lookup made earlier
        // would return null.
        setContentView(R.layout.activity_rules);
        ((ImageButton) findCachedView(ViewIds.backButton)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View it) {
                onBackPressed();
            }
        });
        // Applies the bundled asset font to the policy text.
        CalligraphyUtils.applyFontToTextView(this, (JustifiedTextView) findCachedView(ViewIds.rulesTextView1), "fonts/font1.ttf");
        TextView textView = (JustifiedTextView) findCachedView(ViewIds.rulesTextView1);
        textView.setText(this.getString(R.string.privacy_policy_text));
        // The title is looked up as a plain TextView, since only setText is needed.
        textView = (TextView)this.findCachedView(ViewIds.dialogTitle);
        textView.setText(this.getString(R.string.privacy_dialog_title));
    }

    /**
     * Caches views by id after the first findViewById; a null result is retried on each call
     * because it reads back as null.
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
