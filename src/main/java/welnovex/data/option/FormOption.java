/*
 * Option record Gson fills from the functionClassification, functionName and functionIcon JSON
 * keys, plus one local-only icon field; equality and hashing use the id only.
 */
package welnovex.data.option;

import com.google.gson.annotations.SerializedName;

import welranex.bin.HBGStringUtils;

public class FormOption {

    @SerializedName("functionClassification")
    private String mId;

    @SerializedName("functionName")
    private String mName;

    @SerializedName("functionIcon")
    private String mFunctionIcon;

    /**
     * Marked transient, so Gson neither writes nor reads it; it stays null until
     * setFunctionIconRes is called.
     */
    private transient Integer mFunctionIconRes;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getFunctionIcon() {
        return mFunctionIcon;
    }

    public void setFunctionIcon(String functionIcon) {
        mFunctionIcon = functionIcon;
    }

    public Integer getFunctionIconRes() {
        return mFunctionIconRes;
    }

    public void setFunctionIconRes(Integer iconRes) {
        mFunctionIconRes = iconRes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        // Objects of exactly this class compare by id through HBGStringUtils.equals, ignoring name
        // and both icon fields; other classes fall back to identity comparison.
        if (FormOption.class.equals(obj.getClass())) {
            FormOption formOption = (FormOption) obj;
            return HBGStringUtils.equals(mId, formOption.getId());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return mId == null ? 0 : mId.hashCode();
    }
}
