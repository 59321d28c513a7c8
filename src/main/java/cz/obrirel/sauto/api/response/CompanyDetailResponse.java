/*
 * Holds a company record bound from an API reply. The result field wraps a Company with name, web,
 * address parts, coordinates and contact lists. @Element annotations give the reply keys, such as
 * locality_city, for fields whose names differ from those keys. The class offers getters only, so
 * nothing here changes the data after binding.
 */
package cz.obrirel.sauto.api.response;

import eu.inmite.frpc.binding.annotations.Element;

import java.util.ArrayList;

public class CompanyDetailResponse extends Response {
    Company result;

    public Company getCompany() {
        return result;
    }

    public static class Company {
        String name;
        String web;
        @Element(name="locality_city")
        String city;
        @Element(name="locality_cp")
        String buildingNumber;
        @Element(name="locality_street")
        String street;
        @Element(name="locality_country")
        String country;
        @Element(name="locality_zip")
        Long zip;
        @Element(name="locality_latitude")
        double latitude;
        @Element(name="locality_longitude")
        double longitude;
        /**
         * getPhones and getEmails return these lists themselves, not copies, so a caller that
         * edits them changes this object.
         */
        ArrayList<String> phones;
        ArrayList<String> emails;

        public String getName() {
            return name;
        }

        public String getWeb() {
            return web;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getBuildingNumber() {
            return buildingNumber;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getStreet() {
            return street;
        }

        public Long getZip() {
            return zip;
        }

        public ArrayList<String> getPhones() {
            return phones;
        }

        public ArrayList<String> getEmails() {
            return emails;
        }
    }
}
