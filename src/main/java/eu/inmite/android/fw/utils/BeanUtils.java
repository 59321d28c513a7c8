package eu.inmite.android.fw.utils;

import java.lang.reflect.Field;

/**
 * Reflection helpers that copy public field values between two objects of the same type.
 */
public class BeanUtils {

	/**
	 * Kopiruje hodnoty poli s jednoho objektu do druheho.
	 * 
	 * @param dst
	 * @param src
	 */
	public static <T> void copyFields(T dst, T src) throws Exception {
		// Uses the runtime class of src, so dst must have every public field of src or Field.set
		// throws.
		Class<?> c = src.getClass();

		// getFields returns only public fields, including inherited ones; private and protected
		// fields are not copied.
		for (Field f : c.getFields()) {
			Object o = f.get(src);
			f.set(dst, o);
		}
	}

	/**
	 * Pridava do dst pouze nenullove hodnoty ze src.
	 * 
	 * @param dst
	 * @param src
	 * @param <T>
	 */
	public static <T> void copyNotNullFields(T dst, T src) throws Exception {
		Class<?> c = src.getClass();

		// Null values in src leave the matching field in dst unchanged.
		for (Field f : c.getFields()) {
			Object o = f.get(src);
			if (o != null) {
				f.set(dst, o);
			}
		}
	}
}
