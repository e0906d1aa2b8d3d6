package ir.talrotec.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.session.SessionState;

/**
 * Text page of the job detail screen: the current job's text result.
 */
public final class TextFragment extends Fragment {

    /** The screen that hosts this page and handles back. */
    public interface BackPressListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SessionState must hold a current image before this view is created. The text is read
        // once here and is not refreshed later.
        View v = inflater.inflate(R.layout.fragment_text, container, false);
        ((TextView) v.findViewById(ViewIds.jobDetailsTextView)).setText(SessionState.Companion.getCurrentImage().getDisplayResult());
        return v;
    }
}
