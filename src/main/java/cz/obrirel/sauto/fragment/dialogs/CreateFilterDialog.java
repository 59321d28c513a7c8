/*
 * Shows a confirmation dialog for saving a search filter, with a checkbox for also adding the
 * filter on the server for push. Confirm passes the checkbox state to the target fragment if it
 * implements ICreateFavFilter, and both buttons dismiss the dialog. show() sets no target
 * fragment, so a caller that wants the callback must set one on the returned fragment.
 */
package cz.obrirel.sauto.fragment.dialogs;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cz.obrirel.sauto.R;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

/**
 * Simple confirm dialog for saving search filter
 */
public class CreateFilterDialog extends SimpleDialogFragment {

    public static String TAG = "CreateFilterDialog";

    /**
     * Callback for the target fragment. The flag is the checkbox state at the moment confirm is
     * pressed.
     */
    public static interface ICreateFavFilter {
        public void onPositiveButtonClicked(boolean addToServerForPush);
    }
    public static Fragment show(FragmentActivity activity) {
        CreateFilterDialog dlg = new CreateFilterDialog();
        dlg.show(activity.getSupportFragmentManager(), TAG);
        return dlg;
    }

    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {

        // Set dialog title
        builder.setTitle(R.string.title_dialog_create_fav_filter);

        // Set view dialog
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_create_fav_filter, null);
        final CheckBox chckAddToPush = (CheckBox) contentView.findViewById(R.id.chckAddToServerForPush);
        builder.setView(contentView);

        // Set dialog button`s actions
        builder.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing target, or one that does not implement the interface, is skipped
                // silently, and the dialog is still dismissed.
                Fragment fragment = getTargetFragment();
                if (fragment instanceof ICreateFavFilter) {
                    ((ICreateFavFilter) fragment).onPositiveButtonClicked(chckAddToPush.isChecked());
                }
                dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder;
    }



}
