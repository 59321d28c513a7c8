// Stand-in for StyledDialogs (not served): title/message/two-button dialog reporting to an ISimpleDialogListener.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SimpleDialogFragment extends BaseDialogFragment {

    private static final String TAG = "simple_dialog";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive_button";
    private static final String ARG_NEGATIVE = "negative_button";
    private static final String ARG_REQUEST_CODE = "request_code";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    protected Builder build(Builder builder) {
        final Bundle args = requireArguments();
        builder.setTitle(args.getCharSequence(ARG_TITLE)).setMessage(args.getCharSequence(ARG_MESSAGE));
        final int requestCode = args.getInt(ARG_REQUEST_CODE);
        if (args.getCharSequence(ARG_POSITIVE) != null) {
            builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE), v -> {
                ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    listener.onPositiveButtonClicked(requestCode);
                }
                dismiss();
            });
        }
        if (args.getCharSequence(ARG_NEGATIVE) != null) {
            builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE), v -> {
                ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    listener.onNegativeButtonClicked(requestCode);
                }
                dismiss();
            });
        }
        return builder;
    }

    /** The target fragment if it listens, else the activity if it does. */
    private ISimpleDialogListener getDialogListener() {
        Fragment target = getTargetFragment();
        if (target instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) target;
        }
        if (getActivity() instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) getActivity();
        }
        return null;
    }

    public static class SimpleDialogBuilder {

        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();
        private Fragment mTargetFragment;
        private int mTargetRequestCode;

        private SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(int titleId) {
            mArgs.putCharSequence(ARG_TITLE, mContext.getText(titleId));
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageId) {
            mArgs.putCharSequence(ARG_MESSAGE, mContext.getText(messageId));
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textId) {
            mArgs.putCharSequence(ARG_POSITIVE, mContext.getText(textId));
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textId) {
            mArgs.putCharSequence(ARG_NEGATIVE, mContext.getText(textId));
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            mArgs.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        public SimpleDialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
            mTargetFragment = fragment;
            mTargetRequestCode = requestCode;
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(mArgs);
            if (mTargetFragment != null) {
                fragment.setTargetFragment(mTargetFragment, mTargetRequestCode);
            }
            fragment.show(mFragmentManager, TAG);
            return fragment;
        }
    }
}
