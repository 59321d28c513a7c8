/*
 * Wraps a listing detail bound from an API reply: name, url, extra name, label/value attributes,
 * equipment, description text, company id and personal contact fields. @Element names map reply
 * keys such as name_extra, equipment and description onto fields with other names.
 */
package cz.obrirel.sauto.api.response;

import eu.inmite.frpc.binding.annotations.Element;

import java.util.ArrayList;

public class DetailResponse extends Response {

	Detail result;

	public Detail getDetail() {
		return result;
	}

	public static class Detail {
		long id;
		String name;
		String url;
		@Element(name = "name_extra")
		String extraName;
		/**
		 * attributes and equipments are returned by their getters without copying, so edits made
		 * by callers show up in this object.
		 */
		ArrayList<Attribute> attributes;
		@Element(name = "equipment")
		ArrayList<String> equipments;
		@Element(name = "description")
		String miscellaneous;
		/**
		 * companyId is a primitive int, so it reads 0 rather than null when the reply does not set
		 * it.
		 */
		@Element(name = "company_id")
		int companyId;
        @Element(name = "personal_email")
        String personalEmail;
        @Element(name = "personal_phone")
        String personalPhone;

		public String getName() {
			return name;
		}

		public ArrayList<Attribute> getAttributes() {
			return attributes;
		}

		/**
		 * @return null if not defined
		 */
		public ArrayList<String> getEquipments() {
			return equipments;
		}

		/**
		 * @return null if not defined
		 */
		public String getMiscellaneous() {
			return miscellaneous;
		}

		public String getUrl() {
			return url;
		}

		public int getCompanyId() {
			return companyId;
		}

        public String getPersonalEmail() {
            return personalEmail;
        }

        public String getPersonalPhone() {
            return personalPhone;
        }

        public String getExtraName() {
            return extraName;
        }
    }

	/**
	 * Attribute holds one label and value pair, both strings that stay null if never set.
	 */
	public static class Attribute {
		String label;
		String value;

		public String getLabel() {
			return label;
		}

		public String getValue() {
			return value;
		}
	}
}
