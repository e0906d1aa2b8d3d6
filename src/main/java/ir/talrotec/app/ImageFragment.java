package ir.talrotec.app;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.session.SessionState;

import ir.talrotec.app.scenarios.image.ShowImageActivity;

/**
 * Image page of the job detail screen: the current job's image; a tap shows it full screen.
 */
public final class ImageFragment extends Fragment {

    /** The screen that hosts this page. */
    public interface ImageDetailHost {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.detailImageView);
        // SessionState must hold a current image before this view is created. A missing or
        // undecodable file makes decodeFile return null, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(SessionState.Companion.getCurrentImage().getFilePath()));
        // The intent carries no extras, only the target class.
        imageView.setOnClickListener(view -> startActivity(new Intent(getActivity(), ShowImageActivity.class)));
        return v;
    }
}
