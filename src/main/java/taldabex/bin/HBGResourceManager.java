/*
 * Stores objects as Gson JSON strings in the app's private SharedPreferences file, which is named
 * after the package name. Entries are keyed either by a given string or by String.valueOf of a
 * class, which gives e.g. "class a.b.User". writeShared and loadShared pair on the same class key.
 * The context is held weakly and fetched again on each call.
 */
package taldabex.bin;

import android.content.Context;

import com.google.gson.Gson;

import welranex.bin.HBGStringUtils;

import java.lang.ref.WeakReference;

public class HBGResourceManager{

    private WeakReference<Context> mContext;

    public HBGResourceManager(Context context){
        setContext(context);
    }

    public Context getContext(){
        return mContext != null ? mContext.get() : null;
    }

    public void setContext(Context context){
        mContext = new WeakReference<>(context);
    }

    public void writeShared(Class typeOfSrc, Object src){
        if(typeOfSrc == null){
            throw new RuntimeException(String.format("%s writeShared class arg is null", HBGResourceManager.class));
        }
        String value = null;
        if(src != null){
            // A null src stores a null string, which SharedPreferences treats as removing the key,
            // so loadShared then returns null.
            value = new Gson().toJson(src);
        }
        writeSharedString(typeOfSrc, value);
    }

    public void writeSharedString(Class classOfKey, String value){
        if(classOfKey == null){
            throw new RuntimeException(String.format("%s writeSharedString class arg is null", HBGResourceManager.class));
        }
        writeSharedString(String.valueOf(classOfKey), value);
    }

    public void writeSharedString(String key, String value){
        // commit writes synchronously on the calling thread.
        getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    public <T>T loadShared(Class<T> classOfT){
        T result = null;
        String value = loadSharedString(classOfT);
        // An absent or empty value gives null without parsing.
        if(HBGStringUtils.isEmpty(value) == false){
            result = new Gson().fromJson(value, classOfT);
        }
        return result;
    }

    public String loadSharedString(Class classOfKey){
        return loadSharedString(String.valueOf(classOfKey));
    }

    public String loadSharedString(String key){
        return getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
