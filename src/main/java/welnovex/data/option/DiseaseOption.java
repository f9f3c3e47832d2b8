/*
 * Mutable option whose four strings Gson fills from the JSON keys named in the annotations;
 * equality and hashing rest on the id alone.
 */
package welnovex.data.option;

import com.google.gson.annotations.SerializedName;

public class DiseaseOption {

    @SerializedName("itemsType")
    private String mType;
    @SerializedName("itemsId")
    private String mId;
    @SerializedName("itemsWord")
    private String mName;
    @SerializedName("itemsOther")
    private String mOther;

    public DiseaseOption() {
        super();
    }

    /**
     * Copies all four fields from another option; a null argument throws NullPointerException on
     * the first field read.
     */
    public DiseaseOption(DiseaseOption diseaseOption) {
        mType = diseaseOption.mType;
        mId = diseaseOption.mId;
        mName = diseaseOption.mName;
        mOther = diseaseOption.mOther;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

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

    public String getOther() {
        return mOther;
    }

    public void setOther(String other) {
        mOther = other;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects of exactly this class are equal only when this id is non-null and matches
        // theirs; type, name and other are ignored, and any other class, subclasses included,
        // falls back to identity comparison.
        if (obj == null) return false;
        if (DiseaseOption.class.equals(obj.getClass())) {
            return (mId != null) && mId.equals(((DiseaseOption) obj).getId());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashing the id alone, with 0 for null, keeps equal options in the same hash bucket.
        return mId == null ? 0 : mId.hashCode();
    }
}
