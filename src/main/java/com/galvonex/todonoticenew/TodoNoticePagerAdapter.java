/*
 * A pager adapter over its own copy of a list of fragments. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page. Because destroyItem is
 * empty, pages stay attached when they scroll out of view.
 */
package com.galvonex.todonoticenew;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 自定义FragmentPagerAdapter，实现可重设Fragment功能
 */
public class TodoNoticePagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private ArrayList<T> mFragments;
    private FragmentManager fragmentManager;

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public TodoNoticePagerAdapter(FragmentManager fragmentManager, ArrayList<T> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        mFragments = new ArrayList<T>();
        mFragments.addAll(fragments);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public T getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Fragment顺序或者内容发生变化时可以通过清空旧的重置新的解决
     */
    public void replaceFragments(ArrayList<T> modifyFragments) {
        if (mFragments != null) {
            // The old fragments are removed from the manager and the removal is run at once,
            // before the list is swapped and the pager is refreshed.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (T fragment : mFragments) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            mFragments.clear();
            mFragments.addAll(modifyFragments);
            notifyDataSetChanged();
        }
    }

    /**
     * 不销毁化
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
