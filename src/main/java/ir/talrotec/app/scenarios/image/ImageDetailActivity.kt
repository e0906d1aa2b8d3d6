/*
 * Shows the current session image in a two-tab pager, one tab for its text and one for the image,
 * with back, share and copy buttons. onCreate inflates the layout, fills the pager through
 * setupViewPager, and then links the tab layout to it so the tab labels come from the adapter's
 * page titles. Share and copy both read the current image's result only when tapped.
 * TabPagerAdapter keeps its fragments and titles in two lists filled in step.
 */
package ir.talrotec.app.scenarios.image

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ir.talrotec.app.ImageFragment
import ir.talrotec.app.TextFragment
import ir.talrotec.app.ViewIds
import ir.talrotec.app.R
import ir.talrotec.app.components.HackyViewPager
import ir.talrotec.app.components.MyActivity
import app.session.SessionState

/**
 * ImageDetailActivity is an activity that displays details of an image - text and image.
 */
class ImageDetailActivity : MyActivity(), TextFragment.BackPressListener,
    ImageFragment.ImageDetailHost {

    private fun setupViewPager() {
        // The order of the addFragment calls sets the tab order: text at position 0 and image at
        // 1.
        val adapter: TabPagerAdapter = TabPagerAdapter(supportFragmentManager)
        adapter.addFragment(TextFragment(), "متن")
        adapter.addFragment(ImageFragment(), "تصویر")
        // All pages are added before the adapter is attached, so the pager's first getCount
        // already returns 2.
        this.findViewById<ViewPager>(ViewIds.imagetextViewpager).adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)

        setupViewPager()
        // setupWithViewPager builds one tab per page from getPageTitle, so it has to run after
        // setupViewPager has set the adapter.
        this.findViewById<TabLayout>(ViewIds.tabLayout)
            .setupWithViewPager(this.findViewById<HackyViewPager>(ViewIds.imagetextViewpager))

        findViewById<ImageButton>(ViewIds.backButton).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageButton>(ViewIds.shareButton).setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            // SessionState.currentImage must be non-null when the button is tapped, otherwise !!
            // throws.
            val text: String = SessionState.currentImage!!.result
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.detail_found_text))
            shareIntent.putExtra(Intent.EXTRA_TEXT, text)
            // Wrapping the intent in a chooser shows a picker titled detail_share_with rather than
            // opening a default app.
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    getString(R.string.detail_share_with)
                )
            )
        }

        this.findViewById<ImageButton>(ViewIds.copyButton).setOnClickListener {
            val clipboard: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText(
                getString(R.string.detail_found_text),
                SessionState.currentImage!!.result
            )
            // This replaces whatever the clipboard held before, labelled with detail_found_text.
            clipboard.setPrimaryClip(clip)
            showToast(R.string.detail_copied)
        }
    }

    // ViewPager Adapter
    inner class TabPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Entry i here and entry i in mFragmentTitleList describe page i. Only addFragment keeps
         * the two lists the same length.
         */
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList: ArrayList<String> = ArrayList()

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is attached yet for that position,
         * so the stored instance is handed out once.
         */
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }
    }
}
