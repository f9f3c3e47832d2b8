/*
 * Combines a variable set of greenDAO where-conditions into either a filter on a QueryBuilder or a
 * single AND condition, skipping nulls. All three methods make the first non-null condition the
 * lead argument and pack the rest into an array, because greenDAO's where and and take required
 * leading conditions followed by varargs. When no non-null condition remains, the query methods
 * return the builder unchanged and createCondAnd returns null.
 */
package welnovex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class StmDbUtils {

    /**
     * 取得Query，一組AND條件
     *
     * @param queryBuilder
     * @param whereCondArray 陣列條件
     * @param <T>            ORM BAN
     * @return
     */
    public static <T> QueryBuilder<T> createQueryAnd(QueryBuilder<T> queryBuilder, WhereCondition... whereCondArray) {

        WhereCondition condFirst = null;
        WhereCondition[] moreCondArray = null;

        if (whereCondArray != null) {
            // 取得條件
            List<WhereCondition> condlist = new ArrayList<WhereCondition>();
            // Nulls are dropped so callers can pass optional filters straight in, and order is
            // kept: (null, a, b) gives condFirst a and moreCondArray [b].
            for (WhereCondition item : whereCondArray) {
                if (item != null) {
                    if (condFirst == null) {
                        condFirst = item;
                    } else {

                        condlist.add(item);
                    }
                }
            }

            // 轉換為陣列
            moreCondArray = new WhereCondition[condlist.size()];
            for (int i = 0; i < condlist.size(); i++) {
                moreCondArray[i] = condlist.get(i);
            }
        }


        // 執行QB的判斷
        if (condFirst != null) {
            // moreCondArray cannot be null here, because condFirst is only set inside the block
            // that also allocates the array; a lone condition goes through the single-argument
            // where.
            if (moreCondArray.length == 0) {
                return queryBuilder.where(condFirst);
            } else {
                return queryBuilder.where(condFirst, moreCondArray);
            }
        }

        // 沒有條件
        return queryBuilder;
    }

    /**
     * 取得Query，一組AND條件
     *
     * @param queryBuilder
     * @param whereCondArray 陣列條件
     * @param <T>            ORM BAN
     * @return
     */
    public static <T> QueryBuilder<T> createQueryAnd(QueryBuilder<T> queryBuilder, List<WhereCondition> whereCondArray) {

        WhereCondition condFirst = null;
        WhereCondition[] moreCondArray = null;

        // Same selection as the varargs overload, over a List; a null list, or one holding only
        // nulls, returns the builder as given.
        if (whereCondArray != null) {
            // 取得條件
            List<WhereCondition> condlist = new ArrayList<WhereCondition>();
            for (WhereCondition item : whereCondArray) {
                if (item != null) {
                    if (condFirst == null) {
                        condFirst = item;
                    } else {

                        condlist.add(item);
                    }
                }
            }

            // 轉換為陣列
            moreCondArray = new WhereCondition[condlist.size()];
            for (int i = 0; i < condlist.size(); i++) {
                moreCondArray[i] = condlist.get(i);
            }
        }

        // 執行QB的判斷
        if (condFirst != null) {
            if (moreCondArray.length == 0) {
                return queryBuilder.where(condFirst);
            } else {
                return queryBuilder.where(condFirst, moreCondArray);
            }
        }

        // 沒有條件
        return queryBuilder;
    }

    /**
     * 取得一組AND條件
     *
     * @param queryBuilder
     * @param whereCondArray 陣列條件
     * @return
     */
    public static WhereCondition createCondAnd(QueryBuilder queryBuilder, List<WhereCondition> whereCondArray) {

        WhereCondition condFirst = null;
        WhereCondition[] moreCondArray = null;

        if (whereCondArray != null) {
            // 取得條件
            List<WhereCondition> condlist = new ArrayList<WhereCondition>();
            for (WhereCondition item : whereCondArray) {
                if (item != null) {
                    if (condFirst == null) {
                        condFirst = item;
                    } else {

                        condlist.add(item);
                    }
                }
            }

            // 轉換為陣列
            moreCondArray = new WhereCondition[condlist.size()];
            for (int i = 0; i < condlist.size(); i++) {
                moreCondArray[i] = condlist.get(i);
            }
        }

        // 執行QB的判斷
        if (condFirst != null) {
            // One condition needs no combining and is returned as is, since greenDAO's and takes
            // at least two.
            if (moreCondArray.length == 0) {
                return condFirst;
            } else if (moreCondArray.length == 1) {
                return queryBuilder.and(condFirst, moreCondArray[0]);
            } else {
                // The first tail condition goes as its own argument, so it is cut from the
                // varargs: for a tail [b, c, d] the call is and(a, b, [c, d]).
                WhereCondition[] moreConds = Arrays.copyOfRange(moreCondArray, 1, moreCondArray.length);
                return queryBuilder.and(condFirst, moreCondArray[0], moreConds);
            }
        }

        // 沒有條件
        return null;
    }

}
