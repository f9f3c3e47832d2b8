package tordevia.util;

/**
 * 資料驗證通用。
 *
 */
public class HBGVerifyUtils {
    /**
     * 是否為中華民國國籍本國人身分證字號格式。
     * <br>
     * Is ROC local person PID.
     *
     * @param pid 要驗證的字串。
     *            <br>
     *            Target string.
     * @return 是否為中華民國國籍本國人身分證字號格式。
     *          <br>
     *          Is ROC local person PID.
     */
    public static boolean getIsRocLocalId(String pid) {
        // Null and any length other than 10 are rejected before indexing, so charAt(0..9) below
        // cannot go out of range.
        if (pid == null || pid.length() != 10) {
            return false;
        }

        // Lowercase input is accepted because it is upper-cased first.
        final String target = pid.toUpperCase();
        // 第一個字為英文，為地區碼。
        for (int i = 0; i < 1; i++) {
            final char word = target.charAt(i);
            if ('A' <= word && word <= 'Z') {
                // Word is characters.
                // Word是字元。
            }
            else {
                return false;
            }
        }

        // 由右數來九個數字為流水號，均為數字。
        final int serialStart = 1;
        for (int i = serialStart; i < 10; i++) {
            final char word = target.charAt(i);
            if ('0' <= word && word <= '9') {
                // Word is digit.
                // Word是數字。
            }
            else {
                return false;
            }
        }

        // 驗證碼。
        // 驗證碼是取所有數字進行加權計算而得
        int[] result = new int[11];
        int[] check = new int[] {1, 9, 8, 7, 6, 5, 4, 3, 2, 1, 1};
        char[] number = new char[] {
          'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
          'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'X', 'Y', 'W', 'Z',
          'I', 'O',
        };
        // Table order gives each letter its two-digit value, e.g. A=10, J=18, W=32, I=34, O=35.
        char firstNumber = target.charAt(0);

        for (int i = 0; i < number.length; i++) {
            if (firstNumber == number[i]) {
                // 地區碼轉換為兩位數 10~35。
                final int code = i + 10;
                // 十位數乘以1。
                result[0] = code / 10 * check[0];
                result[1] = code % 10 * check[1];
                // 標記已找到對應的地區碼。
                firstNumber = '0';
                break;
            }
        }

        // '0' works as the found mark because position 0 was already checked to be A-Z.
        if (firstNumber != '0') {
            return false;
        }

        // result[2..10] pair digits 1..9 with weights 8,7,6,5,4,3,2,1,1.
        for (int i = 2; i < result.length; i++) {
            result[i] = (target.charAt(i - 1) - '0') * check[i];
        }

        int total = 0;
        for (int aResult : result) {
            total += aResult;
        }

        // Example A123456789: the letter gives 1*1+0*9=1, and the digits give
        // 8+14+18+20+20+18+14+8+9=129. The total is 130, and 130 % 10 = 0, so it is valid.
        if ((total % 10) == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 是否為中華民國國籍非本國人(外國人、居留證、外僑居留證)身分證字號格式。
     *
     * @param pid 要驗證的字串。
     *            <br>
     *            Target string.
     * @return 是否為中華民國國籍非本國人(外國人、居留證、外僑居留證)身分證字號格式。
     *          <br>
     *          Is ROC other person PID.
     */
    public static boolean getIsRocOtherId(String pid) {
        if (pid == null || pid.length() != 10) {
            return false;
        }

        final String target = pid.toUpperCase();
        // A124567890
        // 0123456789
        // 第2個字元為8或9時為新式居留證號，否則前兩個字元為英文字。
        final String second = target.substring(1, 2);
        // Length 10 is already assured, so substring(1, 2) is safe. With 8 or 9 here, only position 0
        // must be a letter.
        if (second.equals("8") || second.equals("9")) {
            // 新式居留證號第2個字元為數字，只驗證第1個字為英文。
            final char first = target.charAt(0);
            if (first < 'A' || first > 'Z') {
                return false;
            }
        }
        else {
            // 前兩個字為英文。
            for (int i = 0; i < 2; i++) {
                final char word = target.charAt(i);
                if ('A' <= word && word <= 'Z') {
                    // Word is characters.
                    // Word是字元。
                }
                else {
                    return false;
                }
            }
        }

        // 由右數來八個數字為流水號，均為數字。
        final int serialStart = 2;
        // Only positions 2..9 must be digits. No check digit is computed, so any string matching
        // the format returns true.
        for (int i = serialStart; i < 10; i++) {
            final char word = target.charAt(i);
            if ('0' <= word && word <= '9') {
                // Word is digit.
                // Word是數字。
            }
            else {
                return false;
            }
        }

        return true;
    }
}
