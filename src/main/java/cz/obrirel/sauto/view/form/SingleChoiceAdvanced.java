/*
 * Shows the current choice for a filter whose values are picked on a separate list screen, or a
 * plain choose button when nothing is chosen yet. Both initForm and refresh rebuild the content
 * through setup from what the search service holds for the filter's key. refresh also asks for a
 * new result count. Either view opens FilterValuesListActivity for the filter when tapped.
 */
package cz.obrirel.sauto.view.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.activity.FilterValuesListActivity;
import cz.obrirel.sauto.api.model.Value;
import cz.obrirel.sauto.service.ImageLoader;
import cz.obrirel.sauto.service.SearchService;
import cz.obrirel.sauto.util.ImageUtil;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.Set;

/**
 * Single choice advanced se zobrazuje jako button, který otevírá activitu pro
 * defaultní výběr položky. Při správě výběru hlídá podřízenost komponent.
 */
public class SingleChoiceAdvanced extends AbstractForm {

    public SingleChoiceAdvanced(Context context) {
        super(context);
    }

    public SingleChoiceAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceAdvanced(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initForm() {
        setup();
    }

    @Override
    public void refresh() {

        setup();
        SL.get(getContext(), GlobalHandlerService.class).sendEmptyMessage(R.id.message_request_result_count);

    }

    /**
     * This runs again on every refresh, which is why it starts by removing the previous child;
     * otherwise each refresh would stack another view.
     */
    private void setup(){

        SearchService searchService = SL.get(SearchService.class);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // vymažu se předešlá nastavení
        this.removeAllViews();

        // Pokud vím, že existuje v nastavení hodnota pro filtrací key,
        // vytvořím layout s výběrem
        Set<Value> currentValues = searchService.getFilterValuesByKey(mFilter.getObjectKey());

        if (currentValues.size() > 0) {

            // Only the first value in the set's iteration order is displayed. With several stored
            // values, which one appears depends on that order.
            Value[] currentValueArray = new Value[currentValues.size()];
            currentValueArray = currentValues.toArray(currentValueArray);

            View view = inflater.inflate(R.layout.form_filter_chosen_singlechoice, null);

            TextView categoryNameTextView = (TextView) view.findViewById(R.id.txtCategory);
            TextView subcategoryNameTextView = (TextView) view.findViewById(R.id.txtSubCategory);

            ImageView iconImageView = (ImageView) view.findViewById(R.id.imgIcon);
            // The icon is loaded from the value's image URL through ImageLoader. With no URL, a
            // bundled drawable is looked up by filter key and value, and the icon is hidden when
            // that lookup returns -1.
            String imageUrl = currentValueArray[0].getImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                int drawableId = ImageUtil.getImageByFilterNameAndValueId(mFilter.getKey(), currentValueArray[0].getValue());
                if (drawableId != -1) {
                    iconImageView.setImageResource(drawableId);
                } else {
                    iconImageView.setVisibility(View.GONE);
                }
            } else {
                SL.get(getContext(), ImageLoader.class).loadImage(iconImageView, currentValueArray[0].getImageUrl());
            }

            // With no next level, only the category line is shown. Otherwise the subcategory line
            // shows the first stored value for the next level's key, or is hidden when that key
            // has none.
            if (mFilter.getNextLevel() == null) {
                subcategoryNameTextView.setVisibility(View.GONE);
                categoryNameTextView.setText(currentValueArray[0].getName());
            } else {
                categoryNameTextView.setText(currentValueArray[0].getName());

                Set<Value> subCategoryValues = searchService.getFilterValuesByKey(mFilter.getNextLevel().getObjectKey());
                if (subCategoryValues != null && subCategoryValues.size() > 0) {
                    Value[] subCategoryValueArray = new Value[subCategoryValues.size()];
                    subCategoryValueArray = subCategoryValues.toArray(subCategoryValueArray);
                    subcategoryNameTextView.setText(subCategoryValueArray[0].getName());
                } else {
                    subcategoryNameTextView.setVisibility(View.GONE);
                }
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterValuesListActivity.call(getContext(), mFilter);
                }
            });
            this.addView(view);

        // Pokud neexistuje nastavení filtrace, tak se zobrazí pouze tlačítko pro výběr
        } else {
            // Inflating with a null parent drops the layout root's own layout attributes, so
            // addView then gives this view default layout parameters.
            View view = inflater.inflate(R.layout.form_filter_choose, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterValuesListActivity.call(getContext(), mFilter);
                }
            });
            this.addView(view);
        }
    }

    @Override
    public void reset() {
    }

}
