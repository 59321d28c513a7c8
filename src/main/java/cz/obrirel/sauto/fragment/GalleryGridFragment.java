package cz.obrirel.sauto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Image;

import eu.inmite.android.fw.adapters.ViewAdapter;
import eu.inmite.android.fw.helper.FlurryHelper;

import java.util.ArrayList;

/**
 * Grid of image thumbnails; tapping one, or passing a start position, opens the full-screen
 * gallery.
 */
public class GalleryGridFragment extends ProjectBaseFragment {

    /**
     * Argument for position to show first
     */
    public static final String ARG_POSITION = "position";

    /**
     * Argument for list of images to show
     */
    public static final String ARG_IMAGES = "images";

    @BindView(R.id.grid)
    GridView vGrid;

    private ArrayList<Image> mImages;

    /**
     * -1 means no image should be opened automatically.
     */
    private int mDefaultPositionClicked = -1;

    private Unbinder mUnbinder;

    /**
     * Without a position the grid opens alone and nothing is opened automatically.
     */
    public static Bundle getBundle(ArrayList<Image> images) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(ARG_IMAGES, images);
        return bundle;
    }

    public static Bundle getBundle(ArrayList<Image> images, int positionClicked) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, positionClicked);
        bundle.putParcelableArrayList(ARG_IMAGES, images);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing position reads as -1, matching the variant of getBundle that stores none. A
        // recreated fragment already opened its position, so it reads none.
        mDefaultPositionClicked = savedInstanceState == null ? getArguments().getInt(ARG_POSITION, -1) : -1;
        // The list is written as parcelable but read back through getSerializable; mImages must be
        // non-null since its size is logged next.
        mImages = (ArrayList<Image>) getArguments().getSerializable(ARG_IMAGES);

        // log flurry parameter
        FlurryHelper.logEvent("ZobrazeniFotek",
                getString(R.string.flurry_param_photos_count), Integer.toString(mImages.size()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_gallery_grid);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(GalleryGridFragment.this, view);

        // Opens the clicked image only once: the position is reset to -1 first, so recreating the
        // view or the fragment later does not reopen it.
        if (mDefaultPositionClicked >= 0) {
            // open fullscreen gallery view if some position was clicked
            int position = mDefaultPositionClicked;
            mDefaultPositionClicked = -1;
            Bundle galleryBundle = FullScreenGalleryFragment.getBundle(mImages, position);
            getProjectActivity().replaceFragment(FullScreenGalleryFragment.class, galleryBundle);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // The adapter is still set up so the grid is ready when the user returns from the
        // full-screen view.
        ViewAdapter adapter = new ViewAdapter<>(getProjectActivity(), mImages, R.layout.item_grid_gallery);
        vGrid.setAdapter(adapter);
        vGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is passed straight through, as grid items map one-to-one to
                // mImages.
                Bundle galleryBundle = FullScreenGalleryFragment.getBundle(mImages, position);
                getProjectActivity().replaceFragment(FullScreenGalleryFragment.class, galleryBundle);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
