/*
 * Null-tolerant string helpers: emptiness checks with fallbacks, joining arrays or lists with a
 * separator, and equality or index lookups that treat null input as no match instead of throwing.
 */
package welranex.bin;

import java.util.List;

public class HBGStringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String getNoNull(String src){
        return getNoNull(src, "");
    }

    public static String getNoNull(String src, String dft){
        // An empty string counts as missing, so getNoNull("", "x") returns "x".
        return (src != null && src.length() > 0) ? src : dft;
    }

    public static String getLink(String[] strings, String linker){
        return getLink(strings, linker, false);
    }

    /**
     * With keep true, every slot is kept and nulls become empty, so {"a", null, "b"} joined with
     * "," gives "a,,b". With keep false, null and empty entries are dropped, giving "a,b". A null
     * array gives "".
     */
    public static String getLink(String[] strings, String linker, boolean keep){
        if(strings == null)
            return "";
        StringBuilder sb = new StringBuilder();
        if(keep){
            for(int i = 0, leni = strings.length; i < leni; i++){
                if(i > 0)
                    sb.append(linker);
                sb.append(strings[i] != null ? strings[i] : "");
            }
        }
        else{
            for(String e : strings) {
                if(e == null || e.length() <= 0)
                    continue;
                // The separator is added only before the second and later kept entries, so the
                // result never starts or ends with it.
                if(sb.length() > 0)
                    sb.append(linker);
                sb.append(e);
            }
        }
        return sb.toString();
    }

    public static String getLink(List<? extends CharSequence> charSequenceList, String linker){
        return getLink(charSequenceList, linker, false);
    }

    /**
     * Applies the same keep rules as the array version, to any list of CharSequence.
     */
    public static String getLink(List<? extends CharSequence> charSequenceList, String linker, boolean keep){
        if(charSequenceList == null)
            return "";
        StringBuilder sb = new StringBuilder();
        if(keep){
            for(int i = 0, leni = charSequenceList.size(); i < leni; i++){
                if(i > 0)
                    sb.append(linker);
                CharSequence str = charSequenceList.get(i);
                sb.append(str != null ? str : "");
            }
        }
        else{
            for(CharSequence e : charSequenceList) {
                if(e == null || e.length() <= 0)
                    continue;
                if(sb.length() > 0)
                    sb.append(linker);
                sb.append(e);
            }
        }
        return sb.toString();
    }


    /**
     * 是否相同, String
     */
    public static boolean equals(String compareTo, String otherString) {
        // Two nulls count as equal here.
        if (compareTo == null && otherString == null)
            return true;
        if (compareTo == null || otherString == null)
            return false;
        else
            return compareTo.equals(otherString);
    }
    /**
     * Unlike equals, this returns false when both are null.
     */
    public static boolean equalsIgnoreCase(String compareTo, String otherString) {
        if (compareTo == null || otherString == null)
            return false;
        else
            return compareTo.equalsIgnoreCase(otherString);
    }

    /**
     * 重复项索引, List
     */
    public static int equals(String compareTo, List<String> otherStrings){
        // Returns the index of the first exact match, or -1 when there is none or either input is
        // null. Null elements never match. For example, "b" in ["a","b","b"] gives 1.
        if(otherStrings == null || compareTo == null)
            return -1;
        for(int i = 0, leni = otherStrings.size(); i < leni; i++){
            if(compareTo.equals(otherStrings.get(i)))
                return i;
        }
        return -1;
    }
    public static int equalsIgnoreCase(String compareTo, List<String> otherStrings){
        if(otherStrings == null || compareTo == null)
            return -1;
        for(int i = 0, leni = otherStrings.size(); i < leni; i++){
            if(compareTo.equalsIgnoreCase(otherStrings.get(i)))
                return i;
        }
        return -1;
    }

    /**
     * 重复项索引, Array
     */
    public static int equals(String compareTo, String... otherStrings){
        // A call with exactly two String arguments resolves to the boolean overload above, not to
        // this one. Use an explicit array to get the index.
        if(otherStrings == null || compareTo == null)
            return -1;
        for(int i = 0, leni = otherStrings.length; i < leni; i++){
            if(compareTo.equals(otherStrings[i]))
                return i;
        }
        return -1;
    }
    public static int equalsIgnoreCase(String compareTo, String... otherStrings){
        if(otherStrings == null || compareTo == null)
            return -1;
        for(int i = 0, leni = otherStrings.length; i < leni; i++){
            if(compareTo.equalsIgnoreCase(otherStrings[i]))
                return i;
        }
        return -1;
    }

}
