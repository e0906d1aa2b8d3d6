/*
 * Binds a list of ConversionJob records to reusable list cells, showing a PDF icon with progress
 * text or an open button for PDF jobs, and a Picasso thumbnail for image jobs. getView resets the
 * widgets of a possibly recycled cell, fills them from the job at the given position, and wires
 * click, long-click and menu-button handlers that pass the job and its position to the
 * ItemActionListener. An image job whose file is missing has its cell hidden and its record
 * deleted through DatabaseHelper. setItems swaps the backing list and triggers a redraw, and
 * getView reads that same list.
 */
package ir.talrotec.app.scenarios.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.talrotec.app.R;
import ir.talrotec.app.models.ConversionJob;

import java.io.File;
import java.util.ArrayList;

import ir.talrotec.app.ViewIds;
import app.dialog.DatabaseHelper;

public final class TextImageAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final DatabaseHelper database;
    /**
     * Every ClickHandler and menu-button handler created by getView forwards to this one listener.
     */
    private ItemActionListener /* var */ listener;
    /**
     * getCount and getView read this list directly, and the open-DOCX handler reads it again at
     * click time by position.
     */
    private ArrayList<ConversionJob> /* var */ textImages;

    /**
     * Each callback gets the job and its list index; onShowMenu also gets the view that was
     * clicked or long-clicked.
     */
    public interface ItemActionListener {
        void onOpen(ConversionJob conversionJob, int position);
        void onOpenDocx(ConversionJob conversionJob, int position);
        void onShowMenu(ConversionJob conversionJob, int position, View clickedView);
    }

    public TextImageAdapter(DatabaseHelper database, LayoutInflater inflater, ArrayList<ConversionJob> textImages, ItemActionListener listener) {
        this.database = database;
        this.inflater = inflater;
        this.textImages = textImages;
        this.listener = listener;
    }
    /**
     * Keeps the given list reference rather than a copy, so getView runs again for visible rows
     * against the new list.
     */
    public void setItems(ArrayList<ConversionJob> textImages) {
        this.textImages = textImages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return textImages.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, with getItemId always -1, so the widget's own item lookups give no job;
        // callbacks receive the ConversionJob directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public View getView(final int position, View cell, ViewGroup viewGroup) {
        View cellView;
        // A null cell means nothing can be recycled, so a new one is inflated; otherwise the old
        // cell is refilled in place.
        if (cell == null) {
            cellView = inflater.inflate(R.layout.image_item_layout, viewGroup, false);
        } else {
            cellView = cell;
        }
        final ConversionJob textImage = textImages.get(position);

        try {
            // Reset the shared widgets first, because a recycled cell may still show another job's
            // details or DOCX button, or be hidden.
            Log.d("Scanora", "List Adapter: Loading " + textImage.getFilePath() + " isPDF: " + textImage.isPdf());
            // A recycled cell may have been hidden earlier by a missing file or a binding error,
            // so it is made visible again first.
            cellView.setVisibility(View.VISIBLE);
            ((TextView) cellView.findViewById(ViewIds.jobDetailsTextView)).setVisibility(View.GONE);

            ((AppCompatButton) cellView.findViewById(ViewIds.cellOpenDocxButton)).setVisibility(View.GONE);

            if (textImage.isPdf()) {
                ImageView theImgView = cellView.findViewById(ViewIds.cellImageView);
                theImgView.setImageResource(R.drawable.pdf_icon);
                theImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                Log.d("Scanora", "List Adapter: result " + textImage.getResult() + " " );

                // Details show only when the metadata is longer than 5 characters; metadata of
                // exactly 5 characters leaves them hidden.
                if (textImage.getMetadata().length() > 5) {
                    ((TextView) cellView.findViewById(ViewIds.jobDetailsTextView)).setVisibility(View.VISIBLE);

                    ((TextView) cellView.findViewById(ViewIds.jobDetailsTextView)).setText(textImage.getProgressText(inflater.getContext()));

                    // An empty display result means the conversion has not finished, so a progress
                    // line is shown instead of the open button.
                    if (textImage.getDisplayResult().length() == 0) {
                        int progressReport = textImage.getProgressPercent();
                        TextView detailsView = (TextView) cellView.findViewById(ViewIds.jobDetailsTextView);
                        // With a progress of 40, the line is pdf_progress_report2 formatted with
                        // 40, then a newline, then the progress text already set on the view.
                        StringBuilder builder = (new StringBuilder()).append( inflater.getContext().getString(R.string.pdf_progress_report2, progressReport)).append("\n");
                        detailsView.setText(builder.append( ((TextView) cellView.findViewById(ViewIds.jobDetailsTextView)).getText() ).toString());
                    } else {

                        ((AppCompatButton) cellView.findViewById(ViewIds.cellOpenDocxButton)).setVisibility(View.VISIBLE);
                        ((AppCompatButton) cellView.findViewById(ViewIds.cellOpenDocxButton)).setOnClickListener(new View.OnClickListener() {

                            // The job is looked up again when clicked, so after setItems this
                            // opens whichever job now sits at this position.
                            public final void onClick(View it) {
                                ConversionJob job = textImages.get(position);
                                Context context = inflater.getContext();
                                job.openOrShare(context, Intent.ACTION_VIEW);
                            }
                        });
                    }

                }

                // PDF cells get no cell click handler, which clears any ClickHandler left from a
                // recycled image cell.
                cellView.setOnClickListener(null);
            } else {
                ImageView outputImgView1 = cellView.findViewById(ViewIds.cellImageView);
                File imgFile = new File(textImage.getFilePath() );
                if (imgFile.exists()) {
                    RequestCreator request = Picasso.get().load(imgFile);
                    // The image is scaled and center-cropped to fill exactly 512 by 512 pixels
                    // before it goes into the view.
                    request.resize(512, 512);
                    request.centerCrop();
                    request.into(outputImgView1);
                } else {
                    Log.d("Scanora", "File does not exists at " + textImage.getFilePath() + ", deleting the text image record");
                    cellView.setVisibility(View.GONE);
                    // Deletes by the job's own stored position value, not by the list index used
                    // for this cell.
                    database.deleteImage(textImage.getPosition());
                    Toast.makeText(inflater.getContext(), R.string.main_something_wrong, Toast.LENGTH_LONG).show();
                }

                // register the clickHandler for all visible cells
                cellView.setOnClickListener(new ClickHandler(0, textImage, position, listener));
            }

            // Alpha is reset so a recycled cell never keeps a faded look.
            cellView.setAlpha(1.0F);
            // The action code does not matter here, since onLongClick always opens the menu.
            cellView.setOnLongClickListener(new ClickHandler(2, textImage, position, listener));

            // show the popup menu on touch the 3-dot button of different items
            ((ImageView)cellView.findViewById(ViewIds.cellMenuButton)).setOnClickListener(new View.OnClickListener() {

                public final void onClick(View it) {
                    listener.onShowMenu(textImage, position, it);
                }
            });
            // A non-empty update time marks the job as processed in black; otherwise it reads not
            // processed in red.
            if (textImage.getUpdatedAt().length() > 0) {
                ((TextView) cellView.findViewById(ViewIds.stateTextView1)).setText(inflater.getContext().getString(R.string.processed));
                ((TextView) cellView.findViewById(ViewIds.stateTextView1)).setTextColor(Color.BLACK);
            } else {
                ((TextView)cellView.findViewById(ViewIds.stateTextView1)).setText(inflater.getContext().getString(R.string.not_processed));
                ((TextView)cellView.findViewById(ViewIds.stateTextView1)).setTextColor(Color.RED);
            }
            // These states override the label above, and selected wins when a job is both selected
            // and hidden.
            if (textImage.isSelected()) {
                ((TextView)cellView.findViewById(ViewIds.stateTextView1)).setText(inflater.getContext().getString(R.string.uploading));
                ((TextView)cellView.findViewById(ViewIds.stateTextView1)).setTextColor(Color.parseColor("#A9A9A9"));
            } else if (textImage.isHidden()) {
                ((TextView)cellView.findViewById(ViewIds.stateTextView1)).setText(inflater.getContext().getString(R.string.processing));
                ((TextView)cellView.findViewById(ViewIds.stateTextView1)).setTextColor(Color.parseColor("#A9A9A9"));
            }



            return cellView;
        } catch (Exception e) {
            // Any exception while binding hides this one cell and returns it, so a single bad job
            // does not stop the list from drawing.
            Log.d("List Adapter Error", String.valueOf(e));
            cellView.setVisibility(View.GONE);
            return cellView;
        }
    }

    // listener for the click event callback
    public static final class ClickHandler implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Code 0 opens the job, 1 shows the menu, 3 opens the DOCX; any other code does nothing on
         * a plain click.
         */
        private int action;
        private ConversionJob textImage;
        private int position;
        private ItemActionListener listener;

        public ClickHandler(int action, ConversionJob textImage, int position, ItemActionListener listener) {
            this.action = action;
            this.textImage = textImage;
            this.position = position;
            this.listener = listener;
        }

        public void onClick(View view) {
            switch (action) {
                case 0:
                    this.listener.onOpen(textImage, position);
                    break;
                case 1:
                    this.listener.onShowMenu(textImage, position, view);
                    break;
                case 3:
                    this.listener.onOpenDocx(textImage, position);
                    break;
                default:
                    // Long click event here is handled separately
                    break;
            }
        }

        public boolean onLongClick(View view) {
            listener.onShowMenu(textImage, position, view);
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }
    }
}
