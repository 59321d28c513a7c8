// Stand-in for StyledDialogs (not served): button callbacks of SimpleDialogFragment, given its request code.
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);
}
