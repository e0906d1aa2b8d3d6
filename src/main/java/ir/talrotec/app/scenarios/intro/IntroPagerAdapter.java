/*
 * Supplies the intro ViewPager with pageCount pages, each an IntroFragment made for its position.
 */
package ir.talrotec.app.scenarios.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class IntroPagerAdapter extends FragmentPagerAdapter {

    private int pageCount;

    public IntroPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, and
        // the position becomes the page index.
        return new IntroFragment(position);
    }

}
