/*
 * Holds an id, name, icon value, content text and type code passed to the constructor; the fields
 * are not final, but nothing here changes them after construction since only getters exist.
 */
package welnovex.data.option;

public class HomeOption {

    private int mId;

    private String mName;

    private int mIconRes;

    private String mContent;

    private int mType;

    public HomeOption(int id, String name, int iconRes, String content, int type) {
        super();
        mId = id;
        mName = name;
        mIconRes = iconRes;
        mContent = content;
        mType = type;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getContent() {
        return mContent;
    }

    public int getType() {
        return mType;
    }
}
