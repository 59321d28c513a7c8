/*
 * Lists the adverts stored in the local adverts table and lets the user open or remove one. The
 * list is filled by a CursorLoader whose cursor is swapped into a FavoriteAdapter. A tap passes
 * the advert to DetailFragment. A long click stores the advert's id and shows a confirmation
 * dialog. The dialog's buttons call back into this fragment, where the positive one asks DBService
 * to remove that id from favourites.
 */
package cz.obrirel.sauto.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.adapters.FavoriteAdapter;
import cz.obrirel.sauto.db.DbProvider;
import cz.obrirel.sauto.service.DBService;
import cz.obrirel.sauto.view.ErrorView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class FavoriteFragment extends ProjectBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ISimpleDialogListener {

    /**
     * Created only in the first onViewCreated, so the adapter and its cursor outlive view
     * recreation and are attached to each new list.
     */
    private FavoriteAdapter mAdapter;

    @BindView(R.id.list)
    ListView vList;
    @BindView(R.id.emptyView)
    ErrorView vEmptyView;

    private Unbinder mUnbinder;
    /**
     * Row id of the advert picked by a long click; -1 means no advert is pending removal. It is
     * saved with instance state, as the dialog asking about it is.
     */
    private long mCandidateForDelete = -1;

    /**
     * Identifies this fragment's delete dialog; it is set on the dialog, and both button callbacks
     * ignore any other code.
     */
    private static final int CODE_DELETE_FROM_FAVORITE = 0;
    private static final String STATE_CANDIDATE_FOR_DELETE = "candidate_for_delete";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved value, the default of -1 leaves no advert pending.
        if (savedInstanceState != null)
            mCandidateForDelete = savedInstanceState.getLong(STATE_CANDIDATE_FOR_DELETE, -1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_CANDIDATE_FOR_DELETE, mCandidateForDelete);
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses a loader already registered under this id, so forceLoad makes each
        // start run a fresh query.
        getLoaderManager().initLoader(R.id.loader_favorites, null, this).forceLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_favorite);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);

        setTitle(R.string.title_favorites);

        // Hidden until onLoadFinished sees zero rows and hands it to the list as its empty view.
        vEmptyView.setVisibility(View.GONE);

        if (mAdapter == null)
            mAdapter = new FavoriteAdapter(mContext, null, true);

        vList.setAdapter(mAdapter);

        vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle data = new Bundle();
                data.putSerializable("advert", mAdapter.getAdvert(position));
                getProjectActivity().replaceFragment(DetailFragment.class, data);
            }
        });

        vList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The advert's id is stored rather than the list position, and the removal later
                // acts on that id.
                mCandidateForDelete = mAdapter.getAdvert(position).getId();
                // display dialog
                SimpleDialogFragment.createBuilder(mContext, getProjectActivity().getSupportFragmentManager())
                        .setTitle(R.string.favorite_dialog_title)
                        .setMessage(R.string.favorite_dialog_message)
                        .setPositiveButtonText(R.string.favorite_dialog_btn_positive)
                        .setNegativeButtonText(R.string.favorite_dialog_btn_negative)
                        .setRequestCode(CODE_DELETE_FROM_FAVORITE)
                        .setTargetFragment(FavoriteFragment.this, CODE_DELETE_FROM_FAVORITE)
                        .show();

                // The long click is consumed, so the list does not also open the ad on release.
                return true;
            }
        });

        vEmptyView.setFavorite();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding when onViewCreated never bound the views; a second unbind would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        if (id == R.id.loader_favorites) {
            // All columns, with no selection, arguments or sort order, so every stored advert is
            // loaded.
            String[] projection = {"*"};
            return new CursorLoader(mContext, DbProvider.CONTENT_URI_ADVERTS, projection, null, null, null);
        }

        // Any other loader id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == R.id.loader_favorites) {

            // A null or closed cursor is ignored, and the adapter keeps showing its previous rows.
            if (data == null || data.isClosed())
                return;

            // Once set, the list shows this view whenever the adapter is empty; nothing here ever
            // unsets it.
            if (data.getCount() == 0)
                vList.setEmptyView(vEmptyView);

            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Removes the advert whose id the long click stored, or whose id onCreate restored after
        // recreation.
        if (requestCode == CODE_DELETE_FROM_FAVORITE)
            SL.get(mContext, DBService.class).removeAdvertFromFavorite(mCandidateForDelete);
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Cancelling sets the pending id back to -1.
        if (requestCode == CODE_DELETE_FROM_FAVORITE)
            mCandidateForDelete = -1;
    }
}
