// Stand-in for the platform's web-service wire format (hidden in the missing client SDK and server):
// beans become property maps, sent as java.beans.XMLEncoder XML; byte arrays travel as Base64 text.
package valdator.stubs.platform;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Wire {

	/** Used by the XML of an encoded byte array. */
	public static byte[] bytes(String base64) {
		return Base64.getDecoder().decode(base64);
	}

	public static byte[] encode(Object o) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XMLEncoder enc = new XMLEncoder(bos);
		enc.setPersistenceDelegate(byte[].class, new DefaultPersistenceDelegate() {
			protected Expression instantiate(Object old, Encoder out) {
				return new Expression(old, Wire.class, "bytes", new Object[] { Base64.getEncoder().encodeToString((byte[])old) });
			}
			protected boolean mutatesTo(Object o1, Object o2) {
				return o2 instanceof byte[] && java.util.Arrays.equals((byte[])o1, (byte[])o2);
			}
		});
		enc.writeObject(o);
		enc.close();
		return bos.toByteArray();
	}

	public static Object decode(InputStream in) {
		XMLDecoder dec = new XMLDecoder(in, null, null, Wire.class.getClassLoader());
		try {
			return dec.readObject();
		} finally {
			dec.close();
		}
	}

	private static boolean isValue(Object v) {
		return v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character
				|| v instanceof Date || v instanceof byte[] || v instanceof Map || v.getClass().isEnum();
	}

	/** A bean (or value) as wire data: beans become maps of their non-null properties, arrays Object[]. */
	public static Object toWire(Object v) throws Exception {
		if (v == null || isValue(v)) {
			return v;
		}
		if (v.getClass().isArray()) {
			Object[] a = new Object[Array.getLength(v)];
			for (int i = 0; i < a.length; i++) {
				a[i] = toWire(Array.get(v, i));
			}
			return a;
		}
		Map m = new HashMap();
		PropertyDescriptor[] pds = Introspector.getBeanInfo(v.getClass(), Object.class).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			Method r = pds[i].getReadMethod();
			if (r != null) {
				Object pv = toWire(r.invoke(v));
				if (pv != null) {
					m.put(pds[i].getName(), pv);
				}
			}
		}
		return m;
	}

	/** Wire data as an instance of type: maps are copied into a new bean through its setters. */
	public static Object fromWire(Object v, Class type) throws Exception {
		if (v == null) {
			return type.isPrimitive() ? fromWire(Integer.valueOf(0), type) : null;
		}
		if (type.isArray() && v instanceof Object[]) {
			Object[] s = (Object[])v;
			Object a = Array.newInstance(type.getComponentType(), s.length);
			for (int i = 0; i < s.length; i++) {
				Array.set(a, i, fromWire(s[i], type.getComponentType()));
			}
			return a;
		}
		if (v instanceof Map && !Map.class.isAssignableFrom(type) && type != Object.class) {
			Object bean = type.getDeclaredConstructor().newInstance();
			PropertyDescriptor[] pds = Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors();
			Map m = (Map)v;
			for (int i = 0; i < pds.length; i++) {
				Method w = pds[i].getWriteMethod();
				if (w != null && m.containsKey(pds[i].getName())) {
					w.invoke(bean, fromWire(m.get(pds[i].getName()), pds[i].getPropertyType()));
				}
			}
			return bean;
		}
		if (v instanceof Number) {
			Number n = (Number)v;
			if (type == int.class || type == Integer.class) return Integer.valueOf(n.intValue());
			if (type == long.class || type == Long.class) return Long.valueOf(n.longValue());
			if (type == double.class || type == Double.class) return Double.valueOf(n.doubleValue());
			if (type == float.class || type == Float.class) return Float.valueOf(n.floatValue());
			if (type == short.class || type == Short.class) return Short.valueOf(n.shortValue());
			if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(n.intValue() != 0);
			if (type == String.class) return n.toString();
		}
		if (v instanceof String && type != String.class && type != Object.class) {
			String s = (String)v;
			if (type == int.class || type == Integer.class) return Integer.valueOf(s);
			if (type == long.class || type == Long.class) return Long.valueOf(s);
			if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
		}
		return v;
	}

	/** The value of a wire map under key, converted to type (missing gives null / 0 / false). */
	public static Object get(Map m, String key, Class type) throws Exception {
		return fromWire(m == null ? null : m.get(key), type);
	}

	/** Builds a wire map from key, value pairs. */
	public static Map map(Object... kv) {
		Map m = new HashMap();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				m.put(kv[i], kv[i + 1]);
			}
		}
		return m;
	}
}
