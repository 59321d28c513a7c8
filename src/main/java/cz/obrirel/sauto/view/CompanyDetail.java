/*
 * Builds a contact panel either from a company record or from a bare email and phone. Both setData
 * overloads empty the row containers first, so each call replaces earlier rows. Rows come from
 * view_contact_row with an icon and a text, and separators are inflated between them. Click
 * listeners log a stats event, then start a maps, store, browser, dialer or email activity with
 * FLAG_ACTIVITY_NEW_TASK, because they start from a view's context rather than an activity. The
 * fields are bound in onFinishInflate, so setData must follow inflation.
 */
package cz.obrirel.sauto.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.CompanyDetailResponse;
import cz.obrirel.sauto.stats.SautoStatEvents;
import cz.obrirel.sauto.util.Utils;
import cz.obrirel.stats.SznStats;

import eu.inmite.android.fw.utils.IntentUtils;

import java.util.List;

/**
 * Company detail panel
 */
public class CompanyDetail extends LinearLayout {

    @BindView(R.id.txtCompanyName)
    TextView vCompanyName;

    @BindView(R.id.txtCompanyAddress1)
    TextView vCompanyAddress1;

    @BindView(R.id.txtCompanyAddress2)
    TextView vCompanyAddress2;
    @BindView(R.id.txtCompanyAddress3)
    TextView vCompanyAddress3;

    @BindView(R.id.layoutCall)
    LinearLayout vLayoutCall;
    @BindView(R.id.layoutEmail)
    LinearLayout vLayoutEmail;
    @BindView(R.id.layoutOtherContact)
    LinearLayout vLayoutOtherContact;


    public CompanyDetail(Context context) {
        super(context);
    }

    public CompanyDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompanyDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children must exist before ButterKnife looks them up, so binding follows super.
        ButterKnife.bind(this, this);
    }

    public void setData(final CompanyDetailResponse.Company company) {
        // The other-contact container is emptied later, just before its rows are rebuilt.
        // Visibility here is only ever set to GONE, never back to VISIBLE.
        vLayoutCall.removeAllViews();
        vLayoutEmail.removeAllViews();
        vCompanyName.setText(company.getName());

        // Street "Main" with building number "12" gives "Main 12", and a street alone is shown as
        // is. An empty street hides the line even if a building number exists.
        if (!TextUtils.isEmpty(company.getStreet())) {
            if (TextUtils.isEmpty(company.getBuildingNumber())) {
                vCompanyAddress1.setText(company.getStreet());
            } else {
                vCompanyAddress1.setText(company.getStreet().concat(" " + company.getBuildingNumber()));
            }
        } else
            vCompanyAddress1.setVisibility(GONE);

        // City "Brno" with zip 60200 gives "Brno, 60200". Each part is shown alone when the other
        // is missing, and the line is hidden when both are missing. %2$d needs an integral zip
        // value.
        if (!TextUtils.isEmpty(company.getCity()) && company.getZip() != null) {
            vCompanyAddress2.setText(String.format("%1$s, %2$d", company.getCity(), company.getZip()));
        } else if (!TextUtils.isEmpty(company.getCity())) {
            vCompanyAddress2.setText(company.getCity());
        } else if (company.getZip() != null) {
            vCompanyAddress2.setText(Long.toString(company.getZip()));
        } else
            vCompanyAddress2.setVisibility(GONE);

        if (!TextUtils.isEmpty(company.getCountry()))
            vCompanyAddress3.setText(company.getCountry());
        else
            vCompanyAddress3.setVisibility(GONE);

        vLayoutOtherContact.removeAllViews();


        // The map row is always added, whatever the coordinates. Inflating with a null parent
        // means the row root's layout_ attributes are not applied, and addView gives it default
        // params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_row, null);
        ((TextView) view.findViewById(R.id.text)).setText(R.string.company_show_on_map);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.content_ic_map);
        vLayoutOtherContact.addView(view);
        // With a non-null root, inflate attaches the separator to the container directly, so there
        // is no addView call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_separator, vLayoutOtherContact);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SznStats.INSTANCE.logEvent(SautoStatEvents.createResponseTypeEvent("mapy"));
                // When the maps app is installed it is launched with the company's coordinates.
                // Otherwise its store page opens.
                if (Utils.isPackageInstalled(getContext().getString(R.string.seznam_maps_pkg),
                        getContext())) {
                    Utils.launchMaps(getContext().getString(R.string.seznam_maps_pkg),
                            company.getLatitude(),
                            company.getLongitude(), getContext());
                } else {
                    Utils.openPlayStore(getContext().getString(R.string.seznam_maps_pkg), getContext());
                }
            }
        });

        // The web row appears only for a non-empty address and is followed by a separator like the
        // map row.
        if (!TextUtils.isEmpty(company.getWeb())) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_row, null);
            ((TextView) view.findViewById(R.id.text)).setText(company.getWeb());
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.content_ic_web);
            vLayoutOtherContact.addView(view);
            LayoutInflater.from(getContext()).inflate(R.layout.view_separator, vLayoutOtherContact);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SznStats.INSTANCE.logEvent(SautoStatEvents.createResponseTypeEvent("web"));
                    Intent intent = IntentUtils.createOpenBrowserIntent(company.getWeb());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        }

        // Both lists must be non-null, because size() is called on them. They are captured as
        // finals so the click listeners read them when clicked.
        final List<String> phones = company.getPhones();
        final List<String> emails = company.getEmails();

        // Empty phone entries are skipped but keep their index, so separator and click logic still
        // refer to positions in the full list.
        for (int i = 0; i < company.getPhones().size(); i++) {
            if (!TextUtils.isEmpty(phones.get(i))) {
                View rowView = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_row, null);
                TextView telTextView = ((TextView) rowView.findViewById(R.id.text));
                final ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
                icon.setImageResource(R.drawable.content_ic_phone);

                telTextView.setText(phones.get(i));
                // The anonymous listener needs a final copy of the loop index to read the number
                // at click time.
                final int index = i;
                rowView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SznStats.INSTANCE.logEvent(SautoStatEvents.createResponseTypeEvent("telefon"));
                        Intent intent = IntentUtils.createCallPhoneIntent(phones.get(index));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // When no activity can handle the call intent, the click does nothing,
                        // which avoids starting an unresolved intent.
                        if (getContext().getPackageManager().queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
                            return;
                        }
                        getContext().startActivity(intent);
                    }
                });
                vLayoutCall.addView(rowView);
                // A separator follows every phone except the last one when there are no emails.
                // For example, two phones and no emails give one separator, and two phones with
                // one email give two. Because of the index test, phones ["123", ""] still give
                // "123" a separator.
                if (i != phones.size() - 1 || emails.size() != 0) {
                    LayoutInflater.from(getContext()).inflate(R.layout.view_separator, vLayoutCall);
                }
            }
        }
        for (int i = 0; i < emails.size(); i++) {
            if (!TextUtils.isEmpty(emails.get(i))) {
                View rowView = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_row, null);
                TextView mailTextView = ((TextView) rowView.findViewById(R.id.text));
                ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
                icon.setImageResource(R.drawable.content_ic_email);

                mailTextView.setText(emails.get(i));
                // Checked once per row when binding. Without a mail client the row is disabled and
                // gets no listener.
                if (isMailClientPresent(getContext())) {
                    final int index = i;
                    rowView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SznStats.INSTANCE.logEvent(SautoStatEvents.createResponseTypeEvent("email"));
                            Intent intent = IntentUtils.createSendEmailIntent(new String[]{emails.get(index)},
                                    null, null, null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    });
                } else {
                    rowView.setEnabled(false);
                }

                vLayoutEmail.addView(rowView);
                // Email separators go only between entries, never after the last index.
                if (i != emails.size() - 1) {
                    LayoutInflater.from(getContext()).inflate(R.layout.view_separator, vLayoutEmail);

                }
            }
        }


    }

    /**
     * Reports whether any activity accepts ACTION_SEND with type text/html; an empty query result
     * means false.
     */
    public static boolean isMailClientPresent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        final PackageManager packageManager = context.getPackageManager();
        final List list = packageManager.queryIntentActivities(intent, 0);

        return list.size() != 0;
    }

    /**
     * Contact-only variant: it hides the name and all three address lines and adds no map or web
     * row. It shows at most one email row and one phone row, each only when its string is
     * non-empty.
     */
    public void setData(final String email, final String phone) {
        vLayoutCall.removeAllViews();
        vLayoutEmail.removeAllViews();
        vLayoutOtherContact.removeAllViews();

        vCompanyAddress1.setVisibility(GONE);
        vCompanyAddress2.setVisibility(GONE);
        vCompanyAddress3.setVisibility(GONE);
        vCompanyName.setVisibility(GONE);


        if (!TextUtils.isEmpty(email)) {
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_row, null);
            TextView mailTextView = ((TextView) rowView.findViewById(R.id.text));
            ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
            icon.setImageResource(R.drawable.content_ic_email);

            mailTextView.setText(email);
            // The email row gets a listener only when a mail client exists; otherwise it is
            // disabled.
            if (isMailClientPresent(getContext())) {
                rowView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SznStats.INSTANCE.logEvent(SautoStatEvents.createResponseTypeEvent("email"));
                        Intent intent = IntentUtils.createSendEmailIntent(new String[]{email}, null,
                                null, null);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                });
            } else {
                rowView.setEnabled(false);
            }
            vLayoutEmail.addView(rowView);
        }

        if (!TextUtils.isEmpty(phone)) {
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.view_contact_row, null);
            TextView telTextView = ((TextView) rowView.findViewById(R.id.text));
            final ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
            icon.setImageResource(R.drawable.content_ic_phone);

            telTextView.setText(phone);
            // Like the company variant, the call is skipped when no app can handle the dial intent.
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SznStats.INSTANCE.logEvent(SautoStatEvents.createResponseTypeEvent("telefon"));
                    Intent intent = IntentUtils.createCallPhoneIntent(phone);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getContext().getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
                        return;
                    }
                    getContext().startActivity(intent);
                }
            });
            vLayoutCall.addView(rowView);
            // The phone row gets a trailing separator only when an email row exists too.
            if (!TextUtils.isEmpty(email)) {
                LayoutInflater.from(getContext()).inflate(R.layout.view_separator, vLayoutCall);
            }
        }
    }
}
