/*
 * Base fragment around one ListView that ButterKnife binds to R.id.list in the inflated layout; a
 * subclass may inflate another layout as long as that id is present. The binding is made in
 * onViewCreated and released in onDestroyView.
 */
package cz.obrirel.sauto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.obrirel.sauto.R;

public class BaseListFragment extends ProjectBaseFragment {

    @BindView(R.id.list)
    ListView vList;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Valid only between onViewCreated and onDestroyView; outside that span vList is null.
     */
    public void setAdapter(ListAdapter adapter) {
        vList.setAdapter(adapter);
    }

    public ListView getList() {
        return vList;
    }
}
