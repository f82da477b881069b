/*
 * Geometry and encoding helpers for a gesture lock. They hit-test a touch against a circle,
 * measure the direction between two points in degrees, and convert an index sequence to and from
 * comma-separated text. All methods are static and keep no state; getAngle relies on angle, which
 * delegates to GeometryMath.
 */
package com.binance.dev.base.widgets.gesturelock;

public class GestureUtils {
    @SuppressWarnings("SameParameterValue")
    public static boolean isInCircle(float x, float y, float rDiscernCircle, float centerX, float centerY) {
        float a = x - centerX;
        float b = y - centerY;
        double distance = Math.sqrt(a * a + b * b);
        return distance < rDiscernCircle;
    }

    /**
     * Returns 0 when the second point has greater x on the same y, 90 for greater y on the same x,
     * and 180 and 270 for the opposites; identical points match no branch and return 0.
     */
    public static float getAngle(GesturePoint firstPoint, GesturePoint secondPoint) {
        float x1 = firstPoint.x;
        float y1 = firstPoint.y;
        float x2 = secondPoint.x;
        float y2 = secondPoint.y;
        float result = 0;
        if (x2 == x1) {
            if (y2 > y1) {
                return 90;
            }
            if (y2 < y1) {
                return 270;
            }
        } else if (y2 == y1) {
            if (x2 > x1) {
                return 0;
            }
            if (x2 < x1) {
                return 180;
            }
        } else {
            if (x2 > x1) {

                if (y2 > y1) {

                    // 第一象限(0到90度)
                    result += angle(Math.abs(y2 - y1), Math.abs(x2 - x1));
                } else if (y2 < y1) {

                    // 第四象限(270到360度)
                    result += 360;
                    result -= angle(Math.abs(y2 - y1), Math.abs(x2 - x1));
                }
            } else if (x2 < x1) {

                if (y2 > y1) {

                    // 第二象限(90到180度)
                    result += 90;
                    result += angle(Math.abs(x2 - x1), Math.abs(y2 - y1));
                } else if (y2 < y1) {

                    // 第三象限(180到270度)
                    result += 270;
                    result -= angle(Math.abs(x2 - x1), Math.abs(y2 - y1));
                }
            }
        }

        return result;
    }

    public static float angle(float opposite, float adjacent) {
        return (float) GeometryMath.angle(opposite, adjacent);
    }

    /**
     * 字符串分割成数字数组
     */
    public static int[] splitToIntArray(String indexes) {
        // A null input yields an empty array; a piece that fails to parse is logged and leaves 0
        // in its slot.
        if (indexes != null) {
            // String.split drops trailing empty pieces, so "3,1,4," from joinIndexes parses back
            // to {3, 1, 4}.
            String[] indexesStr = indexes.split(",");
            int[] result = new int[indexesStr.length];
            if (indexesStr.length > 0) {
                for (int i = 0; i < indexesStr.length; i++) {
                    try {
                        result[i] = Integer.parseInt(indexesStr[i]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        } else {
            return new int[0];
        }
    }

    /**
     * 数字数组合并成字符串
     */
    public static String joinIndexes(int[] indexes) {
        // Every value, including the last, is followed by a comma: {3, 1, 4} becomes "3,1,4,".
        StringBuilder indexesStr = new StringBuilder();
        for (int i : indexes) {
            indexesStr.append(i).append(",");
        }
        return indexesStr.toString();
    }
}
