package ir.talrotec.app.scenarios.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.dialog.DatabaseHelper
import com.squareup.picasso.Picasso
import ir.talrotec.app.ViewIds
import ir.talrotec.app.R
import ir.talrotec.app.models.ConversionJob
import java.io.File
import pl.droidsonroids.gif.GifImageView

/** Adapter that shows the text images in a list **/
class TextImageAdapter2(
    private val db: DatabaseHelper,
    private val inflater: LayoutInflater,
    textImages: ArrayList<ConversionJob>,
    private var listener: ItemActionListener
) : BaseAdapter() {
    interface ItemActionListener {
        fun onItemClick(textImage: ConversionJob, position: Int)
        fun onOptionsClick(textImage: ConversionJob, position: Int, view: View)
        fun onDeleteClick(textImage: ConversionJob, position: Int)
    }

    private var textImages: ArrayList<ConversionJob> = textImages

    fun setItems(textImages: ArrayList<ConversionJob>) {
        this.textImages = textImages
        notifyDataSetChanged()
    }

    override fun getCount(): Int = textImages.size
    override fun getItem(i: Int): Any? = null
    override fun getItemId(i: Int): Long = -1
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // This holds the xml file which we want to customize per item
        val cellView: View =
            convertView ?: inflater.inflate(R.layout.image_item_layout2, parent, false)

        // Get the relevant item data from the array list
        val item: ConversionJob = textImages[position]

        try {
            // A recycled cell may have been hidden for another item
            cellView.visibility = View.VISIBLE
            // Display the thumbnail of the image
            if (item.isPdf) {
                val theImgView: ImageView =
                    cellView.findViewById(ViewIds.thumbnailView1)
                theImgView.setImageResource(R.drawable.pdf_icon)
                theImgView.scaleType = ImageView.ScaleType.FIT_XY
                // Clears the handlers a recycled image cell may still hold
                cellView.setOnClickListener(null)
                cellView.setOnLongClickListener(null)
            } else {
                val theImgView: ImageView =
                    cellView.findViewById(ViewIds.thumbnailView1)
                // Load the image to the view
                val file = File(item.filePath)
                if (file.exists()) {
                    val request = Picasso.get().load(file)
                    request.resize(128, 128)
                    request.centerCrop()
                    request.into(theImgView)
                } else {
                    Log.d(
                        "Talrotec",
                        "File does not exists at " + item.filePath + ", deleting the text image record"
                    )
                    cellView.visibility = View.GONE
                    // A record whose file is gone is deleted during drawing, and the cell is
                    // hidden instead of being taken out of the list. The list only changes size
                    // after setItems is called.
                    this.db.deleteImage(item.position)
                    Toast.makeText(
                        inflater.context,
                        R.string.main_something_wrong,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }

                // Set a click listener to show details
                cellView.setOnClickListener {
                    listener.onItemClick(item, position)
                }

                // Set a long click listener to show the options
                cellView.setOnLongClickListener { view ->
                    listener.onOptionsClick(item, position, view)
                    return@setOnLongClickListener true
                }
            }

            // Show or hide the processing gif
            val processingGif: GifImageView =
                cellView.findViewById(ViewIds.processingGifView1)
            // The processing animation is tied to isHidden, the same flag that later sets the
            // "processing" status text.
            processingGif.visibility = if (item.isHidden) View.VISIBLE else View.GONE

            // Update the alpha value - make it opaque
            cellView.alpha = 1.0f

            // Update the status text
            if (item.updatedAt.isNotEmpty()) {
                val stateTextView: TextView = cellView.findViewById(ViewIds.stateTextView1)
                stateTextView.text = inflater.context.getString(R.string.processed)
                cellView.findViewById<TextView>(ViewIds.stateTextView1)
                    .setTextColor(Color.parseColor("#00aa00"))
                val reProcessButton: Button = cellView.findViewById(ViewIds.reProcessButton1)
                reProcessButton.text = inflater.context.getString(R.string.process_again)
                val deleteImage: ImageView = cellView.findViewById(ViewIds.deleteImageView1)
                deleteImage.visibility = View.VISIBLE
            } else {
                val stateTextView: TextView = cellView.findViewById(ViewIds.stateTextView1)
                stateTextView.text = inflater.context.getString(R.string.not_processed)
                cellView.findViewById<TextView>(ViewIds.stateTextView1)
                    .setTextColor(Color.parseColor("#ff0000"))
                val reProcessButton: Button = cellView.findViewById(ViewIds.reProcessButton1)
                reProcessButton.text = inflater.context.getString(R.string.process)
                val deleteImage: ImageView = cellView.findViewById(ViewIds.deleteImageView1)
                deleteImage.visibility = View.GONE
            }

            // Show the uploading or processing status
            if (item.isSelected) {
                val stateTextView: TextView = cellView.findViewById(ViewIds.stateTextView1)
                stateTextView.text =
                    inflater.context.getString(R.string.uploading)
                stateTextView.setTextColor(Color.parseColor("#A9A9A9"))
            } else if (item.isHidden) {
                // Update the status text
                val stateTextView: TextView = cellView.findViewById(ViewIds.stateTextView1)
                stateTextView.text =
                    inflater.context.getString(R.string.processing)
                stateTextView.setTextColor(Color.parseColor("#A9A9A9"))
            }

            // If PDF, then show the progress
            if (item.isPdf && !item.isSelected) {
                if (item.displayResult.isEmpty()) {
                    val progress = item.progressPercent
                    val progressView: TextView =
                        cellView.findViewById(ViewIds.stateTextView1)
                    progressView.setText(
                        inflater.context.getString(
                            R.string.pdf_progress_report2,
                            progress
                        )
                    )
                } else {
                    cellView.setOnClickListener {
                        // The item is read again from the current list when tapped, so after
                        // setItems this position may refer to a different job.
                        val textImage: ConversionJob = textImages[position]
                        val context: Context = inflater.context
                        textImage.openOrShare(context, Intent.ACTION_VIEW)
                    }
                }
                val stateTextView: TextView = cellView.findViewById(ViewIds.stateTextView1)
                stateTextView.text =
                    stateTextView.text.toString() + " - " + item.fileName
            }


            // Hide the re-process button
            val reProcessButton: Button = cellView.findViewById(ViewIds.reProcessButton1)
            reProcessButton.visibility = View.GONE

            // Update the options button
            cellView.findViewById<ImageView>(ViewIds.optionsImageView1)
                .setOnClickListener {
                    listener.onOptionsClick(item, position, it)
                }

            // Show the processed text
            val textView: TextView = cellView.findViewById(ViewIds.processedTextView1)
            val text: String = if (item.isPdf) {
                item.getProgressText(inflater.context).replace("\n", " - ")
            } else {
                // Line breaks are flattened so the result fits on one row; for example "a\r\nb\n"
                // becomes "a b".
                item.result.trim()
                    .replace("\r\n", " ")
                    .replace("\n", " ")
                    .trim()
            }
            textView.text = text

            // Set a listener for deleting image
            val deleteButton: ImageView = cellView.findViewById(ViewIds.deleteImageView1)
            deleteButton.setOnClickListener {
                listener.onDeleteClick(item, position)
            }
        } catch (ex: java.lang.Exception) {
            // Hide the item that could not be shown; its record stays
            Log.d("List Adapter Error", ex.toString())
            cellView.visibility = View.GONE
        }
        return cellView
    }
}
