/*
 * Shows one advert's detail page. The advert in the arguments supplies the id, and loadData starts
 * the detail and gallery requests side by side; a company request follows the detail when the
 * detail names a company. The gallery response hides the progress, starts the favorite cursor
 * loader and turns on the options menu, whose favorite label then follows the loader's row count.
 * Every response callback checks isAdded before it touches views. Reading time runs from
 * logAdvertTimeStart to logAdvertTimeEnd, which are driven both by the visible hint and by
 * onStart/onStop. The opening-advert event is logged once the page is visible and a detail has
 * loaded.
 */
package cz.obrirel.sauto.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.PhotoGalleryActivity;
import cz.obrirel.sauto.api.model.Image;
import cz.obrirel.sauto.api.request.CompanyDetailRequest;
import cz.obrirel.sauto.api.request.DetailRequest;
import cz.obrirel.sauto.api.request.GalleryListRequest;
import cz.obrirel.sauto.api.response.CompanyDetailResponse;
import cz.obrirel.sauto.api.response.DetailResponse;
import cz.obrirel.sauto.api.response.GalleryListResponse;
import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.db.DbProvider;
import cz.obrirel.sauto.service.ApiService;
import cz.obrirel.sauto.service.DBService;
import cz.obrirel.sauto.stats.SautoStatEvents;
import cz.obrirel.sauto.util.Utils;
import cz.obrirel.sauto.view.DetailGalleryiew;
import cz.obrirel.sauto.view.DetailView;
import cz.obrirel.sauto.view.ErrorView;
import cz.obrirel.stats.SznStats;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.helper.BaseAsyncTask;
import eu.inmite.android.fw.interfaces.IRefreshable;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends ProjectBaseFragment implements IRefreshable,
        LoaderManager.LoaderCallbacks<Cursor> {

    public final static String ID = "id";
    /**
     * Argument key for the serialized advert; getBundle writes it and onCreate reads it back.
     */
    public static final String ARG_ADVERT = "advert";
    public static final int ANIMATION_DURATION = 400;
    /**
     * Set from the favorite loader's row count and read when the menu is built, to pick the label;
     * the click handler also branches on it to remove or save.
     */
    private boolean isInFavorite;
    @BindView(R.id.detailView)
    DetailView vDetail;

    @BindView(R.id.galleryView)
    DetailGalleryiew vDetailGallery;

    @BindView(R.id.detailContent)
    View vDetailContent;

    @BindView(R.id.emptyView)
    ErrorView vEmptyView;

    /**
     * Stays null when the fragment was created without arguments, and then loadData only shows
     * progress.
     */
    private SearchGetListResponse.Advert mAdvert;
    private Unbinder mUnbinder;
    private ArrayList<Image> mImages;
    /**
     * Null until the first detail response; the response callback uses that to log the opening
     * event on the first load only, and logAdvertTimeStart uses it to decide whether there is a
     * detail to log.
     */
    private DetailResponse.Detail mAdvertDetail;
    /**
     * True between a start and an end of the reading timer; it stops onStart and
     * setUserVisibleHint from starting the timer twice, and stops an end from being logged without
     * a start.
     */
    private boolean isTimerStarted;
    private long mTimestamp;
    /**
     * Last value given to setUserVisibleHint; while it is false the timer cannot start.
     */
    private boolean isVisibleToUser;
    /**
     * Stays 0 without arguments, which keeps the favorite loader from starting.
     */
    private long mId;
    /**
     * Filled only by the detail response, so sharing before that response shows the empty-link
     * toast.
     */
    private String mUrl;


    /**
     * Builds the arguments onCreate expects; the advert must be Serializable.
     */
    public static Bundle getBundle(SearchGetListResponse.Advert advert) {
        Bundle b = new Bundle();
        b.putSerializable(ARG_ADVERT, advert);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built without arguments keeps mAdvert null and mId 0.
        if (getArguments() != null && getArguments().containsKey(ARG_ADVERT)) {
            mAdvert = (SearchGetListResponse.Advert) getArguments().getSerializable(ARG_ADVERT);
            mId = mAdvert.getId();
        }

        DebugLog.d("DetailFragment.onCreate() - detail ID: " + mId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_detail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before loadData, because its callbacks write to them.
        mUnbinder = ButterKnife.bind(this, view);
        setTitle(R.string.title_detail);

        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after unbinding, because unbinding a second time throws IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detail, menu);

        MenuItem item = menu.findItem(R.id.menu_favorite);
        View actionView = MenuItemCompat.getActionView(item);

        TextView tvFavorite = (TextView) actionView.findViewById(R.id.txtTitle);
        ImageView imgFavorite = (ImageView) actionView.findViewById(R.id.imgIcon);

        imgFavorite.setImageResource(R.drawable.actionbar_ic_favorites);

        // When the advert is already a favorite, the label offers removal; otherwise it offers
        // saving.
        if (isInFavorite) {
            tvFavorite.setText(getString(R.string.ab_menu_favorite_off));
        } else {
            tvFavorite.setText(getString(R.string.ab_menu_favorite_on));
        }

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any message still on screen is cleared first, so confirmations do not stack.
                Crouton.clearCroutonsForActivity(getProjectActivity());

                if (isInFavorite) {
                    SL.get(getActivity(), DBService.class).removeAdvertFromFavorite(mAdvert.getId());
                    Crouton.makeText(getActivity(), mContext.getString(R.string.favorite_removed), Style.CONFIRM).show();
                } else {
                    SL.get(getActivity(), DBService.class).saveAdvertToFavorite(mAdvert);
                    Crouton.makeText(getActivity(), mContext.getString(R.string.favorite_saved), Style.CONFIRM).show();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Progress is hidden for every menu item, not only share.
        hideProgress();
        switch (item.getItemId()) {
            case R.id.menu_share:
                if (!TextUtils.isEmpty(mUrl)) {

                    String msg = null;
                    // Example: name "A" and extra name "B" give "A, B"; only a name gives "A";
                    // neither leaves msg null.
                    if (!TextUtils.isEmpty(mAdvert.getName()) && !TextUtils.isEmpty(mAdvert.getExtraName())) {
                        msg = mAdvert.getName() + ", " + mAdvert.getExtraName();
                    } else if (!TextUtils.isEmpty(mAdvert.getName())) {
                        msg = mAdvert.getName();
                    } else if (!TextUtils.isEmpty(mAdvert.getExtraName())) {
                        msg = mAdvert.getExtraName();
                    }

                    Utils.shareLink(getActivity(), mUrl, getString(R.string.share_with), msg);

                } else {
                    Toast.makeText(mContext, R.string.error_empty_share_link, Toast.LENGTH_SHORT).show();
                }

                break;
        }
        // Share falls through to the superclass after handling.
        return super.onOptionsItemSelected(item);
    }

    //CALL API

    private void loadData() {
        // Progress is shown even when there is no advert to load.
        showProgress();
        if (mAdvert != null) {
            // The detail and gallery requests run independently, so their callbacks may come in
            // either order.
            mApi.callApi(new DetailRequest(mId), new ApiService.CallApiListener<DetailResponse>() {

                @Override
                public void onApiCallResponse(DetailResponse response) {
                    if (isAdded()) {
                        vEmptyView.setVisibility(View.GONE);
                        vDetailContent.setVisibility(View.VISIBLE);
                        DetailResponse.Detail detail = response.getDetail();
                        vDetail.setDetail(detail);
                        mUrl = detail.getUrl();

                        // A positive company id chains a third request; otherwise the personal
                        // email and phone fill the contact block.
                        if (detail.getCompanyId() > 0) {
                            loadCompanyDetail(detail.getCompanyId());
                        } else {
                            vDetail.setCompanyDetail(detail.getPersonalEmail(), detail.getPersonalPhone());
                        }

                        // Logs only on the first detail and only while visible; a page that
                        // becomes visible later logs from mAdvertDetail in logAdvertTimeStart.
                        if (isVisibleToUser && mAdvertDetail == null) {
                            logFlurry(detail);
                        }

                        // Assigned after the check above, so a refresh does not log the opening
                        // event again.
                        mAdvertDetail = detail;
                        getView().invalidate();
                    }
                }

                @Override
                public void onApiCallConnectionError(ApiService.Error error) {
                    super.onApiCallConnectionError(error);
                    if (isAdded()) {
                        showError(getResources().getString(R.string.error_network_offline), -1);
                    }
                }
            });

            mApi.callApi(new GalleryListRequest(mId), new ApiService.CallApiListener<GalleryListResponse>() {
                @Override
                public void onApiCallResponse(GalleryListResponse response) {
                    if (isAdded()) {
                        vEmptyView.setVisibility(View.GONE);
                        vDetailContent.setVisibility(View.VISIBLE);
                        // Only this callback hides progress, so the spinner stays up until the
                        // gallery arrives.
                        hideProgress();
                        mImages = response.getImages();
                        initGallery();

                        if (mId > 0) {
                            // On a refresh initLoader hands back the existing loader, and
                            // forceLoad makes it query again.
                            Loader<Cursor> loader = getLoaderManager().initLoader(R.id.loader_favorite, null, DetailFragment.this);
                            loader.forceLoad();
                        }

                        // The menu appears only after the gallery loads, so share and favorite are
                        // not offered before that.
                        setHasOptionsMenu(true);
                        getView().invalidate();
                    }
                }

                @Override
                public void onApiCallConnectionError(ApiService.Error error) {
                    super.onApiCallConnectionError(error);
                    if (isAdded()) {
                        showError(getResources().getString(R.string.error_network_offline), -1);
                    }
                }
            });
        }
    }

    @Override
    public void showError(String msg, int statusCode) {
        // Swaps the content for the error view; the error view's bubble is made clickable.
        vEmptyView.setVisibility(View.VISIBLE);
        vEmptyView.setMessage(msg);
        vEmptyView.setOnClickableBubbleAction();
        vDetailContent.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Scans the detail's attributes on a background task and logs one opening-advert event with
     * the collected values.
     */
    private void logFlurry(final DetailResponse.Detail detail) {

        new BaseAsyncTask() {
            @Override
            public void doInBackground() {
                String adName = "";
                String adrVykon = "";
                String adrCena = "";
                String adrRok = "";
                String adrNajeto = "";

                String adrPalivo = "";
                String adrKaroserie = "";

                List<DetailResponse.Attribute> list = detail.getAttributes();
                // Each label is tested against every substring, so one attribute can fill several
                // fields, and a later match overwrites an earlier one; fields with no match stay
                // empty.
                for (DetailResponse.Attribute attr : list) {
                    if (attr.getLabel().contains("Výkon")) {
                        adrVykon = attr.getValue();
                    }

                    if (attr.getLabel().contains("Cena")) {
                        adrCena = attr.getValue();
                    }

                    if (attr.getLabel().contains("Rok výroby")) {
                        adrRok = attr.getValue();
                    }

                    if (attr.getLabel().contains("Najeto")) {
                        adrNajeto = attr.getValue();
                    }

                    if (attr.getLabel().contains("Palivo")) {
                        adrPalivo = attr.getValue();
                    }

                    if (attr.getLabel().contains("Karoserie")) {
                        adrKaroserie = attr.getValue();
                    }

                    adName = detail.getName();
                }
                SznStats.INSTANCE.logEvent(SautoStatEvents.createOpeningAdvert(Long.toString(mId), adName, adrRok, adrNajeto, adrCena, adrPalivo, adrKaroserie, adrVykon));
            }
        }.start();
    }

    private void loadCompanyDetail(int id) {
        // Uses the top progress indicator, which the success callback hides.
        showProgressTop();
        mApi.callApi(new CompanyDetailRequest(id), new ApiService.CallApiListener<CompanyDetailResponse>() {
            @Override
            public void onApiCallResponse(CompanyDetailResponse response) {
                if (isAdded()) {
                    hideProgress();
                    vDetail.setCompanyDetail(response.getCompany());
                }
            }
        });
    }

    private void initGallery() {
        vDetailGallery.setImages(mImages);
    }


    @Override
    public void refresh() {
        if (isAdded()) {
            Log.d("DetailFragment", String.format("refreshing"));
            loadData();
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the adverts table for rows whose advertId matches this advert; a count above
        // zero means it is a favorite.
        if (id == R.id.loader_favorite) {
            String selArgs[] = new String[]{
                    Long.toString(mAdvert.getId())
            };
            return new CursorLoader(mContext,
                    DbProvider.CONTENT_URI_ADVERTS,
                    new String[]{
                            "advertId"
                    },
                    "advertId = ?",
                    selArgs,
                    null);
        }
        // Any other loader id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The load can finish after the fragment has left, so it returns early then.
        if (!isAdded()) return;

        if (loader.getId() == R.id.loader_favorite) {
            if (cursor != null && !cursor.isClosed()) {
                isInFavorite = cursor.getCount() > 0;
                // Invalidating the menu rebuilds it through onCreateOptionsMenu, which picks the
                // label from the new isInFavorite.
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // ignore
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }


    @Override
    public boolean onBackPressed(boolean finishActivity) {
        // Clears any message still on screen before leaving, then defers to the superclass.
        Crouton.clearCroutonsForActivity(getProjectActivity());
        return super.onBackPressed(finishActivity);
    }

    private void openFullScreenGallery() {
        // Opens the grid gallery with the images from the last gallery response.
        PhotoGalleryActivity.call(getProjectActivity(), GalleryGridFragment.class, GalleryGridFragment.getBundle(mImages));
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // The gallery-open message arrives through handleMessage and opens the full-screen
            // gallery.
            case R.id.message_open_gallery:
                openFullScreenGallery();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting again restarts the timer that onStop ended, if the page is the one shown.
        logAdvertTimeStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping ends the timer, so background time is not counted; onStart starts it again.
        logAdvertTimeEnd();
    }

    /**
     * The pager calls this as pages come and go, so the reading timer starts and stops with the
     * page that is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the timer call, because logAdvertTimeStart reads this field.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            logAdvertTimeStart();

        } else {
            logAdvertTimeEnd();
        }
    }

    /**
     * Call only when user see the detail
     */
    private void logAdvertTimeStart() {
        // Only one start counts until an end: a second call while the timer runs leaves the
        // timestamp alone.
        if (isVisibleToUser && !isTimerStarted) {
            Log.d("DetailFragment", "logAdvertTimeStart");
            isTimerStarted = true;
            if (mAdvertDetail != null) {
                logFlurry(mAdvertDetail);
            }
            mTimestamp = System.currentTimeMillis();
        }
    }

    private void logAdvertTimeEnd() {
        if (isTimerStarted) {
            Log.d("DetailFragment", "logAdvertTimeEnd");
            isTimerStarted = false;
            // Whole seconds, rounded down: 12,500 ms since the start logs "12".
            int interval = (int) (System.currentTimeMillis() - mTimestamp) / 1000;
            SznStats.INSTANCE.logEvent(SautoStatEvents.createReadTimeAdvertEvent(Integer.toString(interval)));
        }
    }
}
