// Stand-in for javastruct (struct), here because no registry serves it.
package struct;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Packs the {@link StructField} fields of a {@link StructClass} object into bytes in the order
 * their annotations give, with no padding, and unpacks bytes back into them. Numbers are
 * big-endian, as javastruct's default; an array takes as many elements as the array assigned to
 * the field holds, and unpacking fills that same array.
 */
public class JavaStruct {

	public static byte[] pack(Object object) throws StructException {
		List<Field> fields = structFields(object);
		ByteBuffer buffer = ByteBuffer.allocate(size(object, fields)).order(ByteOrder.BIG_ENDIAN);
		try {
			for (Field field : fields) {
				write(buffer, field.getType(), field.get(object), field);
			}
		} catch (IllegalAccessException e) {
			throw new StructException(e.getMessage(), e);
		}
		return buffer.array();
	}

	public static void unpack(Object object, byte[] bytes) throws StructException {
		List<Field> fields = structFields(object);
		ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
		try {
			for (Field field : fields) {
				Class<?> type = field.getType();
				if (type.isArray()) {
					Object array = field.get(object);
					if (array == null) {
						throw new StructException("array field " + field.getName() + " is null");
					}
					readArray(buffer, type.getComponentType(), array, field);
				} else {
					field.set(object, read(buffer, type, field));
				}
			}
		} catch (BufferUnderflowException e) {
			throw new StructException(bytes.length + " bytes are too few for " + object.getClass().getName(), e);
		} catch (IllegalAccessException e) {
			throw new StructException(e.getMessage(), e);
		}
	}

	private static List<Field> structFields(Object object) throws StructException {
		Class<?> type = object.getClass();
		if (type.getAnnotation(StructClass.class) == null) {
			throw new StructException("No struct Annotation found for " + type.getName());
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
			for (Field field : current.getDeclaredFields()) {
				if (field.getAnnotation(StructField.class) != null && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		Collections.sort(fields, new Comparator<Field>() {
			@Override
			public int compare(Field a, Field b) {
				return Integer.compare(a.getAnnotation(StructField.class).order(), b.getAnnotation(StructField.class).order());
			}
		});
		for (int i = 1; i < fields.size(); i++) {
			if (fields.get(i).getAnnotation(StructField.class).order() == fields.get(i - 1).getAnnotation(StructField.class).order()) {
				throw new StructException("Duplicate order " + fields.get(i).getAnnotation(StructField.class).order()
						+ " in " + type.getName());
			}
		}
		return fields;
	}

	private static int size(Object object, List<Field> fields) throws StructException {
		int size = 0;
		try {
			for (Field field : fields) {
				Class<?> type = field.getType();
				if (type.isArray()) {
					Object array = field.get(object);
					if (array == null) {
						throw new StructException("array field " + field.getName() + " is null");
					}
					size += Array.getLength(array) * width(type.getComponentType(), field);
				} else {
					size += width(type, field);
				}
			}
		} catch (IllegalAccessException e) {
			throw new StructException(e.getMessage(), e);
		}
		return size;
	}

	private static int width(Class<?> type, Field field) throws StructException {
		if (type == byte.class || type == boolean.class) {
			return 1;
		}
		if (type == short.class || type == char.class) {
			return 2;
		}
		if (type == int.class || type == float.class) {
			return 4;
		}
		if (type == long.class || type == double.class) {
			return 8;
		}
		// Only primitives and arrays of primitives are handled here, and any other field type, a
		// nested struct class included, gives a StructException, while javastruct also packs and
		// unpacks nested struct fields.
		throw new StructException("unsupported type " + type.getName() + " of field " + field.getName());
	}

	private static void write(ByteBuffer buffer, Class<?> type, Object value, Field field) throws StructException {
		if (type.isArray()) {
			if (value == null) {
				throw new StructException("array field " + field.getName() + " is null");
			}
			int length = Array.getLength(value);
			for (int i = 0; i < length; i++) {
				write(buffer, type.getComponentType(), Array.get(value, i), field);
			}
		} else if (type == byte.class) {
			buffer.put((Byte) value);
		} else if (type == boolean.class) {
			buffer.put((byte) (((Boolean) value) ? 1 : 0));
		} else if (type == short.class) {
			buffer.putShort((Short) value);
		} else if (type == char.class) {
			buffer.putChar((Character) value);
		} else if (type == int.class) {
			buffer.putInt((Integer) value);
		} else if (type == float.class) {
			buffer.putFloat((Float) value);
		} else if (type == long.class) {
			buffer.putLong((Long) value);
		} else if (type == double.class) {
			buffer.putDouble((Double) value);
		} else {
			throw new StructException("unsupported type " + type.getName() + " of field " + field.getName());
		}
	}

	private static Object read(ByteBuffer buffer, Class<?> type, Field field) throws StructException {
		if (type == byte.class) {
			return buffer.get();
		}
		if (type == boolean.class) {
			return buffer.get() != 0;
		}
		if (type == short.class) {
			return buffer.getShort();
		}
		if (type == char.class) {
			return buffer.getChar();
		}
		if (type == int.class) {
			return buffer.getInt();
		}
		if (type == float.class) {
			return buffer.getFloat();
		}
		if (type == long.class) {
			return buffer.getLong();
		}
		if (type == double.class) {
			return buffer.getDouble();
		}
		throw new StructException("unsupported type " + type.getName() + " of field " + field.getName());
	}

	private static void readArray(ByteBuffer buffer, Class<?> componentType, Object array, Field field) throws StructException {
		if (componentType == byte.class) {
			buffer.get((byte[]) array);
			return;
		}
		int length = Array.getLength(array);
		for (int i = 0; i < length; i++) {
			Array.set(array, i, read(buffer, componentType, field));
		}
	}
}
