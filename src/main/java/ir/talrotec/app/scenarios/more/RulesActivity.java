/*
 * Shows the usage rules in a justified text view with a bundled font, built by joining seven
 * string resources with blank lines between them; the back button goes back through onBackPressed.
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

public final class RulesActivity extends MyActivity {
   private HashMap viewCache;
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      String rulesString;
      // The layout is set before the cached lookups below, since a lookup made earlier would
      // return null.
      this.setContentView(R.layout.activity_rules);
      ((ImageButton) findCachedView(ViewIds.backButton)).setOnClickListener(new View.OnClickListener() {

          public final void onClick(View view) {
              onBackPressed();
          }
      });
      CalligraphyUtils.applyFontToTextView(this, (JustifiedTextView) findCachedView(ViewIds.rulesTextView1), "fonts/font1.ttf");

      // Each "\n\n" leaves one blank line between paragraphs, and nothing follows the seventh
      // paragraph.
      rulesString = this.getString(R.string.rules_p1) + "\n\n" + this.getString(R.string.rules_p2) + "\n\n" + this.getString(R.string.rules_p3) + "\n\n" + this.getString(R.string.rules_p4) + "\n\n" + this.getString(R.string.rules_p5) + "\n\n" + this.getString(R.string.rules_p6) + "\n\n" + this.getString(R.string.rules_p7);
      TextView textView = (JustifiedTextView) findCachedView(ViewIds.rulesTextView1);
      textView.setText(rulesString);
   }

   /**
    * Keeps found views in a map keyed by id, so repeated lookups skip findViewById; a stored null
    * is retried on each call.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }
}
