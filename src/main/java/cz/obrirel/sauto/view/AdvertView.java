/*
 * Renders one search-result advert as a list row. setData copies the advert's name, extra name,
 * description, tachometer reading, year, price and image into child views that ButterKnife assigns
 * in onFinishInflate. setData therefore needs inflation to have finished, since the fields are
 * null until then. The name line is built as HTML, with the name in bold and the extra name in
 * grey.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.util.FormatUtil;

import eu.inmite.android.fw.adapters.ViewAdapter;

import java.text.NumberFormat;

/**
 * View for rendering item in list.
 */
public class AdvertView extends RelativeLayout implements ViewAdapter.ISettableView<SearchGetListResponse.Advert> {

    @BindView(R.id.txtName)
    TextView vTxtName;

    @BindView(R.id.txtDescription)
    TextView vTxtDescription;
    @BindView(R.id.txtPrice)
    TextView vTxtPrice;
    @BindView(R.id.txtYear)
    TextView vTxtYear;
    @BindView(R.id.txtDistance)
    TextView vTxtDistance;

    @BindView(R.id.image)
    ProjectImageView vImage;

    public AdvertView(Context context) {
        super(context);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(SearchGetListResponse.Advert data) {
        // A comma follows the name only when an extra name exists. For example, "Octavia" with
        // "1.9 TDI" gives "Octavia, 1.9 TDI", while "Octavia" with an empty extra name gives
        // "Octavia ".
        String comma = (data.getExtraName() != null && data.getExtraName().length() >= 1) ? "," : "";
        // This plain value is what remains when both the name and the extra name are empty,
        // because none of the HTML branches below runs in that case.
        vTxtName.setText(data.getName());

        if (!TextUtils.isEmpty(data.getExtraName()) && !TextUtils.isEmpty(data.getName())) {
            vTxtName.setText(Html.fromHtml("<b>" + data.getName() + comma + " </b>"
                    + "<font color=\"#777777\">" + data.getExtraName() + "</font>"));
        } else if (!TextUtils.isEmpty(data.getName())) {
            vTxtName.setText(Html.fromHtml("<b>" + data.getName() + comma + " </b>"));
        } else if (!TextUtils.isEmpty(data.getExtraName())) {
            // When only the extra name exists it is shown grey without a comma, since comma goes
            // only after a name.
            vTxtName.setText(Html.fromHtml("<font color=\"#777777\">" + data.getExtraName() + "</font>"));
        }

        vTxtDescription.setText(data.getDescription());
        // The integer formatter uses the default locale's grouping, so 125000 shows as "125,000"
        // in an English locale.
        vTxtDistance.setText(NumberFormat.getIntegerInstance().format(data.getTachometer()));
        vTxtYear.setText(Integer.toString(data.getMadeYear()));
        String currency = getResources().getString(R.string.advert_price_currency);
        // The currency label comes from a string resource, so it follows the device language
        // rather than the advert data.
        vTxtPrice.setText(FormatUtil.formatPrice(currency, data.getPrice()));

        vImage.setData(data.getImage(), true);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs after super so the inflated children already exist when the generated
        // AdvertView_ViewBinding looks them up by id.
        ButterKnife.bind(this, this);
    }

}
