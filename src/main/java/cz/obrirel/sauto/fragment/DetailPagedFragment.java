/*
 * Pages through a list of adverts with a ViewPager, one DetailFragment per page, opening at the
 * position given in the arguments. The nested adapter makes pages from its advert list. It records
 * each page it creates or restores in a map of weak references keyed by position, which refresh
 * uses to reload the current page. Its page count can be larger than the loaded list; the extra
 * positions get empty placeholder pages and a one-time listener call, and those placeholders are
 * replaced once more adverts are added.
 */
package cz.obrirel.sauto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.util.DepthPageTransformer;

import eu.inmite.android.fw.interfaces.IRefreshable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment which holds the view pager and its adapter.
 */
public class DetailPagedFragment extends ProjectBaseFragment implements IRefreshable {

	public static final String ARG_ADVERTS = "adverts";
	public static final String ARG_POSITION = "position";
	
    protected static final String SAVED_PAGER_POSITION = "saved_position";
    
    @BindView(R.id.viewPager) ViewPager vViewPager;
    private DetailPagerAdapter mDetailPagerAdapter;
    private List<SearchGetListResponse.Advert> mAdvertList;
    private int mPosition;
    private Unbinder mUnbinder;
    
    public static Bundle getBundle(ArrayList<SearchGetListResponse.Advert> items, int position) {
    	Bundle b = new Bundle();
    	b.putSerializable(ARG_ADVERTS, items);
    	b.putInt(ARG_POSITION, position);
    	return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from getBundle; there is no null check here.
        mAdvertList = (List<SearchGetListResponse.Advert>) getArguments().getSerializable(ARG_ADVERTS);
        mPosition = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_pager);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // Pages are nested fragments, so they use the child fragment manager. The list overload of
        // setData makes the count equal the list size, so this pager makes no placeholders.
        mDetailPagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        mDetailPagerAdapter.setData(mAdvertList);
        vViewPager.setPageTransformer(true, new DepthPageTransformer());
        vViewPager.setAdapter(mDetailPagerAdapter);
        // Jumps to the starting page without a scroll animation.
        vViewPager.setCurrentItem(mPosition, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mUnbinder != null) {
        	mUnbinder.unbind();
        	mUnbinder = null;
        }
    }

    @Override
    public void refresh() {
        // Every page the pager shows is kept by instantiateItem, also one it got back from saved
        // state, so the current page has an entry.
        mDetailPagerAdapter.getLastFragment(vViewPager.getCurrentItem()).refresh();
        // This makes the pager ask getItemPosition again, so placeholders are rebuilt, and it
        // resets the one-time no-data flag.
        mDetailPagerAdapter.notifyDataSetChanged();
    }

    public static class DetailPagerAdapter extends FragmentStatePagerAdapter {
        
    	public interface OnMissingDataScrollCallback {
    		void scrollToDoNoDataArea();
    	}
    	
    	protected List<SearchGetListResponse.Advert> mList;
        /**
         * Page count; it can be larger than mList.size() when it is set from a search response
         * total.
         */
        private int mAllItemsCount;
        /**
         * Ensures the missing-data callback fires only once until notifyDataSetChanged resets it.
         */
        private boolean mNotifiedNoData = false;
        private OnMissingDataScrollCallback mListener;
        /**
         * Weak references keep the map from holding on to pages the pager has let go of.
         */
        private HashMap<Integer, WeakReference<DetailFragment>> mLastFragmentRef = new HashMap<Integer, WeakReference<DetailFragment>>();
        
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	DetailFragment fragment;
        	// Example: a total of 100 with 20 loaded gives real pages at 0 to 19; position 20 gets
        	// a placeholder, and only the first such page calls the listener.
        	if (position < mList.size()) {
        		fragment = new DetailFragment();
                fragment.setArguments(DetailFragment.getBundle(mList.get(position)));
                mLastFragmentRef.put(position, new WeakReference<DetailFragment>(fragment));
                return mLastFragmentRef.get(position).get();
            } else {
            	// data were not yet retrieved
            	if(!mNotifiedNoData && mListener != null && getCount() > 0) {
            		// Set before the callback runs, so any getItem it causes does not notify
            		// again.
            		mNotifiedNoData = true;
            		mListener.scrollToDoNoDataArea();
            	}
                return new DetailFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state do not pass through getItem, so they are kept here.
            Object item = super.instantiateItem(container, position);
            mLastFragmentRef.put(position, new WeakReference<DetailFragment>((DetailFragment) item));
            return item;
        }

        @Override
        public int getItemPosition(Object object) {
            // A placeholder has no advert arguments; it is built again on notifyDataSetChanged, so
            // adverts added later replace it.
            return ((Fragment) object).getArguments() == null ? POSITION_NONE : POSITION_UNCHANGED;
        }

        /**
         * Needs an entry for the position whose page has not been collected yet.
         */
        public DetailFragment getLastFragment(int position) {
            return mLastFragmentRef.get(position).get();
        }

        /**
         * Returns the live map, so changes made by the caller affect the adapter.
         */
        public HashMap<Integer, WeakReference<DetailFragment>> getCachedFragments() {
            return mLastFragmentRef;
        }

        public void removeCachedFragmentEntry(int pos) {
            mLastFragmentRef.remove(pos);
        }

        @Override
        public void notifyDataSetChanged() {
        	mNotifiedNoData = false;
        	super.notifyDataSetChanged();
        }
        
        public void setData(SearchGetListResponse list) {
        	// The count comes from the total result size, not from the loaded adverts, which is
        	// how placeholder positions arise.
        	mAllItemsCount = (int) list.getResultSize();
            mList = list.getAdverts();
            notifyDataSetChanged();
        }
        
        public void setData(List<SearchGetListResponse.Advert> items) {
        	mList = items;
        	mAllItemsCount = items.size();
        	notifyDataSetChanged();
        }

        public void addData(List<SearchGetListResponse.Advert> items) {
            if(items == null) return;
            if(mList == null) mList = new ArrayList<SearchGetListResponse.Advert>();
            // Appends to mList itself, which is the list passed to setData. The count stays the
            // same, and the pager is refreshed only if a placeholder already triggered the
            // callback.
            mList.addAll(items);
            if(mNotifiedNoData) notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return mAllItemsCount;
        }
        
        public void setOnScollToNoDataAreaListener(OnMissingDataScrollCallback listener) {
        	mListener = listener;
        }
    }
}
