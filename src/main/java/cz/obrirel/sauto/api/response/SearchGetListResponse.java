/*
 * Response of a search listing, bound from the reply's fields by name. The Element annotations map
 * reply names such as name_extra and year to other field names. Advert holds one listed item with
 * its Image. SeznamAdvert differs only in reporting true from isSeznamAdvert, so callers can tell
 * the two kinds apart without a type check.
 */
package cz.obrirel.sauto.api.response;

import cz.obrirel.sauto.api.model.Image;

import eu.inmite.frpc.binding.annotations.Element;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of adverts for a search, with the summary of the whole search: its name, total
 * result count, image and info line.
 */
public class SearchGetListResponse extends Response {

    /**
     * The page of adverts, returned by getAdverts.
     */
    ArrayList<Advert> result;
    String name;
    /**
     * Counts the whole search, so it can exceed the number of adverts on this page.
     */
    long resultSize;
    String image;
    String info;

    public ArrayList<Advert> getAdverts() {
        return result;
    }

    public String getName() {
        return name;
    }

    public long getResultSize() {
        return resultSize;
    }

    public String getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }

    public static class Advert implements Serializable {
        long id;
        String name;
        /**
         * Filled from the element named name_extra.
         */
        @Element(name = "name_extra")
        String extraName;
        String description;
        int price;
        /**
         * Filled from the element named year.
         */
        @Element(name = "year")
        int madeYear;
        int tachometer;
        Image image;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExtraName() {
            return extraName;
        }

        public void setExtraName(String extraName) {
            this.extraName = extraName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getMadeYear() {
            return madeYear;
        }

        public void setMadeDate(int madeYear) {
            this.madeYear = madeYear;
        }

        public int getTachometer() {
            return tachometer;
        }

        public void setTachometer(int tachometer) {
            this.tachometer = tachometer;
        }

        public Image getImage() {
            return image;
        }

        public String getImageUrl() {
            // Null when the advert has no image.
            return image != null ? image.getImageUrl() : null;
        }

        /**
         * For an advert rebuilt from storage, which keeps only the address.
         */
        public void setImageUrl(String imageUrl) {
            // Replaces any existing image; the size is set to 0, which Image treats as unknown.
            image = new Image(imageUrl, 0, 0);
        }

        public boolean isSeznamAdvert() {
            return false;
        }
    }

    /**
     * A third-party advert placed among the results; it has no detail of its own.
     */
    public static class SeznamAdvert extends Advert {

        @Override
        public boolean isSeznamAdvert() {
            // Overrides the base false so that a SeznamAdvert reports true.
            return true;
        }
    }
}
