/*
 * Shows a label and a value in two text views that are inflated into this LinearLayout, set up
 * from XML attributes and changed later through setters. Every constructor runs init, which
 * inflates, binds both text views and then reads the styled attributes. setupView also registers
 * the value view for a context menu with the host Activity. When that menu is built,
 * onCreateContextMenu adds an item that copies the text.
 */
package cz.obrirel.sauto.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;

/**
 * Description: View that displays a label together with its value
 */

public class LabelValueView extends LinearLayout {

    @BindView(R.id.label)
    TextView vLabel;
    @BindView(R.id.value)
    TextView vValue;

    /**
     * This is the context given to the constructor. It is used for inflation, theme attributes and
     * text appearances.
     */
    private final Context mContext;

    @SuppressWarnings("unused")
    public LabelValueView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    @SuppressWarnings("unused")
    public LabelValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    @SuppressWarnings("unused")
    public LabelValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with this view as root attaches the layout and returns this view, so the
        // children are bound on this view itself.
        ButterKnife.bind(this, inflater.inflate(R.layout.view_label_value, this));
        setupView(attrs);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        // Adds a "copy" item that puts the label and value to the clipboard when it is chosen
        String menuItemText = getResources().getString(R.string.copy);
        // The item id is the value view's id. The copy string is used as a format string, with the
        // current label text as its argument.
        menu.add(Menu.NONE, vValue.getId(), Menu.NONE, String.format(menuItemText, vLabel.getText()))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip's label is the label text and its content is the value text.
                        ClipData clip = ClipData.newPlainText(vLabel.getText(), vValue.getText());
                        clipboard.setPrimaryClip(clip);
                        return true;
                    }
                });
    }

    private void setupView(AttributeSet attrs) {
        // The one-argument constructor passes null attrs, so each lookup below then returns the
        // default given to it.
        final TypedArray custom = mContext.getTheme().obtainStyledAttributes(attrs,
                R.styleable.LabelValueStyle, 0, 0);
        try {

            String label = custom.getString(R.styleable.LabelValueStyle_labelText);
            if (label == null) {
                label = "";
            }

            boolean lastItem = custom.getBoolean(R.styleable.LabelValueStyle_lastItem, false);

            int labelTextAppearance = custom.getResourceId(R.styleable.LabelValueStyle_labelTextAppearance, -1);

            int valueTextAppearance = custom.getResourceId(R.styleable.LabelValueStyle_valueTextAppearance, -1);

            // A missing attribute yields the default of -1, which fails this test, so the layout's
            // own text style is kept.
            if (labelTextAppearance > 0) {
                vLabel.setTextAppearance(mContext, labelTextAppearance);
            }

            if (valueTextAppearance > 0) {
                vValue.setTextAppearance(mContext, valueTextAppearance);
            }

            // set label text
            vLabel.setText(label);
            ((Activity) getContext()).registerForContextMenu(vValue);

        } finally {
            // Recycling in finally returns the TypedArray even if a setter above throws.
            custom.recycle();
        }


    }

    public void setValue(CharSequence value) {
        vValue.setText(value);
    }

    public CharSequence getValue() {
        return vValue.getText();
    }

    public void setLabel(CharSequence label) {
        // The check uses the label exactly as passed, before it is uppercased. Other labels leave
        // the value's color and typeface as they are. A null label throws at toString below.
        if ("Cena".equals(label)) {
            vValue.setTextColor(getResources().getColor(R.color.text_red));
            vValue.setTypeface(vValue.getTypeface(), Typeface.BOLD);
        }
        vLabel.setText(label.toString().toUpperCase());
    }

    /**
     * A resource label is shown as is, without uppercasing or the price styling.
     */
    public void setLabel(int labelRes) {
        vLabel.setText(labelRes);
    }
}
