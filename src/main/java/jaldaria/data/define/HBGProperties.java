/*
 * Shared constants grouped by module in nested classes: the calendar year range, the log tag,
 * background scale types, layout orientations, image scale modes and check modes. Orientation and
 * Check pair their values with an @IntDef annotation, so lint can flag int arguments outside the
 * listed set.
 */
package jaldaria.data.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HBGProperties {

    /********************* Module - Calendar *******************/
    public static final class Calendar {
        /**
         * Upper and lower bounds of the calendar's year range.
         */
        public static final int MAX_YEAR = 2100;
        public static final int MIN_YEAR = 1900;
    }

    /********************** Module - Log ***********************/
    public static final String LOG_TAG = "JaldaRia";

    /********************* Module - 属性类型 *******************/
    public static final class AttrEnum {

        /// 背景图片的缩放方式
        public static final class BackgroundScaleType {
            /**
             * 0 stretches the background and 1 crops it.
             */
            public static final int FILL = 0;       // 拉伸
            public static final int CROP = 1;       // 裁剪
        }
    }

    /******************** Module - 工作模式 ********************/
    public static final class Mode {

        /// 布局方向
        public static final class Orientation {
            public static final int HORIZONTAL = 0; // 水平
            public static final int VERTICAL = 1;   // 垂直
            public static final int GRID = 2;       // 网格

            /**
             * SOURCE retention drops the annotation at compile time; it serves only lint and IDE
             * checks.
             */
            @Retention(RetentionPolicy.SOURCE)
            @IntDef(value = {
                    HORIZONTAL,
                    VERTICAL,
                    GRID
            })
            public @interface Val {}
        }

        /// 图片的缩放方式
        public static final class ImageScale {
            /**
             * These values start at 1, not 0 like the other constant groups, so 0 is not a valid
             * image scale.
             */
            public static final int FIT_XY = 0x01;          // 填满
            public static final int FIT_START = 0x02;       // 适应，从左上开始缩放
            public static final int FIT_CENTER = 0x03;      // 适应，从中心点开始缩放
            public static final int FIT_END = 0x04;         // 适应，从右下开始缩放
            public static final int CENTER = 0x05;          // 原始大小，从中心开始，不进行缩放
            public static final int CENTER_CROP = 0x06;     // 填满，从中心点开始缩放，不足部分进行裁剪
            public static final int CENTER_INSIDE = 0x07;   // 适应，从中心点开始缩放，优先显示完整图片

            public @interface Val {}
        }

        /// 选择模式
        public static final class Check {
            /**
             * 0 means no selection; 1 allows multiple checked items and 2 allows a single one.
             */
            public static final int NONE = 0;

            public static final int CHECKED = 1; // 多选

            public static final int RADIO = 2;   // 单选

            @Retention(RetentionPolicy.SOURCE)
            @IntDef(value = {
                    NONE,
                    CHECKED,
                    RADIO,
            })
            public @interface Val {}
        }
    }
}
