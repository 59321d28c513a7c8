/*
 * A home-page search row that shows an icon for where the search came from, its title, subtitle,
 * result count and a thumbnail. Children are bound after inflation. setData fills every child on
 * each call, so reused rows keep nothing from the previous item.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.model.Image;
import cz.obrirel.sauto.api.response.HomePageSearchesResponse;

import eu.inmite.android.fw.adapters.ViewAdapter;

public class SearchItemView extends LinearLayout implements ViewAdapter.ISettableView<HomePageSearchesResponse.SearchItem>
{

    @BindView(R.id.txtTitle)
    TextView vTxtTitle;

    @BindView(R.id.txtSubTitle)
    TextView vTxtSubTitle;

    @BindView(R.id.txtCount)
    TextView vTxtCount;

    @BindView(R.id.imgSearch)
    ProjectImageView vImgSearch;

    @BindView(R.id.icon)
    ImageView vImgIcon;

    public SearchItemView(Context context)
    {
        super(context);
    }

    public SearchItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SearchItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    /**
     * @see ViewAdapter.ISettableView#setData(Object)
     */
    @Override
    public void setData(HomePageSearchesResponse.SearchItem data)
    {
        // A search from the database takes precedence over a last search, and any other item gets
        // the default icon.
        if (data.isFromDb())
        {
            vImgIcon.setImageResource(R.drawable.content_ic_pin);
        }
        else if (data.isLastSearch())
        {
            vImgIcon.setImageResource(R.drawable.content_ic_clock);
        }
        else
        {
            vImgIcon.setImageResource(R.drawable.content_ic_seznam);
        }

        vTxtTitle.setText(data.getName());
        vTxtSubTitle.setText(data.getInfo());
        // The count is written as a plain decimal with no grouping, so 1250 becomes "1250".
        vTxtCount.setText(Long.toString(data.getResultSize()));

        // A null or empty image string shows the local placeholder through setImageDrawable. That
        // call also cancels any load still running for an earlier item in a reused row.
        if (TextUtils.isEmpty(data.getImage()))
        {
            vImgSearch.setImageDrawable(R.drawable.content_ic_placeholder);
        }
        else
        {
            // The URL is wrapped in an Image with both numeric arguments 0. The showPlaceholder
            // flag lets a failed or empty load bring the placeholder back.
            vImgSearch.setData(new Image(data.getImage(), 0, 0), true);
        }
    }
}
