// Small replacement for cwac-pager's v4 ArrayPagerAdapter, written from this app's calls (MainActivity):
// keeps the pages in order and their fragments in the FragmentManager under each page's tag.
package com.commonsware.cwac.pager.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.commonsware.cwac.pager.PageDescriptor;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayPagerAdapter<T extends Fragment> extends PagerAdapter {
    private final FragmentManager fm;
    private final List<PageDescriptor> pages;
    private FragmentTransaction transaction;

    public ArrayPagerAdapter(FragmentManager fm, List<PageDescriptor> pages) {
        this.fm = fm;
        this.pages = new ArrayList<PageDescriptor>(pages);
    }

    protected abstract T createFragment(PageDescriptor desc);

    public void add(PageDescriptor desc) {
        pages.add(desc);
        notifyDataSetChanged();
    }

    public void insert(PageDescriptor desc, int position) {
        pages.add(position, desc);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        pages.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        PageDescriptor desc = pages.get(position);
        Fragment fragment = fm.findFragmentByTag(desc.getFragmentTag());
        if (fragment == null) {
            fragment = createFragment(desc);
            transaction.add(container.getId(), fragment, desc.getFragmentTag());
        } else {
            transaction.attach(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        if (getItemPosition(fragment) == POSITION_NONE) {
            transaction.remove(fragment);
        } else {
            transaction.detach(fragment);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fm.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        String tag = ((Fragment) object).getTag();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getFragmentTag().equals(tag)) {
                return i;
            }
        }
        return POSITION_NONE;
    }
}
