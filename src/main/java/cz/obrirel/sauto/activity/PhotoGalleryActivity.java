package cz.obrirel.sauto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;

import cz.obrirel.sauto.R;

/**
 * Hosts the photo gallery screens; the fragment class to show travels in the intent and the
 * given arguments become its arguments.
 */
public class PhotoGalleryActivity extends ProjectBaseActivity {

	public static final String ARG_CLASS = "class";

	public static void call(final Context context, Class<? extends Fragment> fragmentClass, final Bundle args) {
		Intent intent = new Intent(context, PhotoGalleryActivity.class);
		// A Class is Serializable, so it can travel as an extra.
		intent.putExtra(ARG_CLASS, fragmentClass);
		if (args != null) {
			// The arguments share one extras bundle with ARG_CLASS.
			intent.putExtras(args);
		}
		context.startActivity(intent);
	}

	@Override
	protected Fragment onCreatePane() {
		// BaseSinglePaneActivity hands the intent extras to the pane as its arguments.
		return Fragment.instantiate(this, ((Class<?>) getIntent().getSerializableExtra(ARG_CLASS)).getName());
	}

	/**
	 * A tap on a full-screen photo (FullScreenGalleryView) closes it, as Back does.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// The isFinishing check keeps a second tap during closing from calling Back again.
		if (msg.what == R.id.message_close_gallery && !isFinishing()) {
			onBackPressed();
		}
		// The message still goes to the base handler.
		return super.handleMessage(msg);
	}
}
