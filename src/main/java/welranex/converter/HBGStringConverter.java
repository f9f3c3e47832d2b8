package welranex.converter;

/**
 * HBG 轉換器·文字
 */
public interface HBGStringConverter<T> {

    /**
     * @param object 輸入值
     * @return 輸出文字
     */
    String run(T object);
}
