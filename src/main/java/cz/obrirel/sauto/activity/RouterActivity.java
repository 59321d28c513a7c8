package cz.obrirel.sauto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * <p> Activity used for routing the user to particular Fragments from non activity balanced fragments.
 * The fragment class is passed in the intent and instantiated as the single pane;
 * the optional arguments are put into the intent extras.</p>
 */
public class RouterActivity extends ProjectBaseActivity {

	/**
	 * Extra key for the fragment class; the caller's args share the same extras, so they must not
	 * use this key.
	 */
	public static final String ARG_CLASS = "class";

	public static void call(final Context context, final Bundle args,
			Class<? extends Fragment> fragmentClass) {
		Intent intent = new Intent(context, RouterActivity.class);
		intent.putExtra(ARG_CLASS,fragmentClass);

		if(args != null){
			intent.putExtras(args);
		}

		context.startActivity(intent);
	}

	@Override
	protected Fragment onCreatePane() {
		// Requires the extras to hold ARG_CLASS; without it getSerializable returns null and the
		// pane cannot be created.
		return Fragment.instantiate(this, ((Class<? extends Fragment>)getIntent().getExtras().getSerializable(ARG_CLASS)).getName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
