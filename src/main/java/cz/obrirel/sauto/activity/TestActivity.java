/*
 * Opens a single-pane screen showing a DetailFragment for one hard-coded advert.
 */
package cz.obrirel.sauto.activity;

import androidx.fragment.app.Fragment;

import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.fragment.DetailFragment;

public class TestActivity extends ProjectBaseActivity {

	/**
	 * Always opens a DetailFragment for the advert with the fixed id 5625673.
	 */
	@Override
	protected Fragment onCreatePane() {

		DetailFragment fragment = new DetailFragment();
		// Only the id is set on this advert before DetailFragment.getBundle packs it into the
		// fragment's arguments.
		SearchGetListResponse.Advert advert = new SearchGetListResponse.Advert();
		advert.setId(5625673L);
		fragment.setArguments(DetailFragment.getBundle(advert));

		return fragment;
	}
}
