/*
 * A TextView that shows its text cut to a set number of characters, followed by a red "show more"
 * tag, and switches between the short and the full text on each tap. Every setText call keeps the
 * raw text, builds the shortened copy and renders whichever one is current as HTML. The limit
 * comes from the trimLength attribute, with 200 when the attribute is absent, and can be changed
 * later.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cz.obrirel.sauto.R;

public class ExpandableTextView extends TextView {

    private static final int DEFAULT_TRIM_LENGTH = 200;

    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;
    /**
     * Starts collapsed, and each tap flips this flag.
     */
    private boolean trim = true;
    private int trimLength;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        trimLength = typedArray.getInt(R.styleable.ExpandableTextView_trimLength, DEFAULT_TRIM_LENGTH);
        typedArray.recycle();

        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                trim = !trim;
                setText();
                requestFocusFromTouch();
            }
        });
    }

    private void setText() {
        // Both forms pass through Html.fromHtml, so any markup in the text is rendered. Any spans
        // already on the text are dropped by toString.
        super.setText(Html.fromHtml(getDisplayableText().toString()), bufferType);
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    @Override public void setText(CharSequence text, BufferType type) {
        // Assigned first, because getTrimmedText reads this field and not its argument.
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();
    }

    private CharSequence getTrimmedText(CharSequence text) {
        if (originalText != null && originalText.length() > trimLength) {
            // Keeps trimLength + 1 characters. With the default of 200 and a 250-character text,
            // characters 0 to 200 (201 of them) are kept and the ellipsis is added; a text of 200
            // characters or fewer stays whole.
            return new SpannableStringBuilder(originalText, 0, trimLength + 1).append(getEllipsis());
        } else {
            return originalText;
        }
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    public int getTrimLength() {
        return trimLength;
    }

    private String getEllipsis() {
        return String.format("... <small><b><font color=\"#dc1f27\">" + getContext().getResources().getString(R.string.expandable_textview_show_more) + "</font></b></small>");
    }
}
