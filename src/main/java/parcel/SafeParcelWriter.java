package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class SafeParcelWriter {
	/**
	 * A field header packs the field id into the low 16 bits and the size into the high 16 bits.
	 * For example, id 3 with size 4 gives 0x00040003.
	 */
	private static void writeHeader(Parcel parcel, int constant, int size) {
		parcel.writeInt(constant | size << 16);
	}

	/**
	 * Goes back to the length int just before firstData and writes the number of bytes written
	 * since firstData, then restores the position. For example, firstData 100 and position 140
	 * store 40 at offset 96.
	 */
	public static void finishObjectHeader(Parcel parcel, int firstData) {
		int position = parcel.dataPosition();

		parcel.setDataPosition(firstData - 4);
		parcel.writeInt(position - firstData);
		parcel.setDataPosition(position);
	}

	/**
	 * Writes the field id with 0xFFFF as the size marker, followed by a length of 0 that is
	 * patched later. Returns the position where the content starts.
	 */
	private static int writeHeaderPlaceholder(Parcel parcel, int constant) {
		parcel.writeInt(constant | 0xFFFF0000);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/**
	 * Begins the output of an objects content
	 * @param parcel the parcel to write to
	 * @return the start position in the parcel
	 */
	public static int beginObjectHeader(Parcel parcel) {
		// The object header uses the reserved id 20293 with a length that finishObjectHeader fills
		// in afterwards.
		return writeHeaderPlaceholder(parcel, 20293);
	}

	/**
	 * write boolean to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the value
	 */
	public static void writeBoolean(Parcel parcel, int constant, boolean value) {
		writeHeader(parcel, constant, 4);
		parcel.writeInt(value ? 1 : 0);
	}

	/**
	 * write boolean to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the boolean object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeBooleanObject(Parcel parcel, int constant, Boolean value, boolean wrap) {
		// A null value is omitted entirely unless wrap is true, in which case a header with size 0
		// marks it as present but null.
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		writeHeader(parcel, constant, 4);
		parcel.writeInt(value.booleanValue() ? 1 : 0);
	}

	/**
	 * writes a bundle into the parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the bundle object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeBundle(Parcel parcel, int constant, Bundle value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		// Variable-length content goes between the placeholder and the patch-up, so the reader can
		// skip the field by its length.
		int start = writeHeaderPlaceholder(parcel, constant);
		parcel.writeBundle(value);
		finishObjectHeader(parcel, start);
	}

	/**
	 * writes a byte array into the parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the byte array
	 * @param wrap true for putting a null value else false
	 */
	public static void writeByteArray(Parcel parcel, int constant, byte[] value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		parcel.writeByteArray(value);
		finishObjectHeader(parcel, start);
	}

	/**
	 * write double to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the double object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeDoubleObject(Parcel parcel, int constant, Double value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		// Fixed-size values put their byte size (4 or 8) into the header and need no length patch.
		writeHeader(parcel, constant, 8);
		parcel.writeDouble(value.doubleValue());
	}

	/**
	 * write float to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the value
	 */
	public static void writeFloat(Parcel parcel, int constant, float value) {
		writeHeader(parcel, constant, 4);
		parcel.writeFloat(value);
	}

	/**
	 * write float to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the float object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeFloatObject(Parcel parcel, int constant, Float value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		writeHeader(parcel, constant, 4);
		parcel.writeFloat(value.floatValue());
	}

	/**
	 * write Ibinder to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the Ibinder object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeIBinder(Parcel parcel, int constant, IBinder value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		parcel.writeStrongBinder(value);
		finishObjectHeader(parcel, start);
	}

	/**
	 * write integer to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the value
	 */
	public static void writeInt(Parcel parcel, int constant, int value) {
		writeHeader(parcel, constant, 4);
		parcel.writeInt(value);
	}

	/**
	 * write int array to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the value array
	 * @param wrap true for putting a null value else false
	 */
	public static void writeIntArray(Parcel parcel, int constant, int[] value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		parcel.writeIntArray(value);
		finishObjectHeader(parcel, start);
	}

	/**
	 * write Integer List to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the Integer List object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeIntegerList(Parcel parcel, int constant, List<Integer> value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		int size = value.size();
		// Count first, then one int per element. A null element throws a NullPointerException on
		// unboxing.
		parcel.writeInt(size);
		for (int i = 0; i < size; i++) {
			parcel.writeInt(value.get(i).intValue());
		}
		finishObjectHeader(parcel, start);
	}


	/**
	 * write Integer object to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the Integer object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeIntegerObject(Parcel parcel, int constant, Integer value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		writeHeader(parcel, constant, 4);
		parcel.writeInt(value.intValue());
	}

	/**
	 * write long to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the value
	 */
	public static void writeLong(Parcel parcel, int constant, long value) {
		writeHeader(parcel, constant, 8);
		parcel.writeLong(value);
	}

	/**
	 * write long to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the long object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeLongObject(Parcel parcel, int constant, Long value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		writeHeader(parcel, constant, 8);
		parcel.writeLong(value.longValue());
	}

	/**
	 * writes a parcelable object into the parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the parcelable object
	 * @param flags the flags passed to writeToParcel
	 * @param wrap true for putting a null value else false
	 */
	public static void writeParcelable(Parcel parcel, int constant, Parcelable value, int flags, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		value.writeToParcel(parcel, flags);
		finishObjectHeader(parcel, start);
	}

	/**
	 * write String to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the String object
	 * @param wrap true for putting a null value else false
	 */
	public static void writeString(Parcel parcel, int constant, String value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		parcel.writeString(value);
		finishObjectHeader(parcel, start);
	}

	/**
	 * write String array the parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the String array
	 * @param wrap true for putting a null value else false
	 */
	public static void writeStringArray(Parcel parcel, int constant, String[] value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		parcel.writeStringArray(value);
		finishObjectHeader(parcel, start);
	}

	/**
	 * write String list to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the String list
	 * @param wrap true for putting a null value else false
	 */
	public static void writeStringList(Parcel parcel, int constant, List<String> value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		parcel.writeStringList(value);
		finishObjectHeader(parcel, start);
	}

	/**
	 * write parcelable array to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the parcelable array
	 * @param flags the flags passed to writeToParcel
	 * @param wrap true for putting a null value else false
	 */
	public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int constant, T[] value, int flags, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		// Each element is written either as 0 for null or through writeParcelableEntry.
		int N = value.length;
		parcel.writeInt(N);
		for (int i = 0; i < N; i++) {
			Parcelable item = value[i];
			if (item == null) {
				parcel.writeInt(0);
			} else {
				writeParcelableEntry(parcel, item, flags);
			}
		}
		finishObjectHeader(parcel, start);
	}

	/**
	 * write parcelable list to parcel
	 * @param parcel the parcel to write to
	 * @param constant the constant within the parcelable that belongs to the field
	 * @param value the parcelable list
	 * @param wrap true for putting a null value else false
	 */
	public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int constant, List<T> value, boolean wrap) {
		if (value == null) {
			if (wrap) {
				writeHeader(parcel, constant, 0);
			}
			return;
		}
		int start = writeHeaderPlaceholder(parcel, constant);
		int N = value.size();
		parcel.writeInt(N);
		for (int i = 0; i < N; i++) {
			Parcelable item = value.get(i);
			if (item == null) {
				parcel.writeInt(0);
			} else {
				// List items are always written with flags 0, unlike the array version.
				writeParcelableEntry(parcel, item, 0);
			}
		}
		finishObjectHeader(parcel, start);
	}

	/**
	 * Writes the marker 1, then the item, then overwrites the marker with the item's byte length.
	 * A length of 0 is therefore indistinguishable from a null entry.
	 */
	private static <T extends Parcelable> void writeParcelableEntry(Parcel parcel, T parcelable, int flags) {
		int off = parcel.dataPosition();
		parcel.writeInt(1);
		int start = parcel.dataPosition();
		parcelable.writeToParcel(parcel, flags);
		int off2 = parcel.dataPosition();
		parcel.setDataPosition(off);
		parcel.writeInt(off2 - start);
		parcel.setDataPosition(off2);
	}
}
