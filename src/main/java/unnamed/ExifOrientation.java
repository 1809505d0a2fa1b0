/*
 * Scans a JPEG byte stream for the EXIF orientation tag and turns it into a clockwise rotation in
 * degrees. readOrientation walks the marker segments, reading each two-byte marker and length with
 * readFully and readInt, and skips segments until it finds an APP1 segment with the expected
 * header. It then loads the rest of that segment, reads the TIFF byte order and the offset of the
 * first directory, and checks each 12-byte entry for tag 0x0112. Malformed or truncated data ends
 * the scan with 0.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ExifOrientation {


	/**
	 * Reads the EXIF orientation of a JPEG stream in degrees, 0 if it is unknown.
	 * Consumes bytes from the stream.
	 */
	public static int readOrientation(InputStream stream) {
		int orientation = 0;
		if (stream != null) {
			byte[] buffer = new byte[8];

			byte markByte;
			int length;

			// Look for APP1 segment
			while (true) {
				// A marker must begin with 0xff; if not, length is set to 0 so the later check
				// logs that no orientation was found.
				if (!readFully(stream, buffer, 2) || (buffer[0] & 0xff) != 0xff) {
					length = 0;
					break;
				}
				markByte = (byte) (buffer[1] & 0xff);
				// These three marker bytes are passed over without reading a length, and the loop
				// reads the next two bytes.
				if ((markByte != (byte) 0xff) && (markByte != (byte) 0xd8) && (markByte != (byte) 0x01)) {
					// A 0xd9 or 0xda marker, or a failed length read, ends the search with 0.
					if ((markByte != (byte) 0xd9) && (markByte != (byte) 0xda) && readFully(stream, buffer, 2)) {
						if ((length = readInt(buffer, 0, 2, false)) < 2) {
							Log.e("Exif", "Invalid length");
							return orientation;
						}
						// The stored length counts its own two bytes, so they are taken off to
						// give the payload size.
						length -= 2;

						if ((markByte == (byte) 0xe1) && (length >= 6)) {
							if (!readFully(stream, buffer, 6)) {
								return orientation;
							}

							length -= 6;
							// The six header bytes must match these values exactly; if they don't,
							// the rest of this segment is skipped and the search goes on.
							if ((readInt(buffer, 0, 4, false) == 0x45786966) && (readInt(buffer, 4, 2, false) == 0)) {
								break;
							}
						}
						try {
							while (length > 0) {
								// skip may move fewer bytes than asked, or none. In that case a
								// single read checks whether the stream has ended, and counts one
								// byte if it has not.
								long skipped = stream.skip(length);
								if (skipped <= 0) {
									if (stream.read() == -1) {
										return orientation;
									}
									skipped = 1;
								}
								length -= skipped;
							}
						}
						catch (IOException e) {
							return orientation;
						}
					}
					else {
						return orientation;
					}
				}
			}

			// Check byte order
			if (length > 8) {
				byte[] byteOrderBuffer = new byte[length];
				if (readFully(stream, byteOrderBuffer, length)) {
					int byteOrder;
					if (((byteOrder = readInt(byteOrderBuffer, 0, 4, false)) != 0x49492A00) && (byteOrder != 0x4D4D002A)) {
						Log.e("Exif", "Invalid byte order");
						return orientation;
					}
					boolean littleEndian = byteOrder == 0x49492A00;

					// Two is added so that currentOffset points just past the two-byte entry
					// count, which is read at currentOffset - 2. The lower bound of 10 keeps the
					// directory after the 8-byte header.
					int startOffset = readInt(byteOrderBuffer, 4, 4, littleEndian) + 2;
					if ((startOffset >= 10) && (startOffset <= length)) {
						int currentOffset = startOffset;
						int numberOfTags = readInt(byteOrderBuffer, currentOffset - 2, 2, littleEndian);
						// bytes left for the image file directory entries
						int remaining = length - startOffset;
						// Requiring remaining >= 12 keeps every entry read, including the value at
						// offset 8, inside the buffer.
						while (numberOfTags-- > 0 && remaining >= 12) {
							if (readInt(byteOrderBuffer, currentOffset, 2, littleEndian) == 0x0112) {
								switch (readInt(byteOrderBuffer, currentOffset + 8, 2, littleEndian)) {
								case 8:
									return 270;
								case 3:
									return 180;
								case 6:
									return 90;
								case 1:
									return orientation;
								default:
									Log.i("Exif", "Unsupported orientation");
									return orientation;
								}
							}
							remaining -= 12;
							currentOffset += 12;
						}
						Log.i("Exif", "Orientation not found");
					}
					else {
						Log.e("Exif", "Invalid offset");
					}
				}
			}
			else {
				Log.i("Exif", "Orientation not found");
			}
		}
		return orientation;
	}

	private static int readInt(byte[] byteOrderBuffer, int startOffset, int numberOfBytes, boolean littleEndian) {
		int result = 0;
		int step = 1;
		if (littleEndian) {
			startOffset += numberOfBytes - 1;
			step = -1;
		}
		while (numberOfBytes-- > 0) {
			// Bytes 0x12 0x34 give 0x1234 in big-endian order. In little-endian order reading
			// starts at the last byte and steps back, giving 0x3412.
			result = (result << 8) | (byteOrderBuffer[startOffset] & 0xff);
			startOffset += step;
		}
		return result;
	}

	private static boolean readFully(InputStream stream, byte[] buffer, int length) {
		boolean success = false;
		try {
			// One read call is made. A short read counts as failure, as does an IOException.
			success = stream.read(buffer, 0, length) == length;
		}
		catch (IOException e) {
			// treated as a failed read
		}
		return success;
	}

}
