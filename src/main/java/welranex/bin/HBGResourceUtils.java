/*
 * Reads a raw resource completely and returns it as UTF-8 text.
 */
package welranex.bin;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class HBGResourceUtils {
    public static String loadString(Context context, int id){
        InputStream is = context.getResources().openRawResource(id);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        // Any read failure is swallowed, and whatever was read up to that point is returned, which
        // may be an empty string. An invalid id throws from openRawResource before this block.
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (Exception e) {
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return writer.toString();
    }
}
