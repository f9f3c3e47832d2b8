/*
 * Hand-written Base64 codec using the standard alphabet with '=' padding and no line breaks.
 * encode walks the input three bytes at a time, and getEncodedData turns each group into four
 * characters. decode walks four characters at a time, and getDecodedData turns each group back
 * into up to three bytes. Inside both helpers the value 106 marks a padding position: it is
 * written out as '=' and recognised again on input. The String overloads add charset handling
 * around the byte forms.
 */
package welranex.bin;

public class HBGEncodeUtils {

    public static class MIME {


        private static final int BUFFER_SIZE = 5120;

        public static byte[] encode(final byte[] data) {
            final int len = data.length;

            int tmp;
            {
                // Output takes four bytes per started group of three, so 5 input bytes give
                // 5/3*4+4 = 8, and the last of those is padding.
                boolean isZero = ((len % 3) == 0);

                if (isZero) {
                    tmp = len / 3 * 4;
                } else {
                    tmp = len / 3 * 4 + 4;
                }
            }

            int index = 0;
            int position = 0;
            final byte[] encodeData = new byte[tmp];

            while (index < len) {
                // A fresh zeroed group is made on each pass, so a short final group reads zeros
                // for its missing bytes; size tells getEncodedData how many bytes are real.
                final byte[] tempData = new byte[3];
                int size = 0;

                while (size < 3 && index < len) {
                    tempData[size] = data[index];
                    ++size;
                    ++index;
                }

                final byte[] buffer = new byte[4];

                getEncodedData(tempData, buffer, size);

                for (int i = 0; i < 4; ++i) {
                    encodeData[position * 4 + i] = buffer[i];
                }

                ++position;
            }

            return encodeData;
        }

        public static String encode(final String data) throws Exception {
            return encode(data, null);
        }

        public static String encode(final String data, final String charset) throws Exception {
            // Input text is turned into bytes with the platform default charset; charset only
            // decides how the ASCII output becomes a String.
            final byte[] encodeData = encode(data.getBytes());
            final String res;

            if (HBGStringUtils.isEmpty(charset)) {
                res = new String(encodeData);
            } else {
                res = new String(encodeData, charset);
            }

            return res;
        }

        /**
         * Input length must be a multiple of four. Each pass reads four bytes with no bounds
         * check, so any other length throws ArrayIndexOutOfBoundsException.
         */
        public static byte[] decode(final byte[] data) throws Exception {

            if (data == null) {
                throw new RuntimeException(String.format("%s MIME decode(byte[] data) data is null", HBGEncryptionUtils.class));
            }

            final int len = data.length;

            if (len == 0) {
                return new byte[0];
            }

            int size;

            // Each trailing '=' removes one byte from the decoded size, so "QQ==" (length 4) gives
            // 4/4*3-2 = 1 byte.
            if (data[len - 1] == '=' && data[len - 2] == '=') {
                size = len / 4 * 3 - 2;
            } else if (data[len - 1] == '=') {
                size = len / 4 * 3 - 1;
            } else {
                size = len / 4 * 3;
            }

            final byte[] decodeData = new byte[size];
            final byte[] tempData = new byte[4];

            int index = 0;

            while (index < len) {

                int position = index / 4;
                final byte[] buffer = new byte[3];
                int i = 0;

                while (i < 4) {
                    tempData[i] = data[index];
                    ++i;
                    ++index;
                }

                // Only the real bytes are copied, so a padded last group fills exactly the
                // shortened tail of decodeData.
                int arraySize = getDecodedData(tempData, buffer);

                for (i = 0; i < arraySize; ++i) {
                    decodeData[position * 3 + i] = buffer[i];
                }
            }

            return decodeData;
        }

        public static String decode(final String data) throws Exception {
            return decode(data, null);
        }

        public static String decode(final String data, final String charset) throws Exception {
            final byte[] decodeData;
            final String res;

            if (HBGStringUtils.isEmpty(charset)) {
                decodeData = decode(data.getBytes());
                res = new String(decodeData);
            } else {
                // Here charset is used both to turn the text into bytes and to turn the decoded
                // bytes back into text.
                decodeData = decode(data.getBytes(charset));
                res = new String(decodeData , charset);
            }

            return res;
        }


        /**
         * Splits up to three bytes into four 6-bit values: the top six bits of byte 0; its low two
         * bits plus the top four of byte 1; the low four of byte 1 plus the top two of byte 2; the
         * low six of byte 2. The & masks drop the sign bits that >> copies in from negative bytes.
         * With size 1, positions 2 and 3 become padding; with size 2, only position 3 does.
         */
        private static void getEncodedData(byte[] data, byte[] encodeData, int size) {
            int i;
            final int LENGTH = 4;

            for (i = 0; i < LENGTH; ++i) {
                encodeData[i] = 0;
            }

            encodeData[0] |= data[0] >> 2;
            encodeData[0] &= 0x3F;

            encodeData[1] |= ((data[0] & 0x03) << 4);
            encodeData[1] &= 0x30;
            encodeData[1] |= (byte) (data[1] >> 4) & 0x0F;

            if (size != 1) {
                encodeData[2] |= ((data[1] & 0x0F) << 2);
                encodeData[2] &= 0x3C;
                encodeData[2] |= (byte) (data[2] >> 6) & 0x03;

                if (size != 2) {
                    encodeData[3] |= data[2] & 0x3F;
                } else {
                    encodeData[3] |= 0x6A;
                }
            } else {
                encodeData[2] |= 0x6A;
                encodeData[3] |= 0x6A;
            }

            // Maps 0-25 to A-Z, 26-51 to a-z, 52-61 to 0-9, 62 to '+', 63 to '/' and the padding
            // value to '='.
            for (i = 0; i < LENGTH; ++i) {

                if (encodeData[i] < 26) {
                    encodeData[i] = (byte) (encodeData[i] - 0 + 'A');
                } else if (encodeData[i] < 52 && encodeData[i] >= 26) {
                    encodeData[i] = (byte) (encodeData[i] - 26 + 'a');
                } else if (encodeData[i] < 62 && encodeData[i] >= 52) {
                    encodeData[i] = (byte) (encodeData[i] - 52 + '0');
                } else if (encodeData[i] == 62) {
                    encodeData[i] = '+';
                } else if (encodeData[i] == 63) {
                    encodeData[i] = '/';
                } else if (encodeData[i] == 106) {
                    encodeData[i] = '=';
                } else {
                    encodeData[i] = 0;
                }
            }
        }

        /**
         * Turns the characters back into 6-bit values in place, reading any character outside the
         * alphabet as 0, then packs them into bytes. Returns how many bytes are real: 1 when
         * position 2 is padding, 2 when only position 3 is, otherwise 3.
         */
        private static int getDecodedData(byte[] encodeData, byte[] decodeData) {
            int i;

            for (i = 0; i < 4; ++i) {
                if (encodeData[i] <= 90 && encodeData[i] >= 65) {
                    encodeData[i] = (byte) (encodeData[i] - 65 + 0);
                } else if (encodeData[i] <= 122 && encodeData[i] >= 97) {
                    encodeData[i] = (byte) (encodeData[i] - 97 + 26);
                } else if (encodeData[i] <= 57 && encodeData[i] >= 48) {
                    encodeData[i] = (byte) (encodeData[i] - 48 + 52);
                } else if (encodeData[i] == '+') {
                    encodeData[i] = 62;
                } else if (encodeData[i] == '/') {
                    encodeData[i] = 63;
                } else if (encodeData[i] == '=') {
                    encodeData[i] = 106;
                } else {
                    encodeData[i] = 0;
                }
            }

            for (i = 0; i < 3; ++i) {
                decodeData[i] = 0;
            }

            decodeData[0] |= ((encodeData[0] & 0x3F) << 2);
            decodeData[0] &= 0xFC;
            decodeData[0] |= (byte) (encodeData[1] >> 4) & 0x03;

            if (encodeData[2] != 106) {
                decodeData[1] |= ((encodeData[1] & 0x0F) << 4);
                decodeData[1] &= 0xF0;
                decodeData[1] |= (byte) (encodeData[2] >> 2) & 0x0F;

                if (encodeData[3] != 106) {
                    decodeData[2] |= ((encodeData[2] & 0x03) << 6);
                    decodeData[2] &= 0xC0;
                    decodeData[2] |= encodeData[3] & 0x3F;
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 1;
            }
        }
    }
}
