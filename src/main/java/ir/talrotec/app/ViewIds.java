/*
 * Mirrors layout view ids from R.id as static int constants with the same names, so screens and
 * tests can look views up through one class. Each constant is a plain copy of its R.id field, with
 * no renaming or grouping. Adding a view means adding its id here under the layout's name
 * unchanged, digit suffixes included.
 */
package ir.talrotec.app;

/** The view ids the screens look up, by their names in the layouts. */
public final class ViewIds {
    /**
     * The class holds only constants, so it can't be instantiated.
     */
    private ViewIds() {}
    public static final int aboutUsBackButton = R.id.aboutUsBackButton;
    public static final int aboutUsTextView1 = R.id.aboutUsTextView1;
    public static final int aboutUsTextView2 = R.id.aboutUsTextView2;
    public static final int backButton = R.id.backButton;
    public static final int botLayout = R.id.botLayout;
    public static final int card_view_bot_and_website = R.id.card_view_bot_and_website;
    public static final int cellImageView = R.id.cellImageView;
    public static final int cellMenuButton = R.id.cellMenuButton;
    public static final int cellOpenDocxButton = R.id.cellOpenDocxButton;
    public static final int copyButton = R.id.copyButton;
    public static final int creditReceivedLabelCount = R.id.creditReceivedLabelCount;
    public static final int deleteImageView1 = R.id.deleteImageView1;
    public static final int dialogTitle = R.id.dialogTitle;
    public static final int drawerLayout = R.id.drawerLayout;
    /**
     * The tests wait for this button to become enabled, which marks the image as loaded, and then
     * click it to save the cropped job.
     */
    public static final int editImageCropButton = R.id.editImageCropButton;
    public static final int editImageCropView = R.id.editImageCropView;
    public static final int emailLayout = R.id.emailLayout;
    public static final int enterReferrerButton = R.id.enterReferrerButton;
    /**
     * Clicked by the tests to open the popup that offers a gallery or camera choice.
     */
    public static final int fab = R.id.fab;
    /**
     * The tests read this grid's first child as the job's cell.
     */
    public static final int gridView = R.id.gridView;
    public static final int imagetextViewpager = R.id.imagetextViewpager;
    public static final int infoCount1TextView = R.id.infoCount1TextView;
    public static final int infoFullNameTextView = R.id.infoFullNameTextView;
    /**
     * TextFragment reads this id to show the job's text, and the image-to-text test reads it to
     * check that text against the job's result.
     */
    public static final int jobDetailsTextView = R.id.jobDetailsTextView;
    public static final int mainCreditTextView = R.id.mainCreditTextView;
    public static final int navView = R.id.navView;
    public static final int optionsImageView1 = R.id.optionsImageView1;
    public static final int peopleCountLabelCount = R.id.peopleCountLabelCount;
    public static final int processedTextView1 = R.id.processedTextView1;
    public static final int processingGifView1 = R.id.processingGifView1;
    public static final int reProcessButton1 = R.id.reProcessButton1;
    public static final int referralDescription = R.id.referralDescription;
    public static final int rulesTextView1 = R.id.rulesTextView1;
    /**
     * Clicking it starts a chooser whose wrapped intent carries the job's text, as the test
     * checks.
     */
    public static final int shareButton = R.id.shareButton;
    public static final int showImageView = R.id.showImageView;
    public static final int stateTextView1 = R.id.stateTextView1;
    public static final int tabLayout = R.id.tabLayout;
    public static final int telegramSupportLayout = R.id.telegramSupportLayout;
    public static final int thumbnailView1 = R.id.thumbnailView1;
    public static final int versionInfo = R.id.versionInfo;
    public static final int viewStart = R.id.viewStart;
    public static final int viewStartCenter = R.id.viewStartCenter;
    public static final int viewSwitch = R.id.viewSwitch;
    public static final int websiteLayout = R.id.websiteLayout;
}
