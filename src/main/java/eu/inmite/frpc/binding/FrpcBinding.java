/*
 * Builds an instance of a given class from a string-keyed map by reflection, filling its own and
 * inherited fields. read creates the object, gathers fields from the class and each superclass,
 * and hands every field without Transient to setField. setField picks the map key, checks the
 * required and empty rules, and converts the value by field type, calling read again for nested
 * maps and for map elements of lists. A missing or empty required key raises
 * RequiredElementNotFoundException, which strict mode passes up so the caller can drop the whole
 * object, and other failures are wrapped in FrpcBindingException.
 */
package eu.inmite.frpc.binding;

import android.text.TextUtils;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.frpc.binding.annotations.Element;
import eu.inmite.frpc.binding.annotations.Transient;
import eu.inmite.frpc.binding.annotations.TypeRecognizer;
import eu.inmite.frpc.binding.exception.FrpcBindingException;
import eu.inmite.frpc.binding.exception.RequiredElementNotFoundException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple object binder for Frpc map response
 *
 */
public class FrpcBinding {

	/**
	 * Non-strict: a missing required element leaves that field at its default instead of failing
	 * the object.
	 */
	public <T> T read(Class<? extends T> dataTypeClass, Map<String, Object> data) throws FrpcBindingException {
		return read(dataTypeClass, data, false);
	}

	public <T> T read(Class<? extends T> dataTypeClass, Map<String, Object> data, boolean strict) throws FrpcBindingException {
		try {
			// Needs an accessible no-argument constructor; a failure here is wrapped at the
			// generic catch below.
			final T object = dataTypeClass.newInstance();
			final Field[] fields = getDeclaredFields(dataTypeClass);
			data.keySet();
			for (final Field field : fields) {
				if (field.getAnnotation(Transient.class) == null) { // skip transient fields
					try {
						setField(object, data, field);
					} catch (RequiredElementNotFoundException e) {
						// in strict mode stop processing and propagate this exception up,
						// so the caller can skip the whole object; otherwise leave the field unset
						if (strict) {
							throw e;
						}
					}
				}
			}
			return object;
		} catch (final RequiredElementNotFoundException e) {
			// Rethrown unchanged so the generic catch does not wrap it, keeping the type that
			// strict callers and the list loop catch.
			throw e;
		} catch (final Exception e) {
			throw new FrpcBindingException(e);
		}
	}

	/**
	 * Returns all fields from given class plus all inherited fields from superclasses
	 */
	@SuppressWarnings("unchecked")
	private <T> Field[] getDeclaredFields(Class<? extends T> dataTypeClass) {
		// getDeclaredFields covers every visibility but no inherited fields, hence the recursion;
		// for B extends A the result is B's fields, then A's, then Object's, ending where the
		// superclass is null.
		final Field[] declaredFields = dataTypeClass.getDeclaredFields();
		if (dataTypeClass.getSuperclass() != null) {
			return concatenate(declaredFields, getDeclaredFields(dataTypeClass.getSuperclass()));
		} else {
			return declaredFields;
		}
	}

	@SuppressWarnings("unchecked")
	private void setField(Object object, Map<String, Object> data, Field field) throws IllegalAccessException, FrpcBindingException, InstantiationException, NoSuchMethodException,
		InvocationTargetException {
		final Element key = field.getAnnotation(Element.class);
		String name = field.getName();
		// A non-empty Element name replaces the field name as the key, e.g. name "user_id" on
		// field userId reads "user_id".
		if (key != null && !TextUtils.isEmpty(key.name())) {
			name = key.name();
		}

		// A key mapped to null counts the same as a missing key.
		if (data.containsKey(name) && data.get(name) != null) {
			if (key != null && key.required()) {
				// Compares the value's string form with emptyValue; with the default "" an empty
				// string counts as missing.
				if (key.emptyValue().equals(data.get(name).toString())) {
					DebugLog.w("Requred element " + name + " for field " + field.getName() + " is empty, value: " + data.get(name).toString());
					throw new RequiredElementNotFoundException();
				}
			}
			field.setAccessible(true);

			try {
				if (List.class.isAssignableFrom(field.getType())) {
					// The declared field type is instantiated, so it must be a concrete List class
					// with a no-argument constructor, such as ArrayList.
					final List myList = (List) field.getType().newInstance();
					// The generic argument gives the default element class, e.g. ArrayList<Item>
					// gives Item.
					Class type = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					Object[] list = (Object[]) data.get(name);

					// retrieve type recognizer
					final TypeRecognizer recognizer = field.getAnnotation(TypeRecognizer.class);
					final String propertyName;
					final Map<String, Class> typemap;
					if (recognizer != null) {
						propertyName = recognizer.fieldName();
						typemap  = new HashMap<String, Class>();
						for (Element elem : recognizer.types()) {
							typemap.put(elem.name(), elem.type());
						}
					} else {
						propertyName = null;
						typemap = null;
					}

					for (Object element : list) {
						if (element instanceof Map) {
							Map<String, Object> values = (HashMap) element;

							// override by type if type recognizer is present
							if (typemap != null) {
								// Example: fieldName "kind" with an Element of name "a" and type A
								// binds a map whose "kind" is "a" as an A.
								type = typemap.get(values.get(propertyName));
								
								if (type == null) {
									throw new FrpcBindingException("Implementing class for object in array " + name + 
										" specified by "+propertyName+" with value"+values.get(propertyName)+"was not found.");
								}
							}

							try {
								// Read strictly, so an element lacking a required key is left out
								// while the other elements are kept.
								myList.add(read(type, values, true));
							} catch (RequiredElementNotFoundException e) {
								DebugLog.w("Collection element for for field " + field.getName() + " was skipped");
							}
						} else {
							// Values that are not maps, such as strings or numbers, are added
							// unchanged.
							myList.add(element);
						}
					}
					field.set(object, myList);
				} else if (Map.class.isAssignableFrom(field.getType())) {
					// Built through the field type's Map constructor, e.g. HashMap(Map) copies the
					// entries.
					field.set(object, field.getType().getConstructor(new Class[] { Map.class }).newInstance(data.get(name)));
				} else if (field.getType().equals(int.class)) {
					// The value must be boxed as Long; intValue narrows it, and any other box type
					// raises ClassCastException, reported below.
					field.setInt(object, ((Long) data.get(name)).intValue());
				} else if (field.getType().equals(double.class)) {
					field.setDouble(object, ((Double) data.get(name)));
				} else if (field.getType().equals(long.class)) {
					field.setLong(object, ((Long) data.get(name)));
				} else if (data.get(name) instanceof Map) {
					// A map under a non-collection field is bound as an object of the field's
					// type, in non-strict mode.
					field.set(object, read(field.getType(), (Map<String, Object>) data.get(name)));
				} else {
					field.set(object, data.get(name));
				}
			} catch (ClassCastException e) {
				throw new FrpcBindingException("Error during fill field " + name + " in " + object.getClass().getSimpleName() + ": " + e.getMessage(), e);
			}
		} else {
			// An absent optional field keeps whatever value the constructor gave it.
			if (key != null && key.required()) {
				DebugLog.w("Requred element " + name + " for field " + field.getName() + " was not found or was NULL");
				throw new RequiredElementNotFoundException();
			}
		}
	}

	/*
	 * Concatenate two arrays
	 */
	private <T> T[] concatenate(T[] a, T[] b) {
		int aLen = a.length;
		int bLen = b.length;

		// Uses a's runtime component type so the result is a Field[] rather than an Object[].
		T[] c = (T[]) Array.newInstance(a.getClass().getComponentType(), aLen + bLen);

		System.arraycopy(a, 0, c, 0, aLen);
		System.arraycopy(b, 0, c, aLen, bLen);

		return c;
	}

}
