/*
 * Holds one native string-returning method implemented in a native library.
 */
package com.ixtedor;

//这是是专门调用so库的类
public final class IxteDor {

    private IxteDor() {}

    public static native String ovDZDQeOtRqZEuUgl();
}
