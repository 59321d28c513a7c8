/*
 * Turns rows of a cursor into SearchGetListResponse.Advert objects and shows each in an AdvertView
 * list item. Column positions are looked up by name in initIndexes, once at construction and again
 * before every notifyDataSetChanged. getAdvert reads a row by moving the adapter's own cursor to
 * the requested position, so bindView and outside callers share that cursor's position.
 */
package cz.obrirel.sauto.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import cz.obrirel.sauto.R;
import cz.obrirel.sauto.api.response.SearchGetListResponse;
import cz.obrirel.sauto.view.AdvertView;

public class FavoriteAdapter extends CursorAdapter {

    private LayoutInflater mLayoutInflater;

    /**
     * Column positions cached by initIndexes; getColumnIndex gives -1 for a column the cursor
     * lacks.
     */
    private int indexName;
    private int indexExtraName;
    private int indexAdvertId;
    private int indexTachometer;
    private int indexDescription;
    private int indexImageUrl;
    private int indexMadeDate;
    private int indexPrice;

    public FavoriteAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initIndexes(c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so the root's layout params are not applied; the layout's
        // root must be an AdvertView for the cast in bindView.
        return mLayoutInflater.inflate(R.layout.item_advert, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        AdvertView advertView = (AdvertView) view;

        SearchGetListResponse.Advert a = getAdvert(cursor);

        advertView.setData(a);
    }

    @Override
    public void notifyDataSetChanged() {
        // Indexes are looked up again in case the current cursor orders its columns differently; a
        // null or closed cursor leaves the previous values in place.
        initIndexes(getCursor());
        super.notifyDataSetChanged();
    }

    private SearchGetListResponse.Advert getAdvert(Cursor cursor) {
        int position = cursor.getPosition();

        return getAdvert(position);
    }

    public SearchGetListResponse.Advert getAdvert(int position) {

        Cursor cursor = getCursor();
        // The cursor is left at this position after the call.
        cursor.moveToPosition(position);

        SearchGetListResponse.Advert a = new SearchGetListResponse.Advert();
        a.setName(cursor.getString(indexName));
        a.setTachometer(cursor.getInt(indexTachometer));
        a.setPrice(cursor.getInt(indexPrice));
        a.setId(cursor.getInt(indexAdvertId));
        a.setDescription(cursor.getString(indexDescription));
        a.setImageUrl(cursor.getString(indexImageUrl));
        a.setMadeDate(cursor.getInt(indexMadeDate));
        a.setExtraName(cursor.getString(indexExtraName));

        return a;
    }

    private void initIndexes(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            indexAdvertId = cursor.getColumnIndex("advertId");
            indexDescription = cursor.getColumnIndex("description");
            indexImageUrl = cursor.getColumnIndex("imageUrl");
            indexMadeDate = cursor.getColumnIndex("madeDate");
            indexPrice = cursor.getColumnIndex("price");
            indexTachometer = cursor.getColumnIndex("tachometer");
            indexName = cursor.getColumnIndex("name");
            indexExtraName = cursor.getColumnIndex("extraName");
        }
    }

}
