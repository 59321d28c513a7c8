/*
 * A vertical detail panel that fills a title, a subtitle, an attribute block, an equipment list,
 * free-text notes and a dealer contact card from a listing response. Its child views are bound
 * only once inflation finishes, so setDetail and both setCompanyDetail methods work only after
 * that. Each optional section is shown or hidden together with its label, depending on whether the
 * response has data for it.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.CompanyDetailResponse;
import cz.obrirel.sauto.api.response.DetailResponse;

public class DetailView extends LinearLayout {

    @BindView(R.id.title)
    TextView vTitle;
    @BindView(R.id.desc)
    TextView vDesc;
    @BindView(R.id.attributes)
    DetailAttributesView vAttributes;
    @BindView(R.id.accessories)
    ExpandableTextView vAccessories;
    @BindView(R.id.txtAccessoriesLabel)
    TextView vAccessoriesLabel;
    @BindView(R.id.miscellaneous)
    TextView vMiscellaneous;
    @BindView(R.id.txtMiscellaneousInfo)
    TextView vMiscellaneousLabel;
    @BindView(R.id.company)
    CompanyDetail vCompany;

    public DetailView(Context context) {super(context);}

    public DetailView(Context context, AttributeSet attrs) {super(context, attrs);}

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here and not in the constructors, because the child views from the
        // layout exist only after inflation completes.
        ButterKnife.bind(this, this);
    }

    public void setDetail(DetailResponse.Detail detail) {
        vTitle.setText(detail.getName());
        vDesc.setText(detail.getExtraName());
        vAttributes.setDetail(detail);
        // A null or empty list hides both the list and its label. Otherwise the items are joined,
        // so ["ABS", "ESP"] becomes "ABS, ESP".
        if (detail.getEquipments() != null && detail.getEquipments().size() > 0) {
            vAccessories.setVisibility(VISIBLE);
            vAccessoriesLabel.setVisibility(VISIBLE);
            vAccessories.setText(TextUtils.join(", ", detail.getEquipments()));
        } else {
            vAccessories.setVisibility(GONE);
            vAccessoriesLabel.setVisibility(GONE);
        }
        // The notes follow the same rule: null or "" hides the text and its label together.
        if (detail.getMiscellaneous() != null && detail.getMiscellaneous().length() > 0) {
            vMiscellaneous.setVisibility(VISIBLE);
            vMiscellaneousLabel.setVisibility(VISIBLE);
            vMiscellaneous.setText(detail.getMiscellaneous());
        } else {
            vMiscellaneous.setVisibility(GONE);
            vMiscellaneousLabel.setVisibility(GONE);
        }
    }

    /**
     * The card is only ever made visible here, and nothing in this class hides it again, so a
     * reused view keeps showing it.
     */
    public void setCompanyDetail(CompanyDetailResponse.Company company) {
        vCompany.setVisibility(VISIBLE);
        vCompany.setData(company);
    }

    public void setCompanyDetail(String email, String phone) {
        vCompany.setVisibility(VISIBLE);
        vCompany.setData(email, phone);
    }
}
