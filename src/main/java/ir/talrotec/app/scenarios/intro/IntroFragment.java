/*
 * Builds one walkthrough page from its index. Index 0 shows a logo image and plays a bundled
 * video, while indexes 1 to 4 hide those and show a card image with a two-line coloured caption.
 * The index comes in through the constructor and is read again from the arguments in onCreateView.
 */
package ir.talrotec.app.scenarios.intro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import ir.talrotec.app.R;
import ir.talrotec.app.models.MTextureVideoView;

/**
 * Page content depends on the page index, kept in the arguments bundle so that the system can
 * recreate the page with the no-argument constructor.
 */
public final class IntroFragment extends Fragment {

    /**
     * Stays 0 when neither the constructor nor the arguments set it, and 0 selects the video page.
     */
    private int pageIndex;

    public IntroFragment() {
    }

    public IntroFragment(int pageIndex) {
        this.pageIndex = pageIndex;
        Bundle arguments = new Bundle();
        arguments.putInt("pageIndex", pageIndex);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the bundle is read first, a fragment recreated through the empty constructor
        // shows the same page as the one first built with an index.
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("pageIndex");
        }
        View v = inflater.inflate(R.layout.fragment_intro, container, false);
        CardView img2cardview = (CardView) v.findViewById(R.id.img2cardview);
        ImageView img1 = (ImageView) v.findViewById(R.id.img1);
        ImageView img2 = (ImageView) v.findViewById(R.id.img2);
        MTextureVideoView video1 = (MTextureVideoView) v.findViewById(R.id.video1);
        TextView txt1 = (TextView) v.findViewById(R.id.txt1);
        if (pageIndex == 0) {
            img2cardview.setVisibility(View.GONE);
            img1.setVisibility(View.VISIBLE);
            video1.setVisibility(View.VISIBLE);
            img1.setImageResource(R.drawable.logo_black);
            video1.setEnabled(false);
            video1.setDataSource(R.raw.talrotec);
            video1.setScaleType(MTextureVideoView.ScaleType.CENTER_CROP);
            video1.play();
        } else if (pageIndex > 0) {
            img1.setVisibility(View.GONE);
            video1.setVisibility(View.GONE);
            img2cardview.setVisibility(View.VISIBLE);
            img2.setImageResource(R.drawable.img_intro1);
            switch (pageIndex) {
                case 1:
                    // Each caption uses \r\n to split a question line from its detail line. Pages
                    // 1 and 3 colour it green (#008800), and pages 2 and 4 colour it red
                    // (#aa0000).
                    txt1.setText("چه تصویری مناسب است ؟\r\nمتن فارسی، مستقیم، بدون حاشیه اضافی");
                    txt1.setTextColor(Color.parseColor("#008800"));
                    img2.setImageResource(R.drawable.img_intro1);
                    break;
                case 2:
                    txt1.setText("چه تصویری مناسب نیست ؟\r\nمتن دست نویس");
                    txt1.setTextColor(Color.parseColor("#aa0000"));
                    img2.setImageResource(R.drawable.img_intro2);

                    break;
                case 3:
                    txt1.setText("چه تصویری مناسب است ؟" +
                            "\r\n" +
                            "متن انگلیسی، مستقیم، بدون حاشیه اضافی");
                    txt1.setTextColor(Color.parseColor("#008800"));
                    img2.setImageResource(R.drawable.img_intro3);

                    break;
                case 4:
                    txt1.setText("چه تصویری مناسب نیست ؟" +
                            "\r\n" +
                            "وجود حاشیه\u200cهای اضافی، افتادن سایه روی متن، کج بودن متن");
                    txt1.setTextColor(Color.parseColor("#aa0000"));
                    img2.setImageResource(R.drawable.img_intro4);
                    break;
            }
        }
        return v;
    }
}
