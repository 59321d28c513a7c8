package cz.obrirel.sauto.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cz.obrirel.sauto.fragment.DetailFragment;

public class TestActivity extends ProjectBaseActivity {

	/**
	 * Always opens a DetailFragment with the fixed id 5625673 under the "id" argument.
	 */
	@Override
	protected Fragment onCreatePane() {

		DetailFragment fragment = new DetailFragment();
		Bundle b = new Bundle();
		b.putLong("id", 5625673L);
		fragment.setArguments(b);

		return fragment;
	}
}
