/*
 * Holds the reply's list of models, each binding model_id and model_name to an int id and a string
 * name.
 */
package cz.obrirel.sauto.api.response;

import eu.inmite.frpc.binding.annotations.Element;

import java.util.ArrayList;

public class SearchModelsResponse extends Response {

	ArrayList<Model> result;

	public ArrayList<Model> getModels() {
		return result;
	}

	public static class Model {
		@Element(name = "model_id")
		int id;
		@Element(name = "model_name")
		String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
