/*
 * Implements standard Base64 with '=' padding for byte arrays, strings and streams, inserting no
 * line breaks. The array overloads split input into 3-byte groups for encoding or 4-character
 * groups for decoding. They hand each group to getEncodedData or getDecodedData, which do the bit
 * packing and alphabet mapping. The string and stream overloads only convert to bytes or read in
 * chunks and delegate to the array versions. Strings are converted with the platform default
 * charset in both directions.
 */
package brariza.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Mime Base64编/解码
 */
public class MimeCodec
{
    // 禁止使用构造函数
    private MimeCodec()
    {
    }

    // 编/解码缓冲区大小
    private final static int BUFFER_SIZE = 5 * 1024;

    /**
     * 编码
     * @param byteData：要编码的字节数组
     * @param iLen:要编码数据的长度
     * @return 编码的字节数组
     */
    public static byte[] encode(byte[] byteData, int iLen)
    {
        // Output is 4 characters per full or partial 3-byte group: iLen 5 gives 1 full group plus
        // 2 leftover bytes, so 1*4+4 = 8 bytes, and iLen 0 gives an empty array.
        int iGroupsOfThree = iLen / 3;
        int iLeftCount = iLen % 3;

        byte[] byteDataEncode;

        if (iLeftCount == 0)
        {
            byteDataEncode = new byte[iGroupsOfThree * 4];
        }
        else
        {
            // 如果不是3的倍数补齐到3的倍数
            byteDataEncode = new byte[iGroupsOfThree * 4 + 4];
        }

        // 计算得到的4个字节的编码缓冲
        byte[] byteBufEncode = new byte[4];
        // 原字节数组计数
        int i = 0;
        // 编码字节数组计数
        int j = 0;

        // i advances inside the inner loop, so each pass consumes up to three bytes and only the
        // last pass may take fewer.
        for (i = 0; i < iLen; )
        {
            // 原字节数组的3个字节的缓冲
            byte[] byteBufDecode = new byte[3];
            // 将一个3个字节的组存入解码字节缓冲
            int k;
            // The buffer is fresh and zeroed each pass, so a short final group has zeros after its
            // data, and k tells getEncodedData how many bytes are real so it can emit '=' padding.
            for (k = 0; (k < 3) && (i < iLen); k++, i++)
            {
                byteBufDecode[k] = byteData[i];
            }

            // 编码
            getEncodedData(byteBufDecode, byteBufEncode, k);

            // 将编码后的4个字节的编码缓冲存入到编码后的结数组
            for (int m = 0; m < 4; m++)
            {
                // Group j is written to offsets j*4 through j*4+3.
                byteDataEncode[j * 4 + m] = byteBufEncode[m];
            }

            j++;
        }

        return byteDataEncode;
    }

    /**
     * 编码
     * @param byteData：要编码的字节数组
     * @return 编码后的字符串
     */
    public static String encode(byte[] byteData)
    {
        // Every output byte is an ASCII character, so the default charset turns it into one char
        // per byte.
        return new String(MimeCodec.encode(byteData, byteData.length));
    }

    /**
     * 编码
     * @param in，InputStream 流
     * @param out，OutputStream 流
     */
    public static void encode(InputStream in, OutputStream out) throws Exception
    {
        // If either stream is null, nothing is read, written or closed.
        if ((in == null) || (out == null))
        {
            return;
        }

        // The buffer holds 15360 bytes, a multiple of 3, so every full chunk encodes without
        // padding and only the final, possibly short chunk can get '='.
        byte[] byteData = new byte[BUFFER_SIZE * 3];
        // A single read may return fewer bytes than asked. The empty-bodied inner loop keeps
        // reading until the buffer is full or the stream ends, so chunk boundaries stay on 3-byte
        // groups.
        for (int i = 0; (i = in.read(byteData)) != (-1);)
        {
            // 读满缓冲区，保证中间的数据块长度是3的倍数
            for (int n = 0; (i < byteData.length) && ((n = in.read(byteData, i, byteData.length - i)) != (-1)); i += n)
            {
            }
            byte[] bOut = MimeCodec.encode(byteData, i);
            out.write(bOut, 0, bOut.length);
            out.flush();
        }

        // Both streams are closed by this method, so callers must not reuse them afterwards.
        out.close();
        in.close();
    }


    /**
     * 编码
     * @param str，要编码的字符串
     * @return 编码后的字符串
     */
    public static String encode(String str)
    {
        // Uses the platform default charset; decodeToString uses the same default to turn decoded
        // bytes back into text.
        return MimeCodec.encode(str.getBytes());
    }

    /**
     * 解码
     * @param byteData：要解码的字节数组
     * @param iLen:要解码数据的长度
     * @return 解码的字节数组
     */
    public static byte[] decode(byte[] byteData, int iLen)
    {
        // 如果数组为空,则直接返回空数组
        if ((byteData == null) || (byteData.length == 0) || (iLen < 1))
        {
            return new byte[0];
        }

        byte[] byteDataDecode;

        // Size is the group count times 3, minus one per trailing '='. For iLen 8: ending in "=="
        // gives 8/4*3-2 = 4 bytes, one '=' gives 5, none gives 6. iLen must be at least 2 for the
        // look-back at iLen-2.
        if ((byteData[iLen - 1] == '=') && (byteData[iLen - 2] == '='))
        {
            byteDataDecode = new byte[iLen / 4 * 3 - 2];
        }
        else if (byteData[iLen - 1] == '=')
        {
            // 由于填补到3的倍数位，共2个字节
            byteDataDecode = new byte[iLen / 4 * 3 - 1];
        }
        else
        {
            byteDataDecode = new byte[iLen / 4 * 3];
        }

        // 原字节数组解码后的字节缓冲
        byte[] dataBufDecode;
        // 原字节数组编码的字节缓冲
        byte[] dataBufEncode = new byte[4];
        // 原字节数组计数
        int i = 0;
        // 解码字节数组计数
        int j = 0;

        // Each pass copies exactly four bytes, so iLen must be a multiple of 4. Bytes outside the
        // alphabet, such as line breaks, are not skipped; getDecodedData treats them as value 0.
        for (i = 0; i < iLen; )
        {
            // 将原始的字面符存入编码字节缓冲
            for (int k = 0; k < 4; k++, i++)
            {
                dataBufEncode[k] = byteData[i];
            }

            // 解码
            dataBufDecode = new byte[3];

            // getDecodedData rewrites dataBufEncode in place to 6-bit values and returns how many
            // of the three decoded bytes are real, which limits the copy below.
            int iNumofOctets = getDecodedData(dataBufEncode, dataBufDecode);

            // 将解码后的字节存入到解码后的结果数组
            for (int m = 0; m < iNumofOctets; m++)
            {
                // Group j fills offsets from j*3; a padded group copies only 1 or 2 bytes,
                // matching the shorter array sized above.
                byteDataDecode[j * 3 + m] = dataBufDecode[m];
            }

            j++;
        }


        return byteDataDecode;
    }

    /**
     * 解码
     * @param str：要解码的字符串
     * @return 解码的字节数组
     */
    public static byte[] decode(String str)
    {
        // A null or empty string yields an empty array instead of an exception.
        if ((str == null) || (str.length() == 0))
        {
            return new byte[0];
        }

        byte[] byteData = str.getBytes();
        return MimeCodec.decode(byteData, byteData.length);
    }

    /**
     * 解码
     * @param in，InputStream 流
     * @param out，OutputStream 流
     */
    public static void decode(InputStream in, OutputStream out) throws Exception
    {
        if ((in == null) || (out == null))
        {
            return;
        }

        // The buffer holds 20480 bytes, a multiple of 4, so each full chunk holds whole
        // 4-character groups; the inner loop fills it as in the encode overload.
        byte[] byteData = new byte[BUFFER_SIZE * 4];
        for (int i = 0; (i = in.read(byteData)) != (-1);)
        {
            // 读满缓冲区，保证中间的数据块长度是4的倍数
            for (int n = 0; (i < byteData.length) && ((n = in.read(byteData, i, byteData.length - i)) != (-1)); i += n)
            {
            }
            byte[] bOut = MimeCodec.decode(byteData, i);
            out.write(bOut, 0, bOut.length);
            out.flush();
        }

        // Both streams are closed here, as in the encode overload.
        out.close();
        in.close();
    }

    public static String decodeToString(String str)
    {
        // Decoded bytes become text with the platform default charset.
        return new String(MimeCodec.decode(str));
    }

    // 编码，每3个原始字面（8位）转化为4个编码的字面符
    private static void getEncodedData(byte[] byteDataDecode, byte[] byteDataEncode, int iLen)
    {
        // 将编码结果的各位都置为0
        for (int i = 0; i < 4; i++)
        {
            // encode reuses one output buffer for every group, so it must be cleared before bits
            // are OR-ed in.
            byteDataEncode[i] = 0;
        }

        /* 首先截获第一组的6/8 bit */
        byteDataEncode[0] |= (byteDataDecode[0] >> 2);
        // Right-shifting a negative byte sign-extends, so the mask keeps only the six data bits;
        // 0xFF gives -1 >> 2 = -1, masked to 63.
        byteDataEncode[0] &= 0x3F;

        /* 将byte_buf[0]的低两位移到编码后数组的[1]的第5和第6位上 */
        byteDataEncode[1] |= ((byteDataDecode[0] & 3) << 4);
        // Keeps only bits 4-5, the first byte's low two bits, before the second byte's high nibble
        // is added.
        byteDataEncode[1] &= 0x30;

        /* 将byte_buf[1]的高4位移到编码后数组的[1]的低4位上 */
        byteDataEncode[1] |= ((byteDataDecode[1] >> 4) & 0xF);

        /*
         * 根据iLen的大小，判断3个源字节的组有几位有数据，其余的填等号
         * 先将byte_buf[1]的低4位移到编码后数组的[2]的第3到第6位上
         */
        if (iLen != 1)
        {
            // The third 6-bit value exists only when at least 2 bytes are real; iLen 1 goes
            // straight to two padding markers.
            byteDataEncode[2] |= ((byteDataDecode[1] & 0xF) << 2);
            byteDataEncode[2] &= 0x3C;

            /* 将byte_buf[2]的高2位移到编码后数组的[2]的低2位上 */
            byteDataEncode[2] |= ((byteDataDecode[2] >> 6) & 3);

            if (iLen != 2)
            {

                /* 将byte_buf[2]的低6位存入编码后数组[3] */
                byteDataEncode[3] |= (byteDataDecode[2] & 0x3F);
            }
            else
            {
                /* 如果为2，第4位补 = */
                byteDataEncode[3] |= 0x6A;
            }
        }
        else
        {
            /* 如果为1，就补两个等号 */
            byteDataEncode[2] |= 0x6A;
            // 106 (0x6A) lies outside 0-63 and serves as the padding marker that the mapping loop
            // below turns into '='.
            byteDataEncode[3] |= 0x6A;
        }

        /* 将编码后数组中的每个字节，按照编码简表的规则进行编码处理 */
        for (int k = 0; k < 4; k++)
        {
            /* 确定byte_buf[k]的范围，并按照简表进行编码 */
            if (byteDataEncode[k] < 26)
            {
                // Values map by range: 0-25 to 'A'-'Z', 26-51 to 'a'-'z' (27 becomes 'b'), 52-61
                // to '0'-'9' (53 becomes '1'), 62 to '+' and 63 to '/'.
                byteDataEncode[k] = (byte) (byteDataEncode[k] - 0 + 'A');
            }
            else if (byteDataEncode[k] < 52 && byteDataEncode[k] >= 26)
            {
                byteDataEncode[k] = (byte) (byteDataEncode[k] - 26 + 'a');
            }
            else if (byteDataEncode[k] < 62 && byteDataEncode[k] >= 52)
            {
                byteDataEncode[k] = (byte) (byteDataEncode[k] - 52 + '0');
            }
            else
            {
                if (byteDataEncode[k] == 62)
                {
                    byteDataEncode[k] = '+';
                }
                else if (byteDataEncode[k] == 63)
                {
                    byteDataEncode[k] = '/';
                }
                else if (byteDataEncode[k] == 106)
                {
                    byteDataEncode[k] = '=';
                }
                else
                {
                    /* 如果byte_buf[k]不在0-63之间，就置为0 */
                    byteDataEncode[k] = '\0';
                }
            }
        }
    }

    // 解码，每4个编码的字面符转化为3个原始字面（8位）
    private static int getDecodedData(byte[] byteDataEncode, byte[] byteDataDecode)
    {
        // Starts by assuming a full group of three bytes; padding found below lowers the count to
        // 2 or 1.
        int iNumofOctets = 3;
        /* 根据编码简表将原始的字面符转为编码前的值 */

        for (int i = 0; i < 4; i++)
        {
            // Reverses the encode table in place: letters and digits return to 0-61, '+' and '/'
            // to 62 and 63, '=' to the same 106 marker, and any other byte to 0.
            if ((byteDataEncode[i] <= 'Z') && (byteDataEncode[i] >= 'A'))
            {
                byteDataEncode[i] = (byte) (byteDataEncode[i] - 'A' + 0);
            }
            else if ((byteDataEncode[i] <= 'z') && (byteDataEncode[i] >= 'a'))
            {
                byteDataEncode[i] = (byte) (byteDataEncode[i] - 'a' + 26);
            }
            else if ((byteDataEncode[i] <= '9') && (byteDataEncode[i] >= '0'))
            {
                byteDataEncode[i] = (byte) (byteDataEncode[i] - '0' + 52);
            }
            else if (byteDataEncode[i] == '+')
            {
                byteDataEncode[i] = 62;
            }
            else if (byteDataEncode[i] == '/')
            {
                byteDataEncode[i] = 63;
            }
            else if (byteDataEncode[i] == '=')
            {
                byteDataEncode[i] = 106;
            }
            else
            {
                byteDataEncode[i] = 0;
            }
        }

        // 将解码的结果各位都置为0
        for (int i = 0; i < 3; i++)
        {
            // Clears the buffer so the OR operations below never mix with earlier contents.
            byteDataDecode[i] = 0;
        }

        // 首先按照要求截获前6bit
        byteDataDecode[0] |= (byteDataEncode[0] & 0x3F);

        /* 将第一位的6位放到byte_buf_decode[0]的第三到第八位上，其它位给0 */
        byteDataDecode[0] <<= 2;
        // After the shift the first value's six bits sit in the top positions; the mask clears the
        // low two bits before the second value's top two bits are OR-ed in.
        byteDataDecode[0] &= 0xFC;

        /* 再截获第二位的高两位放在byte_buf_decode[0]的低两位上 */
        byteDataDecode[0] |= ((byteDataEncode[1] >> 4) & 3);

        /*
         * 根据源字面中是否有填充的=号确定解码后有数据的位数，当有一个填充的等号时有两位有数据，
         * 当有两个填充的等号时有一位有数据
         */
        if (byteDataEncode[2] != 106)
        {
            /* 如果第三个字面不等于=号，存第二个字面的低4位 */
            byteDataDecode[1] |= ((byteDataEncode[1] & 0xF) << 4);
            byteDataDecode[1] &= 0xF0;
            /* 再存第三个字面的高4位 */
            byteDataDecode[1] |= ((byteDataEncode[2] >> 2) & 0xF);

            // A '=' in the third position leaves one real byte and a '=' in the fourth leaves two.
            // A group ending in a single '=' therefore returns 2.
            if (byteDataEncode[3] != 106)
            {
                /* 如果第四个字面不等于=号，存第三个字面的低两位和第四个字面的6位 */
                byteDataDecode[2] |= ((byteDataEncode[2] & 3) << 6);
                byteDataDecode[2] &= 0xC0;

                // The fourth value's six bits complete the third byte.
                byteDataDecode[2] |= (byteDataEncode[3] & 0x3F);
            }
            else
            {
                /* 如果等于就按有两位有数据处理返回值改为2 */
                iNumofOctets = 2;
            }
        }
        else
        {
            /* 当第三位为=号时，返回值按1处理 */
            iNumofOctets = 1;
        }

        // decode copies only this many bytes out of byteDataDecode.
        return iNumofOctets;
    }
}
